package crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

/**
 * The game's random sources, one per use, and the network check of the ads code.
 */
public final class RandomHolder {
	public static final Random random = new Random();
	public static final Random spawnRandom = new Random();
	public static final Random selectRandom = new Random();
	public static final Random colorRandom = new Random();

	private RandomHolder() {
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
