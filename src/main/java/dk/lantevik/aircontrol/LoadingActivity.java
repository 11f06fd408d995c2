/*
 * Start-up screen that checks storage, routes the volume keys to the music stream, launches
 * AirControlActivity and finishes itself. AirControlActivity starts it again to rebuild the game
 * after the ads setting changes.
 */
package dk.lantevik.aircontrol;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;

import crypto.FileIoChecker;
import crypto.GameConfig;

import dk.lantevik.views.GameActivity;

public class LoadingActivity extends GameActivity {

	@Override
	protected final String getScreenName() {
		throw new RuntimeException("shouldnt use analytics.");
	}

	@Override
	public final Typeface getTypeface() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = GameConfig.density;

		FileIoChecker.checkStorageAndReinstall(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Intent intent = new Intent(this, AirControlActivity.class);
		startActivity(intent);
		finish();

	}
}
