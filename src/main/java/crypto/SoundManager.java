package crypto;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import dk.lantevik.aircontrolhdfull.R;

/** Plays various audio clips */
public final class SoundManager {

	private static boolean loaded, enabled;
	private static SoundPool soundPool;
	private static Context context;
	/**
	 * Used in every play call: no looping, priority 1, normal playback rate.
	 */
	private static int loop = 0, priority = 1, rate = 1;

	public static int landedSound, planeSound, crashSound, runwaySound, proximitySound,
								menuSound, menuOptionSound, fastPlaneSound, zeppelinSound;

	private static int maxStreams = 6;

	/** Do not construct */
	private SoundManager(){}

	/** Stores the context, reads the saved sound setting and loads the clips. */
	public static synchronized void init(Context context) {
		SoundManager.context = context;
		// set and maybe load audio
		enabled = GameStats.prefs.getBoolean("sound", true);
		// Runs even when the saved setting is off; play() checks enabled before using the clips.
		loadSounds();
	}

	/** Loads all clips unless they are already loaded */
	private static void loadSounds() {
		if (!loaded)
			try {
				// At most maxStreams (6) clips sound at once.
				SoundManager.soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 1);
				landedSound = soundPool.load(context, R.raw.audio_landed, 1);
				planeSound = soundPool.load(context, R.raw.audio_plane, 1);
				crashSound = soundPool.load(context, R.raw.audio_crashland, 1);
				runwaySound = soundPool.load(context, R.raw.audio_runway, 1);
				proximitySound = soundPool.load(context, R.raw.audio_proximity_warning, 1);
				menuSound = soundPool.load(context, R.raw.audio_menu, 1);
				menuOptionSound = soundPool.load(context, R.raw.audio_menu_option, 1);
				fastPlaneSound = soundPool.load(context, R.raw.audio_fastplanewarn, 1);
				zeppelinSound = soundPool.load(context, R.raw.audio_zeppelin_arriving, 1);
				loaded = true;
			} catch (Exception e) {
				// report the error but keep running without audio
				ErrorReporter.reportUnexpected(new RuntimeException("Audio error - disabling audio in this game instance", e));
				// A failed load leaves soundPool null and loaded false, so play() does nothing
				// until a later enable retries the load.
				soundPool = null;
				loaded = false;
			}
	}

	/** Sets the <code>enabled</code> state if necessary (not already in set state)
	 *
	 * @param state true if sound is enabled */
	public synchronized static void setEnabled(boolean state) {
		if (enabled != state)
			toggleEnabled();
	}

	/** Toggles this class's <code>enabled</code> variable, saves it and loads or releases the clips */
	private synchronized static void toggleEnabled() {
		enabled = !enabled;

		// The new state is saved before clips are loaded or released.
		GameStats.prefs.putBoolean("sound", enabled);

		if (enabled)
			loadSounds();
		else {
			if (soundPool != null)
				soundPool.release();
			// Releasing the pool invalidates the stored clip IDs; loadSounds assigns new ones on
			// re-enable.
			loaded = false;
			soundPool = null;
		}
	}

	/** Plays a loaded sound by its pool ID */
	public synchronized static void play(int sound) {
		if (loaded && enabled) {
			// Clips not matched below, such as proximity and the menu sounds, play at full volume
			// 1.
			float volume = 0.3f;

			if (sound == landedSound)
				volume = 0.3f;
			else if (sound == runwaySound)
				volume = 0.85f;
			else if (sound == planeSound)
				volume = 0.6f;
			else if (sound == crashSound)
				volume = 0.8f;
			else if (sound == fastPlaneSound)
				volume = 0.2f;
			else if (sound == zeppelinSound)
				volume = 0.3f;
			else
				volume = 1;
			soundPool.play(sound, volume, volume, priority, loop, rate);
		}
	}
}
