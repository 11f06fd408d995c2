package crypto;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.resources.ScaledBitmapFactory;

/** Ordinal lookup tables for switches over resource enums. */
public final class EnumSwitchMaps {
	/**
	 * Indexed by enum ordinal; values are case numbers from 1, and 0 means no case for that
	 * constant.
	 */
	public static final int[] $SwitchMap$dk$lantevik$aircontrol$resources$ScaledBitmapDefinitions$Drawable = new int[ScaledBitmapDefinitions.Drawable.values().length];
	public static final int[] $SwitchMap$dk$lantevik$resources$ScaledBitmapFactory$LibraryType;

	static {
		// Catching NoSuchFieldError lets class initialization finish if a listed constant is
		// absent at run time; that entry stays 0.
		try {
			$SwitchMap$dk$lantevik$aircontrol$resources$ScaledBitmapDefinitions$Drawable[ScaledBitmapDefinitions.Drawable.uiButtonOutline.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$dk$lantevik$aircontrol$resources$ScaledBitmapDefinitions$Drawable[ScaledBitmapDefinitions.Drawable.dialogBackground.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$dk$lantevik$resources$ScaledBitmapFactory$LibraryType = new int[ScaledBitmapFactory.LibraryType.values().length];
		try {
			$SwitchMap$dk$lantevik$resources$ScaledBitmapFactory$LibraryType[ScaledBitmapFactory.LibraryType.LONG.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$dk$lantevik$resources$ScaledBitmapFactory$LibraryType[ScaledBitmapFactory.LibraryType.SHORT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$dk$lantevik$resources$ScaledBitmapFactory$LibraryType[ScaledBitmapFactory.LibraryType.GUI.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
