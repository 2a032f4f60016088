package android.support.v4.g;

import android.graphics.Paint;
import android.view.View;

class w
{
	public static void a(View view, int layerType, Paint paint)
	{
		view.setLayerType(layerType, paint);
	}
}
