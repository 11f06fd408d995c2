/*
 * Immutable holder of one map together with its cargo and hard-mode switches.
 */
package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;

public final class MapSettings {

	public final boolean cargoEnabled;
	public final AirControlMap map;
	public final boolean hardMode;

	public MapSettings(boolean cargoEnabled, AirControlMap map, boolean hardMode) {
		this.cargoEnabled = cargoEnabled;
		this.map = map;
		this.hardMode = hardMode;
	}
}
