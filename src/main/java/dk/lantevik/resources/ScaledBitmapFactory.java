package dk.lantevik.resources;

import crypto.AppContext;
import crypto.ResourceSpec;

/**
 * Chooses among a drawable's images the one made for this device's resolution.
 */
public final class ScaledBitmapFactory {

	/** How long a texture lives: the whole run, one map, or the menus. */
	public static enum LibraryType {
		LONG, SHORT, GUI
	}

	private ScaledBitmapFactory() {
	}

	/**
	 * The smallest image made for at least the device's resolution, else the largest.
	 */
	public static ResourceSpec select(ResourceSpec[] specs) {
		final int target = AppContext.getMapResolution();
		ResourceSpec best = null;
		ResourceSpec largest = specs[0];
		for (ResourceSpec spec : specs) {
			if (spec.size >= target && (best == null || spec.size < best.size)) {
				best = spec;
			}
			if (spec.size > largest.size) {
				largest = spec;
			}
		}
		return best != null ? best : largest;
	}
}
