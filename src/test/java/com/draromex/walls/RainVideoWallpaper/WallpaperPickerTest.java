/*
 * Checks WallpaperPicker under Robolectric: normally it asks for the live wallpaper picker preset
 * to this app's Wallpaper service with request code 1 and finishes on any result; when only the
 * generic live wallpaper chooser resolves, it starts that with request code 0 and shows a toast
 * naming the entry to pick.
 */
package com.draromex.walls.RainVideoWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPickerTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void asksForTheLiveWallpaperPickerAndFinishesOnItsResult()
	{
		WallpaperPicker picker = Robolectric.buildActivity(WallpaperPicker.class).setup().get();

		// Reads the startActivityForResult call made while setup() ran.
		ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
		assertEquals(new ComponentName(app, Wallpaper.class),
				started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		// A canceled result with no data is still enough to make the picker finish.
		shadowOf(picker).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void opensTheChooserWithAHintWhenThePickerIsMissing()
	{
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "system";
		chooser.activityInfo.name = "system.Chooser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
		// With activity checks on, only the chooser intent can start, since the
		// change-live-wallpaper intent has no ResolveInfo.
		shadowOf(app).checkActivities(true);

		WallpaperPicker picker = Robolectric.buildActivity(WallpaperPicker.class).setup().get();

		ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, started.intent.getAction());
		assertEquals("Choose Rain Live Wallpaper from the list", ShadowToast.getTextOfLatestToast());
	}
}
