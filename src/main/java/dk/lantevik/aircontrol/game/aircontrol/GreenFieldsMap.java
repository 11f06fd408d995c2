/*
 * Defines the Green Fields map as a set of fixed difficulty tables plus a layout step that runs
 * once the screen size is known. layout first lets ScaledAndCroppedMap fit the bitmap to the
 * screen. It then passes the resulting scale, scaleFactor and offsetX to every runway and landing
 * pad it builds. Aircraft types are bundled into TargetArrayFilter groups, and each runway or pad
 * is given one group, which is the set of types it serves.
 */
package dk.lantevik.aircontrol.game.aircontrol;

import crypto.TargetArrayFilter;
import crypto.CurvedPath;
import crypto.StraightSegment;
import crypto.AircraftType;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions.Drawable;
import dk.lantevik.aircontrolhdfull.R;

/**
 * Map laid out for 480 units, so scale is 1 here. The aircraft, runway and landing pad tables exist
 * only once layout has run.
 */
public class GreenFieldsMap extends ScaledAndCroppedMap {

	/**
	 * Returned by getInAirLimits. The three tables have 11, 20 and 22 entries, so they need not
	 * share a length.
	 */
	private static final int[] inAirLimits = {3, 3, 5, 6, 8, 8, 12, 13, 13, 13, 16};
	/**
	 * 20 entries falling from 6000 to 2675, in steps of 250 at first that shrink to 25 for the
	 * last.
	 */
	private static final int[] levelDelays = {
			6000, 5750, 5500, 5250, 5000, 4500,
			4100, 3750, 3500, 3300, 3200,
			3100, 3000, 2950, 2900, 2850, 2800,
			2750, 2700, 2675
	};
	/**
	 * 22 entries that rise from 3000 to a peak of 6000 at the seventh and eighth entries, then
	 * fall back to 3000 by the last.
	 */
	private static final int[] spawnDelays = {
		3000, 3000, 3000, 4500, 5000, 5500,
		6000, 6000, 5500, 5000, 5000,
		5000, 5000, 4500, 4500, 4500, 4500,
		4500, 4500, 4000, 3500, 3000,
	};
	public static final int mapColors[] = {
			0xFFF15C6F,
			0xFF39AADC,
	        0xFFC1CD00,
	};
	private TargetArrayFilter planeGroup, smallPlaneGroup, heliGroup;

	private final int slotA = 0, slotB = 1, slotC = 2;

	public GreenFieldsMap() {
		super(GameType.AirControl, R.string.map_title_green_fields, false, Drawable.mapGreenFields, 480);
	}

	@Override
	protected final void layout(float width, float height) {
		// Runs first because it sets scaleFactor and offsetX, which are read just below.
		super.layout(width, height);

		colors = mapColors;

		float s = scale, sf = scaleFactor, ox = offsetX;
		// The medium and fast planes differ only in slot, third argument (1.55 against 2.4) and
		// texture, and sharing planeGroup puts both on one runway.
		AircraftType planeLayout = new AircraftType(2f, slotA, 1.55f, 15f, 0, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_MEDIUM_PLANE));
		AircraftType fastPlaneLayout = new AircraftType(2f, slotC, 2.4f, 15f, 0, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_FAST_PLANE));
		planeGroup = new TargetArrayFilter(planeLayout, fastPlaneLayout);

		AircraftType smallPlaneLayout = new AircraftType(2f, slotA, 1.05f, 11f, 1, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_SMALL_PLANE));
		smallPlaneGroup = new TargetArrayFilter(smallPlaneLayout);

		AircraftType heliLayout = new AircraftType(2f, slotA, 0.81f, 10.5f, 2, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI1), ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI2), ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI3));
		heliGroup = new TargetArrayFilter(heliLayout);

		planes = new AircraftType[] {
				planeLayout,
				fastPlaneLayout,
				smallPlaneLayout,
				heliLayout
		};

		// Every runway and landing pad gets the same ox, s * sf and s, so all positions follow the
		// fitted screen scale.
		CurvedPath planeEndTurn = new CurvedPath(282, 176.4f, 441, 176.4f, ox, s * sf, s, planeGroup);
		// Each polyline is a flat array of x,y pairs, three points here, and the four start along
		// y 177 at x 633, 666, 699 and 702.
		planeEndTurn.addPolyline(new int[] {633, 177, 640, 207, 631, 223}, ox, s * sf, s);
		planeEndTurn.addPolyline(new int[] {666, 177, 667, 207, 658, 223}, ox, s * sf, s);
		planeEndTurn.addPolyline(new int[] {699, 177, 697, 207, 683, 231}, ox, s * sf, s);
		planeEndTurn.addPolyline(new int[] {702, 177, 720, 215, 710, 237}, ox, s * sf, s);

		CurvedPath helicopterEndTurn = new CurvedPath(446, 332.5f, 538, 252.5f, ox, s * sf, s, smallPlaneGroup);
		// All four start at 573,223 and end on the same last two points as the planeEndTurn
		// polylines, in the same order, for example 640,207 then 631,223.
		helicopterEndTurn.addPolyline(new int[] {573, 223, 633, 190, 640, 207, 631, 223}, ox, s * sf, s);
		helicopterEndTurn.addPolyline(new int[] {573, 223, 666, 190, 667, 207, 658, 223}, ox, s * sf, s);
		helicopterEndTurn.addPolyline(new int[] {573, 223, 699, 190, 697, 207, 683, 231}, ox, s * sf, s);
		helicopterEndTurn.addPolyline(new int[] {573, 223, 699, 190, 720, 215, 710, 237}, ox, s * sf, s);

		runways = new CurvedPath[] {
			planeEndTurn,
			helicopterEndTurn
		};

		landingPads = new StraightSegment[] {
				new StraightSegment(616, 291, ox, s * sf, s, heliGroup)
		};
	}

	@Override
	public final int getMaxPlanes() {
		return 10;
	}

	@Override
	public final int getTimeLimit() {
		// isTimed is not overridden, so the true inherited from ScaledAndCroppedMap applies
		// alongside this limit.
		return 10;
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

	@Override
	public final boolean isBonusEnabled() {
		return true;
	}

	/**
	 * A new GreenFieldsCargoMap is built on every call, so repeated calls never return the same
	 * instance.
	 */
	@Override
	public final AirControlMap getCargoVariant() {
		return new GreenFieldsCargoMap();
	}
}
