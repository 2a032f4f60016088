/*
 * Describes the device display as short strings: the pixel resolution of the default display, the
 * configured screen-size bucket and the density bucket. Each method reads the values afresh from
 * the given context. The bucket lookups return "unknown" with the raw value in hex for any value
 * they don't match.
 */
package com.draromex.walls.RainVideoWallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenInfo {

    public static String getScreenSizeString(Context context)
    {
        Point r = getScreenSize(context);
        // Formats width by height, for example 1080x1920.
        return r.x + "x" + r.y;
    }

    public static Point getScreenSize(Context context)
    {
        Display display = ((WindowManager) context.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
        // Display.getSize exists only from API 13, so older versions fall back to the separate
        // width and height getters.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            return new Point(display.getWidth(), display.getHeight());
        }
        else {
            Point size = new Point();
            display.getSize(size);
            return size;
        }
    }

    public static String getScreenLayoutName(Context context)
    {
        // The mask keeps only the size bits of screenLayout and drops the other flags packed into
        // the same int.
        int d = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch(d)
        {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                return "undefined";
        }
        // An unmatched size such as 5 gives "unknown (0x5)".
        return "unknown (0x" + Integer.toHexString(d) + ")";
    }

    public static String getDensityName(Context context)
    {
        // densityDpi is the exact dots-per-inch value, so a density gets a name only when it
        // equals one of the listed constants.
        int d = context.getResources().getDisplayMetrics().densityDpi;

        switch(d)
        {
            case DisplayMetrics.DENSITY_LOW:
                return "low";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "medium";
            case DisplayMetrics.DENSITY_HIGH:
                return "high";
            case DisplayMetrics.DENSITY_TV:
                return "tv";
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhigh";
            case DisplayMetrics.DENSITY_400:
                return "400";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhigh";
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhigh";
        }
        // For example, 420 dpi has no case here and gives "unknown (0x1a4)".
        return "unknown (0x" + Integer.toHexString(d) + ")";
    }
}
