/*
 * Passes the layer type and paint straight to the view's own setLayerType.
 */
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

class ViewCompat
{
	public static void setLayerType(View view, int layerType, Paint paint)
	{
		view.setLayerType(layerType, paint);
	}
}
