/*
 * Defines the HD Desert Carrier map, laid out for 752 units, so ScaledAndCroppedMap stores a scale
 * of 480 / 752 ≈ 0.638. Every aircraft type, collision circle and landing target receives that
 * scale. The delay tables are written as floats and converted once, in a static block, to the int
 * arrays that the getters return. layout builds nine aircraft types, gives seven of them collision
 * circles and sets a spriteScale on every one. It then groups them in TargetArrayFilters for four
 * runways and three landing pads and finally assigns arrival icons. The carrier special plane is
 * left out of planes and is reached through getSpecialPlane and carrierGroup instead.
 */
package dk.lantevik.aircontrol.game.aircontrol;

import crypto.TargetArrayFilter;
import crypto.CurvedPath;
import crypto.StraightSegment;
import crypto.AircraftType;
import crypto.CollisionCircle;
import crypto.Texture;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions.Drawable;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

public class HdDesertCarrierMap extends ScaledAndCroppedMap {
	/**
	 * 11 entries, against 23 in each delay table.
	 */
	private static final int[] inAirLimits = new int[] { 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 16 };
	private static final float[] levelDelays = new float[] {
			8250,
			7500, 6750, 6000, 5625, 5250, 4950, 4650, 4425,
			4200, 3975, 3750, 3600, 3450, 3300, 3150, 3000,
			2925, 2850, 2812.5f, 2775, 2737.5f, 2700 };
	private static final float[] spawnDelays = new float[] {
			6000, 6000, 7000, 8000, 8500, 9000, 9000, 9000,
			8000, 7000, 7000, 7000, 7000, 7000, 7000, 7000,
			7000, 7000, 7000, 7000, 7000, 7000, 7000 };
	/**
	 * Assigned only in the static block below, and each has the same length as its float table.
	 */
	private static final int[] levelDelayInts;
	private static final int[] spawnDelayInts;
	// Integer copies of the float delay tables
	static {
		levelDelayInts = new int[levelDelays.length];
		spawnDelayInts = new int[spawnDelays.length];
		for (int i = 0; i < levelDelays.length; i++) {
			// The cast truncates toward zero: 2812.5f becomes 2812 and 2737.5f becomes 2737, and
			// every other entry is already whole.
			levelDelayInts[i] = (int) levelDelays[i];
		}
		for (int i = 0; i < spawnDelays.length; i++) {
			spawnDelayInts[i] = (int) spawnDelays[i];
		}
	}
	/**
	 * Seven colors, the first opaque white; the next three are the same three colors used by
	 * GreenFieldsMap and LakeFrontMap.
	 */
	public static final int mapColors[] = {
			0xFFFFFFFF,
			0xFFF15C6F,
			0xFF39AADC,
	        0xFFC1CD00,
	        0xFF41DB49,
	        0xFFDBAA41,
	        0xFF7F41D8,
	};
	private TargetArrayFilter fastPlaneGroup, smallPlaneGroup, militaryHeliGroup, heliGroup;
	/**
	 * Kept as a field so getSpecialPlane can return it after layout has assigned it.
	 */
	private AircraftType carrierSpecialPlane;
	private TargetArrayFilter carrierGroup, cargoGroup;
	/**
	 * Slot values here start at 1, while the types built with slot 0 pass the literal 0.
	 */
	private final int slotA = 1, slotB = 2, slotC = 3, slotD = 4, slotE = 5, slotF = 6;

	public HdDesertCarrierMap() {
		super(GameType.AirControl, R.string.map_title_hd_desert_carrier, true, Drawable.mapHdDesertCarrier, 752);
		// Set in the constructor, so it already holds before layout runs.
		flipped = true;
	}

	@Override
	protected final void layout(float width, float height) {
		super.layout(width, height);

		colors = mapColors;

		float s = scale, sf = scaleFactor, ox = offsetX;
		// This is the only type built with a Texture array followed by a separate Texture, and its
		// fifth argument is 10f where the others pass whole numbers.
		AircraftType carrierSpecial = new AircraftType(2f, slotE, 2.25f, 18f, 10f, s, new Texture[] { ScaledBitmapDefinitions.getTexture(Drawable.FLY_CARRIER_SPECIAL_C_HD) }, ScaledBitmapDefinitions.getTexture(Drawable.FLY_CARRIER_SPECIAL_W_HD));
		// Each CollisionCircle's first two coordinates lie within the frame size given as its third and
		// fourth arguments: 48 by 48 here, and 40 or 64 for some types below.
		carrierSpecial.collisionRegions = new CollisionCircle[][] {
				{ new CollisionCircle(22, 24.5f, 48, 48, 10, s) },
				{ new CollisionCircle(23, 8, 48, 48, 1, s) },
				{ new CollisionCircle(23, 40, 48, 48, 1, s) },
				{ new CollisionCircle(12, 24, 48, 48, 5, s) },
				{ new CollisionCircle(36, 24, 48, 48, 2, s) },
				{ new CollisionCircle(39, 24, 48, 48, 1, s) },
		};
		carrierSpecialPlane = carrierSpecial;
		// fixedTime is set only on this type in this method.
		carrierSpecialPlane.fixedTime = true;
		// Most types here use this spriteScale, while hugeCargoPlane uses 0.64000005f and carrier
		// 0.75555557f.
		carrierSpecialPlane.spriteScale = 0.53333336f;

		// Passes 0 as the slot directly, as planeLayout, smallPlaneLayout, heliLayout and
		// militaryHeliLayout also do.
		AircraftType cargoPlane = new AircraftType(2f, 0, 0.925f, 18f, 4, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_CARGO_JET_HD));
		cargoPlane.collisionRegions = new CollisionCircle[][] {
			{ new CollisionCircle(17, 23, 48, 48, 15, s) },
			{ new CollisionCircle(37, 24, 48, 48, 2, s) },
		};
		cargoPlane.spriteScale = 0.53333336f;

		AircraftType hugeCargoPlane = new AircraftType(2f, slotA, 1.3f, 25f, 4, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_CARGO_SUPERJET_HD));
		hugeCargoPlane.collisionRegions = new CollisionCircle[][] {
			{ new CollisionCircle(17, 24, 48, 48, 10, s) },
			{ new CollisionCircle(38, 24, 48, 48, 2, s) },
			{ new CollisionCircle(11, 10, 48, 48, 3, s) },
			{ new CollisionCircle(11, 38, 48, 48, 3, s) },
		};
		// Both cargo types share this group, so cargoPlaneEndTurn serves each of them; spriteScale
		// for hugeCargoPlane is set on the line after.
		cargoGroup = new TargetArrayFilter(hugeCargoPlane, cargoPlane);
		hugeCargoPlane.spriteScale = 0.64000005f;

		// This is the only type with 64 by 64 collision frames and a first argument of 1.4f.
		AircraftType carrier = new AircraftType(1.4f, slotC, 0.625f, 30f, 5, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_CARRIER_B2_W_HD));
		carrier.collisionRegions = new CollisionCircle[][] {
			{ new CollisionCircle(25, 8, 64, 64, 2, s) },
			{ new CollisionCircle(25, 54, 64, 64, 2, s) },
			{ new CollisionCircle(30, 14, 64, 64, 2, s) },
			{ new CollisionCircle(30, 49, 64, 64, 2, s) },
			{ new CollisionCircle(34, 32, 64, 64, 12, s) },
		};
		carrier.spriteScale = 0.75555557f;
		// Pairs the carrier with the special plane, so carrierEndTurn serves both.
		carrierGroup = new TargetArrayFilter(carrier, carrierSpecialPlane);

		AircraftType planeLayout = new AircraftType(2f, 0, 0.775f, 20f, 1, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_MEDIUM_PLANE_HD));
		planeLayout.collisionRegions = new CollisionCircle[][] {
			{ new CollisionCircle(20, 20, 40, 40, 14, s) },
			{ new CollisionCircle(23.5f, 5, 40, 40, 1.8f, s) },
			{ new CollisionCircle(23.5f, 35, 40, 40, 1.8f, s) },
		};
		planeLayout.spriteScale = 0.53333336f;
		// No collisionRegions are set for fastPlaneLayout or heliLayout in this method.
		AircraftType fastPlaneLayout = new AircraftType(2f, slotB, 1.2f, 15f, 1, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_FAST_PLANE_HD));
		fastPlaneLayout.spriteScale = 0.53333336f;
		fastPlaneGroup = new TargetArrayFilter(planeLayout, fastPlaneLayout);

		AircraftType smallPlaneLayout = new AircraftType(2f, 0, 0.525f, 16f, 2, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_SMALL_PLANE_HD));
		smallPlaneLayout.collisionRegions = new CollisionCircle[][] {
			{ new CollisionCircle(27, 23, 48, 48, 9, s) },
			{ new CollisionCircle(28, 9, 48, 48, 3, s) },
			{ new CollisionCircle(28, 39, 48, 48, 3, s) },
			{ new CollisionCircle(15, 20, 48, 48, 2, s) },
			{ new CollisionCircle(15, 28, 48, 48, 2, s) },
		};
		smallPlaneLayout.spriteScale = 0.53333336f;
		smallPlaneGroup = new TargetArrayFilter(smallPlaneLayout);

		AircraftType heliLayout = new AircraftType(1f, 0, 0.405f, 11.5f, 3, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI1_HD), ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI2_HD), ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI3_HD));
		heliGroup = new TargetArrayFilter(heliLayout);
		heliLayout.spriteScale = 0.53333336f;

		AircraftType militaryHeliLayout = new AircraftType(1.33f, 0, 0.45f, 19f, 6, s, ScaledBitmapDefinitions.getTexture(Drawable.FLY_MILITARY_HELI1_HD), ScaledBitmapDefinitions.getTexture(Drawable.FLY_MILITARY_HELI2_HD), ScaledBitmapDefinitions.getTexture(Drawable.FLY_MILITARY_HELI3_HD));
		militaryHeliLayout.collisionRegions = new CollisionCircle[][] {
			{ new CollisionCircle(29.5f, 24.5f, 48, 48, 13, s) },
			{ new CollisionCircle(9, 24.5f, 48, 48, 2, s) },
			{ new CollisionCircle(13, 24.5f, 48, 48, 2, s) },
		};
		militaryHeliLayout.spriteScale = 0.53333336f;
		militaryHeliGroup = new TargetArrayFilter(militaryHeliLayout);

		// Eight entries; carrierSpecial is not among them.
		planes = new AircraftType[] {
				cargoPlane,
				hugeCargoPlane,
				carrier,
				militaryHeliLayout,
				planeLayout,
				fastPlaneLayout,
				smallPlaneLayout,
				heliLayout,
		};

		// There is one end-turn runway for each of these four groups. militaryHeliGroup and
		// heliGroup are served only by the landing pads.
		CurvedPath carrierEndTurn = new CurvedPath(285, 317, 359, 412, ox, s * sf, s, carrierGroup);

		CurvedPath cargoPlaneEndTurn = new CurvedPath(414, 423, 365, 397, ox, s * sf, s, cargoGroup);

		CurvedPath planeEndTurn = new CurvedPath(801, 135, 988, 134, ox, s * sf, s, fastPlaneGroup);

		CurvedPath helicopterEndTurn = new CurvedPath(924, 253, 1006, 181, ox, s * sf, s, smallPlaneGroup);

		runways = new CurvedPath[] {
				carrierEndTurn,
				cargoPlaneEndTurn,
				planeEndTurn,
				helicopterEndTurn,
		};

		// Two pads take militaryHeliGroup and one takes heliGroup, and none takes a group that
		// also has a runway.
		landingPads = new StraightSegment[] {
				new StraightSegment(382, 475, ox, s * sf, s, militaryHeliGroup),
				new StraightSegment(350, 367, ox, s * sf, s, militaryHeliGroup),
				new StraightSegment(1054, 219, ox, s * sf, s, heliGroup),
		};

		// Icons come from getOrCreateTexture with GLRegistry.shortLibrary, not getTexture like the sprites.
		// Every type in planes shares one icon, and only the special plane gets its own.
		Texture normalIcon = ScaledBitmapDefinitions.getOrCreateTexture(GLRegistry.shortLibrary, Drawable.ARRIVAL_WARNING_NORMALHD);
		cargoPlane.icon = normalIcon;
		hugeCargoPlane.icon = normalIcon;
		carrier.icon = normalIcon;
		militaryHeliLayout.icon = normalIcon;
		planeLayout.icon = normalIcon;
		fastPlaneLayout.icon = normalIcon;
		smallPlaneLayout.icon = normalIcon;
		heliLayout.icon = normalIcon;
		carrierSpecial.icon = ScaledBitmapDefinitions.getOrCreateTexture(GLRegistry.shortLibrary, Drawable.ARRIVAL_WARNING_SPECIALHD);
	}

	@Override
	public final int getMaxPlanes() {
		return 7;
	}

	@Override
	public final int getTimeLimit() {
		return 30;
	}

	@Override
	public final int[] getLevelDelays() {
		return levelDelayInts;
	}

	@Override
	public final int[] getSpawnDelays() {
		return spawnDelayInts;
	}

	@Override
	public final int[] getInAirLimits() {
		return inAirLimits;
	}

	@Override
	public final AircraftType getSpecialPlane() {
		return carrierSpecialPlane;
	}

	@Override
	public final boolean isBonusEnabled() {
		return false;
	}

	/**
	 * Always throws, so callers must not ask this map for a cargo variant.
	 */
	@Override
	public final AirControlMap getCargoVariant() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Overrides the true inherited from ScaledAndCroppedMap.
	 */
	@Override
	public final boolean isTimed() {
		return false;
	}

	@Override
	public final boolean isLocked() {
		return true;
	}
}
