package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Runs ViewPropertyAnimatorCompat's calls on the view's own property animator.
 */
class ViewPropertyAnimatorCompatICS
{
	public static void start(View view)
	{
		view.animate().start();
	}

	public static void alpha(View view, float value)
	{
		view.animate().alpha(value);
	}

	/**
	 * Hands start, end and cancel on to the listener. A null listener clears the animator's one.
	 */
	public static void setListener(final View view, final ViewPropertyAnimatorListener listener)
	{
		if (listener == null)
		{
			view.animate().setListener(null);
			return;
		}
		view.animate().setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				listener.onAnimationStart(view);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				listener.onAnimationEnd(view);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
				listener.onAnimationCancel(view);
			}
		});
	}
}
