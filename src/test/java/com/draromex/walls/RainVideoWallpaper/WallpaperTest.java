/*
 * Drives Wallpaper's RainEngine directly under Robolectric: video playback across surface and
 * visibility callbacks, how the engine picks up sound settings, and the crash handler the service
 * installs. Each test starts a fresh service and engine; the default crash handler is put back
 * afterwards because building the service wraps and replaces it.
 */
package com.draromex.walls.RainVideoWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.draromex.apps.rainlivewallpaper.R;
import com.draromex.walls.RainVideoWallpaper.Wallpaper.VideoPlayer.PlaybackState;
import com.draromex.walls.RainVideoWallpaper.util.TraceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	private Wallpaper service;
	private Wallpaper.RainEngine engine;
	private SurfaceHolder holder;
	private Thread.UncaughtExceptionHandler original;

	@Before
	public void startEngine()
	{
		original = Thread.getDefaultUncaughtExceptionHandler();
		// MediaInfo(1000, 0) means a 1000 ms video with no preparation delay; without a provider
		// ShadowMediaPlayer rejects every data source.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		service = Robolectric.setupService(Wallpaper.class);
		engine = (Wallpaper.RainEngine) service.onCreateEngine();
		holder = engine.getSurfaceHolder();
		// onCreateEngine only builds the engine, so onCreate, which the framework would call on
		// attach, is called here.
		engine.onCreate(holder);
	}

	@After
	public void restoreCrashHandler()
	{
		Thread.setDefaultUncaughtExceptionHandler(original);
	}

	private void showSurface()
	{
		engine.onSurfaceCreated(holder);
		// A portrait 1080x1920 size, matching the video_portrait resource checked below.
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
	}

	@Test
	public void playsTheLoopingVideoWhileVisible()
	{
		showSurface();
		Wallpaper.VideoPlayer player = engine.player;
		assertEquals(R.raw.video_portrait, player.rawResId);
		assertTrue(player.isLooping());
		assertEquals(PlaybackState.Started, player.state);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(player.getVideoWidth() + "x" + player.getVideoHeight(), Wallpaper.videoSize);

		engine.onVisibilityChanged(false);
		// Hiding resets the player to Idle rather than pausing it, and showing again starts it
		// from there.
		assertEquals(PlaybackState.Idle, player.state);
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
		engine.onVisibilityChanged(true);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

		engine.onSurfaceDestroyed(holder);
		assertNull(engine.player);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		engine.releaseResources();
	}

	@Test
	public void followsTheSettings()
	{
		assertFalse(engine.muted);
		assertEquals("sounds", engine.soundSource);
		assertEquals(0.75f, engine.volume, 0f);
		showSurface();
		assertEquals(0.75f, engine.targetVolume, 0f);
		engine.onVisibilityChanged(false);
		// The target volume follows visibility: the set volume while shown, 0 while hidden.
		assertEquals(0f, engine.targetVolume, 0f);

		service.getSharedPreferences("RainLiveWallpaperSettings", Context.MODE_PRIVATE).edit()
				.putBoolean("sounds_mute", true).putString("sounds_source", "rain").putInt("sounds_volume", 40)
				.commit();

		// The engine's fields change with no further call after the commit, and a stored 40
		// becomes a volume of 0.4.
		assertTrue(engine.muted);
		assertEquals("rain", engine.soundSource);
		assertEquals(0.4f, engine.volume, 0f);
		// Just changed: the new volume is the target even while hidden.
		assertEquals(0.4f, engine.targetVolume, 0f);
	}

	@Test
	public void reportsAnUncaughtThrowableThenHandsItOn()
	{
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// Installed before the service is built, so the handler the service sets up wraps this one
		// and hands the crash on to it.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
		Wallpaper wrapping = Robolectric.setupService(Wallpaper.class);
		RuntimeException crash = new RuntimeException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

		assertEquals(Arrays.asList(crash), handedOn);
		assertEquals("boom", wrapping.describeError(crash, "UNCAUGHT", true));
		assertEquals("UNCAUGHT boom", TraceUtil.formatError(crash, "UNCAUGHT "));
	}
}
