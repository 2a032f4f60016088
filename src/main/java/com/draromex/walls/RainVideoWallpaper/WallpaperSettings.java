package com.draromex.walls.RainVideoWallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.draromex.apps.rainlivewallpaper.R;

/**
 * Settings screen opened by the system's wallpaper settings button: feedback, about and a banner.
 */
public class WallpaperSettings extends PreferenceActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
