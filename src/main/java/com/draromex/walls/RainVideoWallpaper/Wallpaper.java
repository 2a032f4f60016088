/*
 * A live wallpaper service whose engine plays a looping raw video resource onto the wallpaper
 * surface and tracks mute, sound-source and volume settings from shared preferences. The engine
 * creates a VideoPlayer when the surface is created, loads the portrait video on the first surface
 * change, starts or resets playback as visibility changes, and releases the player and sound slots
 * when the surface is destroyed. VideoPlayer wraps MediaPlayer with its own state field so that
 * start can load and prepare lazily from Idle. A static weak reference marks the engine most
 * recently built or made visible, and only that engine recomputes volume when preferences change.
 * The service also installs a default uncaught-exception handler that formats the error and then
 * passes it on to the handler that was in place before.
 */
package com.draromex.walls.RainVideoWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.draromex.apps.rainlivewallpaper.R;
import com.draromex.walls.RainVideoWallpaper.util.ScreenInfo;
import com.draromex.walls.RainVideoWallpaper.util.TraceUtil;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class Wallpaper extends WallpaperService
{
	public static String videoSize;
	
	class RainEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener
	{

		public RainEngine(Context baseContext)
		{
			super();
			
			context = baseContext;
			// The engine marks itself active before reading preferences, so the initial listener
			// call below passes the activeEngine check and runs updateVolume.
			Wallpaper.activeEngine = new WeakReference<Wallpaper.RainEngine>(this);
				
			prefs = Wallpaper.this.getSharedPreferences("RainLiveWallpaperSettings", MODE_PRIVATE);
			prefs.registerOnSharedPreferenceChangeListener(this);
			// A null key makes the listener load every setting once, as if all had just changed.
			onSharedPreferenceChanged(prefs, null);
		}
		
		protected void recordVideoSize()
		{
			int vidWidth = player.getVideoWidth();
			int vidHeight = player.getVideoHeight();
			ScreenInfo.getScreenSizeString(context);
			ScreenInfo.getScreenLayoutName(context);
			ScreenInfo.getDensityName(context);
			
			// Holds the current video's dimensions, for example "720x1280", in the static field
			// shared by all engines.
			videoSize = vidWidth + "x" + vidHeight;
			
		}

		protected Context context;
		protected SoundSlot currentSound;
		protected SharedPreferences prefs;
		protected Wallpaper.VideoPlayer player;
		protected String soundSource;
		/**
		 * Set to 500 ms past the time the engine last became visible.
		 */
		protected volatile long wakeDeadline = -1;
		protected volatile long lastEventTime = -1;
		protected volatile float targetVolume;
		protected volatile float currentVolume;
		protected volatile int fadeDurationMs = 2 * 1000;
		protected volatile boolean visible;
		protected volatile boolean needsRefresh;
		protected boolean muted;
		protected SoundSlot previousSound;
		protected float volume;
		protected AsyncTask<Void, Void, Void> fadeTask;
		
		/**
		 * The new player is in Idle with no data source; it loads the raw video only when started.
		 * Returning false from the error listener tells MediaPlayer that the error was not
		 * handled.
		 */
		protected void createPlayer(SurfaceHolder holder)
		{
			player = new Wallpaper.VideoPlayer(context);
			player.bindSurface(holder);

			player.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{
				public boolean onError(MediaPlayer mediaplayer, int what, int extra)
				{
					return false;
				}
				
			});
		}
		
		/**
		 * Starting goes through VideoPlayer.start, which loads and prepares from Idle; any failure
		 * there is printed and playback stays off. Stopping resets to Idle, so the next start
		 * reloads the source.
		 */
		protected void setPlaying(boolean flag)
		{
			if (player != null) 
			{
				if (flag)
				{
					try
					{
						player.start();
					}
					catch (Throwable t)
					{
						t.printStackTrace();
					}
				}
				else
					player.reset();
			}
		}
		
		/**
		 * When not muted and no previous sound is pending, currentVolume jumps straight to the
		 * level. The target is the configured volume while visible or until the next visibility
		 * change after a settings edit, and 0 otherwise. Example: volume 0.8, hidden, needsRefresh
		 * false gives current 0 and target 0, so it returns at once.
		 */
		protected void updateVolume()
		{
			if (!muted)
			{
				if (previousSound == null)
				{
					if (visible || needsRefresh)
					{
						currentVolume = volume;
					}
					else
					{
						currentVolume = 0.0F;
					}
				}
			}
			if (visible || needsRefresh)
			{
				targetVolume = volume;
			}
			else
			{
				targetVolume = 0.0F;
			}
			if (currentVolume == targetVolume)
				return;
			if (fadeTask != null) 
			{
				if ((fadeTask.getStatus() == android.os.AsyncTask.Status.RUNNING))
				{
					return;
				}
			}
		}
		
		/**
		 * Each field is set to null after release, so a second call does nothing.
		 */
		public void releaseResources()
		{
			if (player != null)
			{
				player.stop();
				player.release();
				player = null;
			}
			if (currentSound != null)
			{
				currentSound.release();
				currentSound = null;
			}
			if (previousSound != null)
			{
				previousSound.release();
				previousSound = null;
			}
			if (fadeTask != null)
			{
				fadeTask.cancel(true);
				fadeTask = null;
			}
		}
		
		public void onCreate(SurfaceHolder surfaceholder)
		{
			super.onCreate(surfaceholder);
		}

		public void onDestroy()
		{
			super.onDestroy();
			// Unregistering stops preference edits from reaching an engine that is already
			// destroyed.
			prefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
		{
			needsRefresh = true;
			// Sound defaults to muted below API 16.
			muted = prefs.getBoolean("sounds_mute", Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN);
			
			soundSource = prefs.getString("sounds_source", "sounds");
			// When the source changes, the current slot becomes the previous one and any older
			// previous slot is released first, so at most one old slot is kept.
			if (currentSound != null && !currentSound.matchesSource(soundSource))
			{
				if (previousSound != null)
					previousSound.release();
				previousSound = currentSound;
				currentSound = null;
			}
			// 100 is used when the default_volume resource cannot be parsed as an integer.
			int volume_i = 100;
			
			try
			{
				volume_i = Integer.parseInt(
						getResources().getString(R.string.default_volume));
			}
			catch (Throwable t)
			{
			}
			// The stored percentage becomes a fraction: a stored 50 gives 0.5.
			volume = prefs.getInt("sounds_volume", volume_i) / 100F;
			if (activeEngine != null && activeEngine.get() == this)
			{
				updateVolume();
			}
		}
		
		public void onSurfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
		{
			// Runs only when the resource differs, so later surface changes do not restart the
			// video; setRawResId resets to Idle and start then loads and prepares it.
			if (R.raw.video_portrait != player.rawResId)
			{
				player.setRawResId(R.raw.video_portrait);
				player.start();
			}
			
			recordVideoSize();
		}
		
		public void onSurfaceCreated(SurfaceHolder holder)
		{
			super.onSurfaceCreated(holder);
			createPlayer(holder);
			updateVolume();
		}
		
		public void onSurfaceDestroyed(SurfaceHolder holder)
		{
			super.onSurfaceDestroyed(holder);
			releaseResources();
		}
		
		public void onVisibilityChanged(boolean visible)
		{
			super.onVisibilityChanged(visible);
			this.visible = visible;
			// Clearing the flag makes volume follow visibility alone until settings change again.
			needsRefresh = false;
			if (visible)
				Wallpaper.activeEngine = new WeakReference<Wallpaper.RainEngine>(this);
			setPlaying(visible);
			updateVolume();
			if (visible)
				wakeDeadline = System.currentTimeMillis() + 500L;
		}
		
	}

	/**
	 * Pairs a media player with the name of the sound source it was built for; release stops the
	 * player and then frees it.
	 */
	protected static class SoundSlot
	{
		public void release()
		{
			player.stop();
			player.release();
		}

		public boolean matchesSource(String find)
		{
			return sourceName.equals(find);
		}
		protected String sourceName;
		protected MediaPlayer player;
	}
	protected static class VideoPlayer extends MediaPlayer
	{
		public enum PlaybackState
		{
			Idle, Initialized, Preparing, Prepared, Started, Paused, Stopped, PlaybackCompleted, End, Error; 

		}
		/**
		 * Opens the raw resource, sets it as the data source (state becomes Initialized) and turns
		 * on looping; any failure is rethrown unchecked.
		 */
		protected void loadSource()
		{
			android.content.res.AssetFileDescriptor fd = null;
			try
			{
				fd = context.getResources().openRawResourceFd(rawResId);
				setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				setLooping(true);
			}
			catch (Throwable e)
			{
				throw new RuntimeException(e);
			}
			finally
			{
				// The player keeps its own reference to the data, so the descriptor can be closed
				// once setDataSource returns or fails.
				if (fd != null)
					try
					{
						fd.close();
					}
					catch (IOException e)
					{
					}
			}
		}
		public Context context;
		public VideoPlayer(Context context)
		{
			state = PlaybackState.Idle;
			this.context = context;
		}
		public PlaybackState state;
		public int rawResId;
		public void setRawResId(int rawResId)
		{
			// An unchanged id keeps the current data and state.
			if (rawResId != this.rawResId)
			{
				this.rawResId = rawResId;
				reset();
			}
		}
		protected void bindSurface(SurfaceHolder holder)
		{
			setSurface(holder != null ? holder.getSurface() : null);
		}
		public void pause()
		{
			// Calls in Idle are skipped, since no data is loaded yet.
			if (state != PlaybackState.Idle)
			{
				super.pause();
				state = PlaybackState.Paused;
			}
		}
		/**
		 * Up to three prepare attempts are made; only the third IOException is passed on to the
		 * caller.
		 */
		public void prepare() throws IOException
		{
			if (state == PlaybackState.Idle)
				loadSource();
			for (int attempt = 1; attempt <= 3; attempt++)
				try
				{
					super.prepare();
					break;
				}
				catch (IOException e)
				{
					if (attempt == 3)
						throw e;
				}

			state = PlaybackState.Prepared;
		}
		public void release()
		{
			super.release();
			state = PlaybackState.End;
		}
		public void reset()
		{
			super.reset();
			state = PlaybackState.Idle;
		}
		public void setDataSource(FileDescriptor fd, long offset, long length)
				throws IOException
		{
			super.setDataSource(fd, offset, length);
			state = PlaybackState.Initialized;
		}
		/**
		 * From Idle it runs load, then prepare, then start, moving through Initialized, Prepared
		 * and Started.
		 */
		public void start()
		{
			if (state == PlaybackState.Idle)
				loadSource();
			if (state == PlaybackState.Initialized)
				try
				{
					prepare();
				}
				catch (IOException e)
				{
					throw new RuntimeException(e);
				}
			super.start();
			state = PlaybackState.Started;
		}
		public void stop()
		{
			// Calls in Idle are skipped, as for pause.
			if (state != PlaybackState.Idle)
			{
				super.stop();
				state = PlaybackState.Stopped;
			}
		}

	}
	/**
	 * Each call builds a new engine; the field keeps only the latest one.
	 */
	public Engine onCreateEngine()
	{
		engine = new RainEngine(this);
		return engine;
	}

	/**
	 * The error is formatted through TraceUtil with an empty prefix; if formatting throws, that
	 * error is appended to the builder after a "##" marker instead.
	 */
	protected String describeError(Throwable throwable, String action, boolean includeSettings)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			return TraceUtil.formatError(throwable, sb.toString());
		}
		catch (Throwable e)
		{
			TraceUtil.appendError(sb, "##", e);
		}
		return sb.toString();
	}

	protected void reportError(Throwable throwable, String action)
	{
		describeError(throwable, action, true);
	}

	public void onCreate()
	{
		super.onCreate();
		// The earlier handler is captured so crashes still reach it after being reported here.
		final java.lang.Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new java.lang.Thread.UncaughtExceptionHandler()
		{
			public void uncaughtException(Thread thread, Throwable throwable)
			{
				try
				{
					// A failure while reporting is only printed, so the previous handler still
					// gets the original error.
					reportError(throwable, "UNCAUGHT");
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
				if (previous != null)
					previous.uncaughtException(thread, throwable);
			}
		});
	}
	RainEngine engine;
	static WeakReference<RainEngine> activeEngine;
}
