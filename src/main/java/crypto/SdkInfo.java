package crypto;

import android.os.Build;

/**
 * The Android API level of the device.
 */
public final class SdkInfo {
	public static final int apiLevel = Build.VERSION.SDK_INT;

	private SdkInfo() {
	}
}
