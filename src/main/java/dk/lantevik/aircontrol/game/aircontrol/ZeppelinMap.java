/*
 * Sets up one map: its colour table, four regular aircraft types and one large special type, the
 * collision circles of each, and two curved runways and one straight landing pad that accept
 * aircraft through type filters. layout builds all of these objects anew from the current scale
 * and offset. The special type is left out of the planes array and is returned by getSpecialPlane,
 * and only the landing pad's filter lists it. The other getters hand out fixed static arrays and
 * constants.
 */
package dk.lantevik.aircontrol.game.aircontrol;

import crypto.AircraftType;
import crypto.CurvedPath;
import crypto.LargeAircraftType;
import crypto.CollisionCircle;
import crypto.StraightSegment;
import crypto.TargetArrayFilter;
import crypto.Texture;
import crypto.Vector2;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrolhdfull.R;

public class ZeppelinMap extends ScaledAndCroppedMap {
	/**
	 * Returned by getInAirLimits.
	 */
	private static final int[] levelIds = new int[] {
			3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 16
	};

	/**
	 * 33 values that fall at every step, from 6000 down to 2725, handed out as they are by
	 * getLevelDelays.
	 */
	private static final int[] distanceSteps = new int[] {
			6000, 5500, 5000, 4750, 4500, 4350,
			4200, 4000, 3850, 3700, 3550, 3450,
			3350, 3275, 3200, 3150, 3125, 3100,
			3075, 3050, 3025, 3000, 2975, 2950,
			2925, 2900, 2875, 2850, 2825, 2800,
			2775, 2750, 2725
	};

	/**
	 * 20 values that climb from 3000 to a peak of 6000 at the seventh and eighth entries, then
	 * ease down to 4000; handed out by getSpawnDelays.
	 */
	private static final int[] timeSteps = new int[] {
			3000, 3000, 4500, 5000, 5500, 5500,
			6000, 6000, 5500, 5000, 5000, 5000,
			5000, 4500, 4500, 4500, 4500, 4500,
			4500, 4000
	};

	/**
	 * Four ARGB colours, each with alpha 0xff and so fully opaque; final fixes only the reference,
	 * and layout shares this very array through colors.
	 */
	public static final int[] mapColors = new int[] {0xffc9b700, 0xffde8027, 0xffcdb679, 0xffe6dd84};

	private TargetArrayFilter bigGroup;
	private TargetArrayFilter smallGroup;
	private TargetArrayFilter mainGroup;
	private AircraftType zeppelin;

	public ZeppelinMap() {
		super(AirControlMap.GameType.AirControl, R.string.map_title_times_of_old, true, ScaledBitmapDefinitions.Drawable.mapZeppelin, 480);
	}

	@Override
	public final boolean isBonusEnabled() {
		return false;
	}

	/**
	 * Builds every aircraft type, group and runway again on each call, so all of them use the
	 * scale current at that call.
	 */
	@Override
	protected final void layout(float width, float height) {
		super.layout(width, height);

		// Assigns the shared static array, not a copy, so a write through colors changes mapColors
		// for every instance.
		colors = mapColors;

		zeppelin = new LargeAircraftType(
				2.0f, 3, 0.3f, 88.0f, 0.2f, scale,
				new Texture[] { ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_ZEPMAP_ZEPPELIN_C) },
				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_ZEPMAP_ZEPPELIN_W));
		// Four regions; the first joins two circles of radius 112 centred at x 93 and at y 114 and
		// -66, 180 apart, and the other three are single circles of radius 5, 5 and 11.
		zeppelin.collisionRegions = new CollisionCircle[][] {
				{
						new CollisionCircle(93.0f, 114.0f, 178, 48, 112.0f, scale),
						new CollisionCircle(93.0f, -66.0f, 178, 48, 112.0f, scale)
				},
				{ new CollisionCircle(24.0f, 37.0f, 178, 48, 5.0f, scale) },
				{ new CollisionCircle(24.0f, 11.0f, 178, 48, 5.0f, scale) },
				{ new CollisionCircle(163.0f, 24.0f, 178, 48, 11.0f, scale) }
		};

		// the zeppelin is bound to a fixed path point
		Vector2 pathPoint = new Vector2(402.0f, 180.0f);
		zeppelin.hasFixedPath = true;
		zeppelin.pathDirection = new Vector2(pathPoint);
		// The heading of (402, 180), about 24.1 degrees, which the zeppelin aims along to land.
		zeppelin.pathHeading = pathPoint.angle();

		AircraftType medium = new AircraftType(
				2.0f, 0, 1.4f, 20.0f, 1, 10.0f, scale,
				new Texture[] { ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_ZEPMAP_MEDIUM_C) },
				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_ZEPMAP_MEDIUM_W));
		// Regions follow a pattern that small and big also use: a pair mirrored about y 24 (7 and
		// 41, that is 24 ± 17), a closer pair (24 ± 3.6), then two circles on y 24, the one at the
		// larger x having the largest radius, 9.
		medium.collisionRegions = new CollisionCircle[][] {
				{ new CollisionCircle(28.7f, 7.0f, 48, 48, 1.5f, scale) },
				{ new CollisionCircle(28.7f, 41.0f, 48, 48, 1.5f, scale) },
				{ new CollisionCircle(13.92f, 20.64f, 48, 48, 1.0f, scale) },
				{ new CollisionCircle(13.92f, 27.84f, 48, 48, 1.0f, scale) },
				{ new CollisionCircle(14.88f, 24.0f, 48, 48, 3.0f, scale) },
				{ new CollisionCircle(28.800001f, 24.0f, 48, 48, 9.0f, scale) }
		};

		AircraftType small = new AircraftType(
				1.0f, 1, 1.0f, 18.0f, 0, 10.0f, scale,
				new Texture[] { ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_ZEPMAP_SMALL_C) },
				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_ZEPMAP_SMALL_W));
		// Same pattern as medium, with 24 ± 13.5 and 24 ± 4 for the two pairs.
		small.collisionRegions = new CollisionCircle[][] {
				{ new CollisionCircle(28.0f, 10.5f, 48, 48, 1.5f, scale) },
				{ new CollisionCircle(28.0f, 37.5f, 48, 48, 1.5f, scale) },
				{ new CollisionCircle(12.0f, 20.0f, 48, 48, 1.0f, scale) },
				{ new CollisionCircle(12.0f, 28.0f, 48, 48, 1.0f, scale) },
				{ new CollisionCircle(13.0f, 24.0f, 48, 48, 3.0f, scale) },
				{ new CollisionCircle(28.0f, 24.0f, 48, 48, 9.0f, scale) }
		};

		AircraftType bigDouble = new AircraftType(1.0f, 2, 2.2f, 24.0f, 2, 10.0f, scale,
				new Texture[] { ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_ZEPMAP_BIG_DOUBLE_C) },
				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_ZEPMAP_BIG_DOUBLE_W));
		// Only three collision regions, and the last one is built from one scaled value instead of
		// coordinates.
		bigDouble.collisionRegions = new CollisionCircle[][] {
				{ new CollisionCircle(21.960001f, 5.0f, 36, 48, 2.0f, scale) },
				{ new CollisionCircle(21.960001f, 43.0f, 36, 48, 2.0f, scale) },
				{ new CollisionCircle(14.400001f * scale) }
		};

		AircraftType big = new AircraftType(2.0f, 0, 1.55f, 23.0f, 2, 10.0f, scale,
				new Texture[] { ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_ZEPMAP_BIG_C) },
				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_ZEPMAP_BIG_W));
		// Same pattern again, with 24 ± 18 and 24 ± 4.8, and radius 4 for the smaller circle on y
		// 24.
		big.collisionRegions = new CollisionCircle[][] {
				{ new CollisionCircle(29.28f, 6.0f, 48, 48, 2.0f, scale) },
				{ new CollisionCircle(29.28f, 42.0f, 48, 48, 2.0f, scale) },
				{ new CollisionCircle(11.04f, 20.16f, 48, 48, 2.0f, scale) },
				{ new CollisionCircle(11.04f, 29.76f, 48, 48, 2.0f, scale) },
				{ new CollisionCircle(12.0f, 24.0f, 48, 48, 4.0f, scale) },
				{ new CollisionCircle(31.199999f, 24.0f, 48, 48, 9.0f, scale) }
		};

		// Each filter lists the types its runway or landing pad applies to. The zeppelin is only in
		// mainGroup, which the landing pad uses.
		bigGroup = new TargetArrayFilter(big, bigDouble);
		// small and medium share the second runway, and big and bigDouble share the first.
		smallGroup = new TargetArrayFilter(small, medium);
		mainGroup = new TargetArrayFilter(zeppelin);

		// Only the four regular types; the zeppelin is kept out and is reached through
		// getSpecialPlane.
		this.planes = new AircraftType[] { small, medium, big, bigDouble };
		// The runways and the landing pad all get the same offsetX, scale * scaleFactor and scale;
		// index 0 takes bigGroup and index 1 smallGroup.
		runways = new CurvedPath[] {
				new CurvedPath(214.0f, 137.0f, 420.0f, 246.0f, offsetX, scale * scaleFactor, scale, bigGroup),
				new CurvedPath(620.0f, 226.0f, 468.0f, 147.0f, offsetX, scale * scaleFactor, scale, smallGroup)
		};
		landingPads = new StraightSegment[] { new StraightSegment(454.0f, 206.0f, offsetX, scale * scaleFactor, scale, mainGroup) };
	}

	@Override
	public final boolean isTimed() {
		return false;
	}

	/**
	 * This map has no cargo variant, and every call throws, so callers must not ask for one.
	 */
	@Override
	public final AirControlMap getCargoVariant() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int getMaxPlanes() {
		return 10;
	}

	/**
	 * Returns the static array itself, so a caller that writes into it alters the values for every
	 * instance; the same holds for the next two getters.
	 */
	@Override
	public final int[] getLevelDelays() {
		return distanceSteps;
	}

	@Override
	public final int[] getSpawnDelays() {
		return timeSteps;
	}

	@Override
	public final int[] getInAirLimits() {
		return levelIds;
	}

	/**
	 * Null before the first layout, and a different object after each layout.
	 */
	@Override
	public final AircraftType getSpecialPlane() {
		return zeppelin;
	}

	@Override
	public final int getTimeLimit() {
		return 40;
	}
}
