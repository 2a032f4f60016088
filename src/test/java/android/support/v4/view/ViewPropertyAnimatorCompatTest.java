/*
 * Checks under Robolectric that an alpha animation started through ViewPropertyAnimatorCompat
 * reaches its target value and tells its listener start then end, with no cancel.
 */
package android.support.v4.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPropertyAnimatorCompatTest
{
	@Test
	public void alphaAnimationRunsAndTellsItsListener()
	{
		View view = new View(RuntimeEnvironment.getApplication());
		final List<String> events = new ArrayList<String>();
		new ViewPropertyAnimatorCompat(view).alpha(0.25f).setListener(new ViewPropertyAnimatorListener()
		{
			public void onAnimationStart(View v) { events.add("start"); }
			public void onAnimationEnd(View v) { events.add("end"); }
			public void onAnimationCancel(View v) { events.add("cancel"); }
		}).start();

		// Idling the main looper for a simulated second lets the animation, posted or
		// animator-driven, run to its end before anything is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(0.25f, view.getAlpha(), 0f);
		// The list must be exactly start then end, so a cancel or a second end call fails the
		// test.
		assertEquals(Arrays.asList("start", "end"), events);
	}
}
