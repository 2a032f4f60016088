package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

class w
{
	public static void a(View view, int layerType, Paint paint)
	{
		view.setLayerType(layerType, paint);
	}
}
