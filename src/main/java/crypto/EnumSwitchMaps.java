/*
 * Holds two lookup tables indexed by enum ordinal that give each listed constant a case number
 * counting up from 1, while every other ordinal stays 0.
 */
package crypto;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.resources.ScaledBitmapFactory;

/** Ordinal lookup tables for switches over resource enums. */
public final class EnumSwitchMaps {
	public static final int[] DRAWABLE_CASES = new int[ScaledBitmapDefinitions.Drawable.values().length];
	public static final int[] LIBRARY_TYPE_CASES;

	static {
		// Each assignment has its own try, so a constant missing at run time raises a
		// NoSuchFieldError that is swallowed, leaving that entry 0 while the rest are still
		// filled.
		try {
			DRAWABLE_CASES[ScaledBitmapDefinitions.Drawable.uiButtonOutline.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			DRAWABLE_CASES[ScaledBitmapDefinitions.Drawable.dialogBackground.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		LIBRARY_TYPE_CASES = new int[ScaledBitmapFactory.LibraryType.values().length];
		try {
			LIBRARY_TYPE_CASES[ScaledBitmapFactory.LibraryType.LONG.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			LIBRARY_TYPE_CASES[ScaledBitmapFactory.LibraryType.SHORT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			LIBRARY_TYPE_CASES[ScaledBitmapFactory.LibraryType.GUI.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
