/*
 * Tests the storage check the loading activity makes at start. With a writable files directory it
 * starts only the game and finishes. When the directory is replaced by a plain file, it starts the
 * game and the reinstall activity and records the failure in shared preferences, so a second
 * launch starts only the game. started drains the application's queue of started activities and
 * sorts the names, so the checks ignore start order.
 */
package dk.lantevik.aircontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import dk.lantevik.trace.ReinstallActivity;

@RunWith(RobolectricTestRunner.class)
public class StorageCheckTest {
	private Application app;

	@Before
	public void setUp() {
		app = ProcessReset.restart();
	}

	/** The activities started since the last call, sorted by name. */
	private static List<String> started(Application app) {
		List<String> names = new ArrayList<String>();
		// Draining the queue means the next call only sees activities started after this one.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			names.add(i.getComponent().getClassName());
		}
		Collections.sort(names);
		return names;
	}

	private LoadingActivity launch() {
		return Robolectric.buildActivity(LoadingActivity.class).create().get();
	}

	/** Puts a plain file where the files directory is, so no file can be created in it. */
	private void breakFilesDir() throws IOException {
		File dir = app.getFilesDir();
		// Contents are removed first because File.delete only removes an empty directory.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		assertTrue(dir.delete());
		// Opening a stream on the freed path creates an empty plain file under the directory's
		// name.
		new FileOutputStream(dir).close();
	}

	@Test
	public void writableStorageGoesStraightToTheGame() {
		LoadingActivity a = launch();

		assertEquals(Arrays.asList(AirControlActivity.class.getName()), started(app));
		assertTrue(a.isFinishing());
	}

	@Test
	public void unwritableStorageOpensReinstallOnce() throws IOException {
		breakFilesDir();

		launch();
		assertEquals(Arrays.asList(AirControlActivity.class.getName(), ReinstallActivity.class.getName()), started(app));
		// The failure is recorded under FILEIO. The second launch then starts only the game, even
		// though the directory is still broken.
		assertTrue(app.getSharedPreferences("TestBuggyAndroid", Context.MODE_PRIVATE).getBoolean("FILEIO", false));

		launch();
		assertEquals(Arrays.asList(AirControlActivity.class.getName()), started(app));
	}
}
