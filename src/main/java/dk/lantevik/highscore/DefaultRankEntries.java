/*
 * Maps a game map's name hash to a string, prefilled with one entry for each of the eight listed
 * map classes so that lookups by those hashes find a key. Because it is a HashMap, two map classes
 * with equal name hashes would share a single entry.
 */
package dk.lantevik.highscore;

import dk.lantevik.aircontrol.game.aircontrol.CarrierMap;
import dk.lantevik.aircontrol.game.aircontrol.DesertCargoModeMap;
import dk.lantevik.aircontrol.game.aircontrol.DesertMap;
import dk.lantevik.aircontrol.game.aircontrol.GreenFieldsCargoMap;
import dk.lantevik.aircontrol.game.aircontrol.GreenFieldsMap;
import dk.lantevik.aircontrol.game.aircontrol.HdDesertCarrierMap;
import dk.lantevik.aircontrol.game.aircontrol.LakeFrontMap;
import dk.lantevik.aircontrol.game.aircontrol.ZeppelinMap;

import java.util.HashMap;

public final class DefaultRankEntries extends HashMap<Integer, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Each map object is created only to read its name hash. A later put with an equal hash
	 * replaces the earlier value.
	 */
	public DefaultRankEntries() {
		this.put(new HdDesertCarrierMap().getNameHash(), "");
		this.put(new GreenFieldsMap().getNameHash(),
				"");
		this.put(new CarrierMap().getNameHash(),
				"");
		this.put(new ZeppelinMap().getNameHash(),
				"");
		this.put(new DesertCargoModeMap().getNameHash(),
				"");
		this.put(new DesertMap().getNameHash(),
				"");
		this.put(new GreenFieldsCargoMap().getNameHash(),
				"");
		this.put(new LakeFrontMap().getNameHash(),
				"");

	}

}
