package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Runs aj's calls on the view's own property animator.
 */
class ak
{
	public static void a(View view)
	{
		view.animate().start();
	}

	public static void a(View view, float value)
	{
		view.animate().alpha(value);
	}

	/**
	 * Hands start, end and cancel on to the listener. A null listener clears the animator's one.
	 */
	public static void a(final View view, final am listener)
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
				listener.a(view);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				listener.b(view);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
				listener.c(view);
			}
		});
	}
}
