/*
 * Tests whether the app can create a file in the files directory of the activity, of its base
 * context and of the application context. If any of them fails, it stores FILEIO = true in the
 * TestBuggyAndroid preferences and starts ReinstallActivity. Because that flag is read first, the
 * check stops running after the first recorded failure.
 */
package crypto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import dk.lantevik.trace.ReinstallActivity;

import java.io.File;
import java.io.IOException;

public final class FileIoChecker {

	/** Checks, until a failure has been recorded, whether files can be written; on failure records it and opens ReinstallActivity. */
	public static void checkStorageAndReinstall(Activity activity) {
		if (activity.getSharedPreferences("TestBuggyAndroid", Context.MODE_PRIVATE).getBoolean("FILEIO", false) == false) {
			boolean inActivity = canWriteFiles(activity);
			boolean inBase = canWriteFiles(activity.getBaseContext());
			boolean inApplication = canWriteFiles(activity.getBaseContext().getApplicationContext());
			if (!inActivity || !inBase || !inApplication) {
				SharedPreferences.Editor editor = activity.getSharedPreferences("TestBuggyAndroid", Context.MODE_PRIVATE).edit();
				editor.putBoolean("FILEIO", true);
				// commit() writes synchronously, so the flag is stored before startActivity is
				// called.
				editor.commit();
				Intent intent = new Intent(activity, ReinstallActivity.class);
				activity.startActivity(intent);
			}
		}
	}

	private static boolean canWriteFiles(Context context) {
		boolean canWrite = false;
		// A null files directory or an IOException leaves the result false, and the temp file is
		// deleted straight after the test.
		final File path = context.getFilesDir();
		if (path != null) {
			try {
				final File tmpFile = File.createTempFile("upd", "check", path);
				canWrite = tmpFile.canWrite();
				tmpFile.delete();
			} catch (IOException e) {
			}
		}
		return canWrite;
	}
}
