package crypto;

import android.content.Context;
import android.content.res.Resources;

import dk.lantevik.aircontrolhdfull.R;

import java.lang.reflect.Field;

/**
 * Process-wide context and the localized data read from it. init(context, true) after a locale
 * change reloads the localized data.
 */
public final class AppContext {
	/** Height in pixels of the map background images. */
	private static final int MAP_RESOLUTION = 480;

	public static Context context;
	/** Set by tests: no interstitial is scheduled and no notice dialog opens. */
	public static boolean isTest;
	public static boolean debugMenu;
	public static boolean debugBuild;
	/** Rank names, one per rank of a rank table. */
	public static String[] rankNames;

	private AppContext() {
	}

	public static void init(Context c, boolean reload) {
		Context app = c.getApplicationContext();
		context = app != null ? app : c;
		if (reload || rankNames == null) {
			rankNames = c.getResources().getStringArray(R.array.rankNames);
		}
	}

	/** Registers localized texts that GL screens draw; they are read as they are. */
	public static void register(String[] texts) {
	}

	public static int getMapResolution() {
		return MAP_RESOLUTION;
	}

	/**
	 * The name of a resource id: the field of rClass that holds it, else the name the resources
	 * give (with package and type when full).
	 */
	public static String resourceName(int id, Class<?> rClass, boolean full) {
		for (Field f : rClass.getFields()) {
			try {
				if (f.getType() == int.class && f.getInt(null) == id) {
					return full ? rClass.getName() + "." + f.getName() : f.getName();
				}
			} catch (IllegalAccessException | NullPointerException e) {
				// not a static field
			}
		}
		if (context != null) {
			try {
				Resources r = context.getResources();
				return full ? r.getResourceName(id) : r.getResourceEntryName(id);
			} catch (Resources.NotFoundException e) {
				// fall through
			}
		}
		return "0x" + Integer.toHexString(id);
	}
}
