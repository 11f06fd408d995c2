package crypto;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import dk.lantevik.aircontrolhdfull.R;

/**
 * Build and device settings, made once per process by the Application. The debug switches follow
 * the debug argument and are off in a release build.
 */
public final class AppSettings {
	public static AppSettings instance;

	/** android:versionCode of the installed package. */
	public final int versionCode;
	/** The build's variant name (R.string.versionType). */
	public final String buildVariant;
	public final boolean debugMode;
	public final boolean developerMode;
	public final boolean debugToasts;
	public final boolean backupEnabled;
	/** Path lines drawn with a quad mesh (off: the path's own buffer is used). */
	public final boolean useMesh;
	public final boolean lowEndDevice;

	public AppSettings(Context context, boolean debug) {
		int code = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			ErrorReporter.report(e);
		}
		versionCode = code;
		buildVariant = context.getString(R.string.versionType);
		debugMode = debug;
		developerMode = debug;
		debugToasts = debug;
		backupEnabled = true;
		useMesh = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		lowEndDevice = am != null && am.isLowRamDevice();
	}
}
