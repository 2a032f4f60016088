/*
 * Resolves the launcher activity from the package manager's launch intent, builds it through
 * Robolectric's full setup, then walks its window's view tree to print every shown button. Nothing
 * is asserted, so the test fails only if launching or setup throws.
 */
package com.draromex.walls.RainVideoWallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would and prints the words on its screen's buttons. Run by the
 * README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Class.forName and asSubclass throw if the launch component names a missing class or one
		// that is not an Activity.
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getSimpleName() + "; its buttons:");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view)
	{
		// isShown needs every ancestor visible too, so buttons inside hidden containers are
		// skipped.
		if (view instanceof Button && view.isShown())
			System.out.println("  [" + ((Button) view).getText() + "]");
		// The depth-first walk prints buttons in the order the layout holds them.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
