/*
 * Shows an About dialog from a settings screen as a preference entry. The constructor picks the
 * dialog layout and drops the negative button. When the dialog view is bound, onBindDialogView
 * fills its info text with the app's version name, the platform API level and the screen
 * resolution from ScreenInfo.
 */
package com.draromex.walls.RainVideoWallpaper.dialogs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.draromex.apps.rainlivewallpaper.R;
import com.draromex.walls.RainVideoWallpaper.util.ScreenInfo;

public  class About extends DialogPreference
{

    protected Context context;

    public About(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        setDialogLayoutResource(R.layout.dialog_about);
        // A null text removes the negative button, leaving only the positive one to close the
        // dialog.
        setNegativeButtonText(null);
    }

    @Override
    protected void onBindDialogView(View view)
    {
        String screenSize = ScreenInfo.getScreenSizeString(context);
        String screenLayoutSize = ScreenInfo.getScreenLayoutName(context);
        String density = ScreenInfo.getDensityName(context);

        TextView info = view.findViewById(R.id.info);

        // Stays "?" if the package lookup throws, so the text can still be built.
        String ver = "?";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            ver = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        info.setText(
                "Version: " + ver + "\n\n" +
                "Android: " + android.os.Build.VERSION.SDK_INT + "\n\n" +
                "Display resolution: " + screenSize + "\n\n"
        );

        super.onBindDialogView(view);
    }
}
