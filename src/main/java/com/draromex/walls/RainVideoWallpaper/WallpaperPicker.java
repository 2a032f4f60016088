/*
 * A short-lived activity that asks the system to set Wallpaper as the live wallpaper and finishes
 * as soon as the system screen returns. On API 16 and above it preselects this service directly;
 * below that, or when the direct request throws, it opens the generic live wallpaper chooser and
 * shows a hint.
 */
package com.draromex.walls.RainVideoWallpaper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.draromex.apps.rainlivewallpaper.R;

public class WallpaperPicker extends Activity
{

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void openLiveWallpaperPicker()
	{
		final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		final ComponentName cn = new ComponentName(this, Wallpaper.class);
		// The component extra makes the system show this service's preview rather than the full
		// list.
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
		startActivityForResult(intent, 1);
	}

	protected void openChooserFallback()
	{
		final Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		startActivityForResult(intent, 0);

		final Resources res = getResources();
		// The hint text includes the wallpaper's title, so the user knows which entry to pick in
		// the list.
		final String text = res.getString(R.string.picker_hint, res.getString(R.string.wallpaper_title));

		// Show the hint several times in a row
		for (int i = 0; i < 5; i++)
		{
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// It finishes for any request code or result, so this activity never stays behind the
		// system screen.
		finish();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			try
			{
				openLiveWallpaperPicker();
			}
			catch (Throwable t)
			{
				openChooserFallback();
			}
		}
		else
		{
			openChooserFallback();
		}
	}
}
