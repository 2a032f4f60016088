package android.support.v4.view;

import android.view.View;

/**
 * Listens to a view's animation: onAnimationStart is called when it starts, onAnimationEnd when it
 * ends and onAnimationCancel when it is cancelled.
 */
public interface ViewPropertyAnimatorListener
{
	void onAnimationStart(View view);
	void onAnimationEnd(View view);
	void onAnimationCancel(View view);
}
