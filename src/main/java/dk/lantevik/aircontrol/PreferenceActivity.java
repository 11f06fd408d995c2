/*
 * Shows the preference screen and keeps its fullscreen setting in step with the GameServices
 * store. onCreate closes the screen unless GL is initialized, then sets the display and locale and
 * loads the preferences XML. onResume copies the fullscreen flag from GameServices into
 * Preferences, and onPause copies it back. onStop tells the backup handler that data has changed.
 */
package dk.lantevik.aircontrol;

import android.os.Bundle;
import android.view.Display;

import crypto.AppSettings;
import crypto.DebugFlags;
import crypto.GameServices;
import crypto.Preferences;
import crypto.SdkInfo;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.androidapi8.BackupManagerHandler;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.views.FourPixelsPreferenceActivity;
import dk.lantevik.views.GameActivity;

public class PreferenceActivity extends FourPixelsPreferenceActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// If the GL registry is not initialized, the activity finishes at once. The return stops
		// the rest of setup from running on a finishing activity.
		if (!GLRegistry.isInitialized())
		{
			finish();
			return;
		}
		getResources();
		Display display = getWindowManager().getDefaultDisplay();
		GameActivity.setDisplay(display);
		AirControlActivity.applyLocale(getBaseContext());
        // Fragment-based preferences exist from API level 11. Older devices use the activity's own
        // addPreferencesFromResource.
        if (SdkInfo.apiLevel >= 11)
        {
        	getFragmentManager().beginTransaction().replace(android.R.id.content,
        			new FourPixelsPreferenceActivity.FourpixelsPreferenceFragment(R.xml.preferences)).commit();
        }
        else
        {
        	addPreferencesFromResource(R.xml.preferences);
        }
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (GameServices.isAvailable())
		{
			// This loads the stored value first, so the screen opens showing the fullscreen state
			// GameServices holds.
			Preferences.getInstance().putBoolean(R.string.prefKeyFullscreen, GameServices.getInstance().getBoolean(GameActivity.fullscreenKey).booleanValue());
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if (GameServices.isAvailable())
		{
			// The flag is read back after any edits, so changes reach GameServices when the screen
			// leaves the foreground.
			boolean fullscreen = Preferences.getInstance().getBoolean(R.string.prefKeyFullscreen);
			GameServices.getInstance().setBoolean(GameActivity.fullscreenKey, fullscreen);
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		BackupManagerHandler backupManager = new BackupManagerHandler(this, DebugFlags.enabled && AppSettings.instance.backupEnabled);
		backupManager.dataChanged();
	}
}
