package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;

/**
 * The map with its cargo and hard mode flags; no field changes after construction.
 */
public final class MapSettings {

	public final boolean cargoEnabled;
	public final AirControlMap map;
	public final boolean hardMode;

	public MapSettings(boolean stargo, AirControlMap airplanemap, boolean hardMode) {
		cargoEnabled = stargo;
		map = airplanemap;
		this.hardMode = hardMode;
	}
}
