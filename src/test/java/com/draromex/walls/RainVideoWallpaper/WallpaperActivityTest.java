/*
 * Drives WallpaperActivity under Robolectric: its launch layout and banner request, the
 * set-wallpaper button opening WallpaperPicker, and the two store buttons opening either market
 * links or, when only web links resolve, the matching web pages.
 */
package com.draromex.walls.RainVideoWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;

import com.draromex.apps.rainlivewallpaper.R;
import com.draromex.walls.RainVideoWallpaper.util.StoreLinks;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built in a field initializer, and JUnit makes a new test object for each test, so every test
	 * gets its own freshly set-up activity.
	 */
	private final WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();

	@Test
	public void launchScreenShowsPreviewButtonsAndAsksForBanner()
	{
		assertTrue(activity.findViewById(R.id.image_view) instanceof ImageView);
		assertEquals("Set wallpaper", ((Button) activity.findViewById(R.id.full_preview)).getText().toString());
		assertEquals("More wallpapers", ((Button) activity.findViewById(R.id.more_wallpaper)).getText().toString());
		assertEquals("Rate", ((Button) activity.findViewById(R.id.rate_app)).getText().toString());
		// The AdView reports loading once loadAd has been given a request, so this shows the
		// activity asked for an ad.
		assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
	}

	@Test
	public void setWallpaperStartsThePicker()
	{
		activity.findViewById(R.id.full_preview).performClick();

		assertEquals(WallpaperPicker.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storeButtonsOpenTheStoreApp()
	{
		// Only the market links resolve here, so the activity must start them; the fallback test
		// below registers only the https links.
		handledUrls("market://developer?id=Draromex", "market://details?id=com.draromex.apps.rainlivewallpaper");

		activity.findViewById(R.id.more_wallpaper).performClick();
		assertStarted("market://developer?id=Draromex");
		activity.findViewById(R.id.rate_app).performClick();
		assertStarted("market://details?id=com.draromex.apps.rainlivewallpaper");
	}

	@Test
	public void storeButtonsFallBackToTheWebPage()
	{
		// With no market handler registered and activity checks on, a market intent cannot start,
		// so passing here means the activity turned to the web url instead.
		handledUrls("https://play.google.com/store/apps/developer?id=Draromex",
				"https://play.google.com/store/apps/details?id=com.draromex.apps.rainlivewallpaper");

		activity.findViewById(R.id.more_wallpaper).performClick();
		assertStarted("https://play.google.com/store/apps/developer?id=Draromex");
		activity.findViewById(R.id.rate_app).performClick();
		assertStarted("https://play.google.com/store/apps/details?id=com.draromex.apps.rainlivewallpaper");
	}

	/**
	 * Only these urls find an app; starting anything else throws, as on a device.
	 */
	private void handledUrls(String... urls)
	{
		for (String url : urls)
		{
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "store";
			info.activityInfo.name = "store.Page";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
		}
		// checkActivities(true) makes startActivity throw for any intent that has no registered
		// ResolveInfo, as a device would.
		shadowOf(app).checkActivities(true);
	}

	private void assertStarted(String url)
	{
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(url, intent.getDataString());
		// Flags are compared with those StoreLinks.createViewIntent sets, so any flag that helper
		// adds must also be on the intent actually started.
		assertEquals(StoreLinks.createViewIntent(url).getFlags(), intent.getFlags());
	}
}
