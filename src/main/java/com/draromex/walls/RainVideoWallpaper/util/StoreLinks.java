/*
 * Opens web or store pages with a view intent. It tries the store app's market: link first and
 * falls back to the matching web address if starting that fails.
 */
package com.draromex.walls.RainVideoWallpaper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class StoreLinks {

    public static Intent createViewIntent(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context start the intent; NO_HISTORY keeps the opened page
        // off the back stack once the user leaves it.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        );
        return intent;
    }

    public static void openUrl(Context context, String url)
    {
        context.startActivity(createViewIntent(url));
    }

    public static void openDeveloperPage(Context context, String developerName)
    {
        try {
            openUrl(context, "market://developer?id=" + developerName);
        }
        catch(Throwable t)
        {
            openUrl(context, "https://play.google.com/store/apps/developer?id=" + developerName);
        }
    }

    public static void openAppPage(Context context, String packageName)
    {
        try {
            openUrl(context, "market://details?id=" + packageName);
        }
        catch(Throwable t)
        {
            // The fallback is not caught, so if nothing handles the web address either, the
            // exception reaches the caller.
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }
}
