/*
 * Defines a map laid out for 480 units, so scale is 1. layout lets ScaledAndCroppedMap set
 * scaleFactor and offsetX, then builds the same four aircraft types with the same arguments as
 * GreenFieldsMap. It groups them in local TargetArrayFilters for two runways and two landing pads.
 * The getters return fixed tables and limits, and this map is timed, with no bonus and no cargo
 * variant.
 */
package dk.lantevik.aircontrol.game.aircontrol;

import crypto.TargetArrayFilter;
import crypto.CurvedPath;
import crypto.StraightSegment;
import crypto.AircraftType;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions.Drawable;
import dk.lantevik.aircontrolhdfull.R;

public class LakeFrontMap extends ScaledAndCroppedMap {

	/**
	 * Nine entries, fewer than the twelve spawn delays and the nineteen level delays.
	 */
	private static final int[] inAirLimits = new int[] { 4, 4, 6, 6, 8, 12, 12, 12, 16 };
	private static final int[] spawnDelays = new int[] { 3000, 5000, 6000, 6000, 6000, 6000, 6000, 5500, 5500, 6000, 5000, 5000 };
	/**
	 * 19 entries, returned by getLevelDelays.
	 */
	private static final int[] levelDelays = new int[] { 6000, 5750, 5500, 5250, 5000, 4750, 4500, 4350, 4150, 4000, 3900, 3800, 3700, 3600, 3500, 3400, 3300, 3200, 3150 };

	public static final int mapColors[] = {
		0xFFF15C6F,
		0xFF39AADC,
        0xFFC1CD00,
	};
	private final int slotA = 0, slotB = 1, slotC = 2;

	public LakeFrontMap() {
		super(GameType.AirControl, R.string.map_title_desert_bank, true, Drawable.mapDesertBank, 480);
	}

	@Override
	protected final void layout(float width, float height) {
		// Must run first, since it sets scaleFactor and offsetX, which are read below.
		super.layout(width, height);

		colors = mapColors;

		float s = scale, sf = scaleFactor, ox = offsetX;
		AircraftType planeLayout = new AircraftType(2f, slotA, 1.55f, 15f, 0, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_MEDIUM_PLANE));
		AircraftType fastPlaneLayout = new AircraftType(2f, slotC, 2.4f, 15f, 0, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_FAST_PLANE));
		// The groups are locals, not fields, so this class keeps no reference to them once layout
		// returns.
		TargetArrayFilter planeGroup = new TargetArrayFilter(planeLayout, fastPlaneLayout);

		AircraftType smallPlaneLayout = new AircraftType(2f, slotA, 1.05f, 11f, 1, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_SMALL_PLANE));
		TargetArrayFilter smallPlaneGroup = new TargetArrayFilter(smallPlaneLayout);

		AircraftType heliLayout = new AircraftType(2f, slotA, 0.81f, 10.5f, 2, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI1), ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI2), ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI3));
		TargetArrayFilter heliGroup = new TargetArrayFilter(heliLayout);

		planes = new AircraftType[] {
				planeLayout,
				fastPlaneLayout,
				smallPlaneLayout,
				heliLayout
		};

		// No addPolyline calls follow, unlike GreenFieldsMap, so each runway gets only the two
		// points given here; the first serves planeGroup and the second smallPlaneGroup.
		runways = new CurvedPath[] {
			new CurvedPath(202, 205, 443, 241, ox, s * sf, s, planeGroup),
			new CurvedPath(531, 149, 518, 252, ox, s * sf, s, smallPlaneGroup),
		};

		// Both pads take heliGroup, so it is the only group given a pad.
		landingPads = new StraightSegment[] {
				new StraightSegment(523, 367, ox, s * sf, s, heliGroup),
				new StraightSegment(641, 274, ox, s * sf, s, heliGroup),
		};
	}

	@Override
	public final int getMaxPlanes() {
		return 20;
	}

	@Override
	public final int getTimeLimit() {
		return 100;
	}

	@Override
	public final int[] getLevelDelays() {
		return levelDelays;
	}

	@Override
	public final int[] getSpawnDelays() {
		return spawnDelays;
	}

	@Override
	public final int[] getInAirLimits() {
		return inAirLimits;
	}

	/**
	 * Returns the same true as the inherited method.
	 */
	@Override
	public final boolean isTimed() {
		return true;
	}

	@Override
	public final boolean isBonusEnabled() {
		return false;
	}

	/**
	 * Returns null, so callers must check the result before using it.
	 */
	@Override
	public final AirControlMap getCargoVariant() {
		return null;
	}
}
