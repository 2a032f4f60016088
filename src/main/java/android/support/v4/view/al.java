package android.support.v4.view;

import android.view.View;

/**
 * The listener call of aj for newer API levels, where the property animator serves it directly.
 */
class al
{
	public static void a(View view, am listener)
	{
		ak.a(view, listener);
	}
}
