package android.support.v4.view;

import android.view.View;

/**
 * The listener call of ViewPropertyAnimatorCompat for newer API levels, where the property animator
 * serves it directly.
 */
class ViewPropertyAnimatorCompatJB
{
	public static void setListener(View view, ViewPropertyAnimatorListener listener)
	{
		ViewPropertyAnimatorCompatICS.setListener(view, listener);
	}
}
