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
public class ajTest
{
	@Test
	public void alphaAnimationRunsAndTellsItsListener()
	{
		View view = new View(RuntimeEnvironment.getApplication());
		final List<String> events = new ArrayList<String>();
		new aj(view).a(0.25f).a(new am()
		{
			public void a(View v) { events.add("start"); }
			public void b(View v) { events.add("end"); }
			public void c(View v) { events.add("cancel"); }
		}).a();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(0.25f, view.getAlpha(), 0f);
		assertEquals(Arrays.asList("start", "end"), events);
	}
}
