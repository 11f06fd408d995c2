package crypto;

import dk.lantevik.resources.DisplayOrientation;
import dk.lantevik.views.DensityConfig;

/**
 * Fixed settings: default image density and landscape orientation.
 */
public final class GameConfig {

	/**
	 * The screen density to use when loading images.
	 */
	public static final DensityConfig density = DensityConfig.DENSITY_DEFAULT;

	/**
	 * screen orientation of device.
	 */
	public static final DisplayOrientation orientation = DisplayOrientation.LANDSCAPE;

}
