/*
 * Drives the preference rows of WallpaperSettings under Robolectric: the About dialog's text and
 * buttons, the Feedback rating dialog with its star descriptions, its store link for five stars
 * and its emailed review with a comment, and the banner row. A stored rating of 3 is seeded before
 * each test so every row starts from a known value.
 */
package com.draromex.walls.RainVideoWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ads.banner.BannerLoader;
import com.draromex.apps.rainlivewallpaper.R;
import com.draromex.walls.RainVideoWallpaper.dialogs.About;
import com.draromex.walls.RainVideoWallpaper.dialogs.Feedback;
import com.draromex.walls.RainVideoWallpaper.util.ScreenInfo;
import com.draromex.widgets.AdPreference;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
	private WallpaperSettings settings;
	private ListView list;

	@Before
	public void openSettings() throws Exception
	{
		// commit writes at once, so the seeded rating is in place before the activity and its rows
		// are built.
		preferences.edit().putInt("store_user_rating", 3).commit();
		// Opened as the system's wallpaper settings button does: through the service's meta-data.
		ResolveInfo service = app.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		// WallpaperInfo parses the service's wallpaper meta-data; the cast below fails unless it
		// names WallpaperSettings.
		String settingsActivity = new WallpaperInfo(app, service).getSettingsActivity();
		settings = (WallpaperSettings) Robolectric.buildActivity(Class.forName(settingsActivity).asSubclass(Activity.class))
				.setup().get();
		list = settings.getListView();
		// populateItems lays the list out so that getChildAt returns real row views.
		shadowOf(list).populateItems();
	}

	/**
	 * Returns the first adapter position holding an instance of the given class, or throws so that
	 * a missing row fails naming its type.
	 */
	private int position(Class<?> type)
	{
		for (int i = 0; i < list.getCount(); i++)
			if (type.isInstance(list.getItemAtPosition(i)))
				return i;
		throw new AssertionError(type + " has no row");
	}

	private View row(Class<?> type)
	{
		// getChildAt counts visible children, so this equals the adapter position only while the
		// list is unscrolled and every row fits.
		return list.getChildAt(position(type));
	}

	@Test
	public void aboutShowsVersionApiLevelAndResolution()
	{
		int about = position(About.class);
		list.performItemClick(row(About.class), about, list.getItemIdAtPosition(about));

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The resolution is taken from the same ScreenInfo helper, so only the version, the API
		// level 35 and the blank-line separators are fixed here.
		assertEquals("Version: 1.0\n\nAndroid: 35\n\nDisplay resolution: " + ScreenInfo.getScreenSizeString(settings)
				+ "\n\n", ((TextView) dialog.findViewById(R.id.info)).getText().toString());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	private AlertDialog openFeedback()
	{
		// The dialog is opened by clicking the label view inside the row, not by a list item
		// click.
		row(Feedback.class).findViewById(R.id.label).performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Sets the dialog's stars as a user's touch does. */
	private static void choose(AlertDialog dialog, int stars)
	{
		RatingBar bar = (RatingBar) dialog.findViewById(R.id.rating);
		bar.setRating(stars);
		bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
	}

	@Test
	public void feedbackDescribesStarsAndSendsFiveToTheStore()
	{
		RatingBar rowBar = (RatingBar) row(Feedback.class).findViewById(R.id.rating);
		assertEquals(3f, rowBar.getRating(), 0f);
		AlertDialog dialog = openFeedback();
		assertEquals(3f, ((RatingBar) dialog.findViewById(R.id.rating)).getRating(), 0f);

		choose(dialog, 2);
		assertEquals("Fair", ((TextView) dialog.findViewById(R.id.rating_description)).getText().toString());
		// Two stars only changes the description; no activity is started.
		assertNull(shadowOf(app).getNextStartedActivity());

		choose(dialog, 5);
		assertEquals("Excellent", ((TextView) dialog.findViewById(R.id.rating_description)).getText().toString());
		assertEquals("market://details?id=com.draromex.apps.rainlivewallpaper",
				shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(5, preferences.getInt("store_user_rating", 0));
		assertEquals(5f, rowBar.getRating(), 0f);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void feedbackWithACommentIsEmailed()
	{
		AlertDialog dialog = openFeedback();
		choose(dialog, 4);
		((EditText) dialog.findViewById(R.id.comment)).setText("Lovely rain");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets any work posted by the button's click run before the results are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(4, preferences.getInt("store_user_rating", 0));
		assertEquals(4f, ((RatingBar) row(Feedback.class).findViewById(R.id.rating)).getRating(), 0f);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send email", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT; its subject carries the
		// app name and the chosen stars as 4/5.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("support@developer.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Review: Rain Live Wallpaper (4/5)", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Lovely rain", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void bannerRowHoldsALoadingBanner()
	{
		ViewGroup row = (ViewGroup) row(AdPreference.class);
		// The banner is taken as the row's last child, so the check depends on nothing being added
		// after it.
		AdView banner = (AdView) row.getChildAt(row.getChildCount() - 1);
		assertEquals("rain-live-wallpaper-banner", banner.getAdUnitId());
		assertEquals(AdSize.BANNER, banner.getAdSize());
		assertTrue(banner.isLoading());

		// A banner that can't be made gives null, for the row to go without it.
		assertNull(BannerLoader.loadBanner(null, AdSize.BANNER, "unit", 0));
	}
}
