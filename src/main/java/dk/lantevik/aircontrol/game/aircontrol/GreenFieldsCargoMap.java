/*
 * Defines the green fields cargo map on the scaled-and-cropped base: two runways, five plane
 * types, four colors and no landing pads. layout first lets the base set offsetX, scale and
 * scaleFactor, then builds runways and planes from those values. Bonuses are enabled, and the map
 * has no cargo variant of its own.
 */
package dk.lantevik.aircontrol.game.aircontrol;

import crypto.AircraftType;
import crypto.CurvedPath;
import crypto.SingleTargetFilter;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrolhdfull.R;

public class GreenFieldsCargoMap extends ScaledAndCroppedMap
{
    private static final int[] IN_AIR_LIMITS;
    private static final int[] SPAWN_DELAYS;
    private static final int[] LEVEL_DELAYS;
    private static final int[] COLOR_JOIN_LEVELS;
    static
    {
        // The tables have different lengths: 5 in-air limits, 14 spawn delays and 7 level delays.
        // The color join levels are 1 and 4.
        IN_AIR_LIMITS = new int[] { 4, 4, 6, 6, 6 };
        SPAWN_DELAYS = new int[] { 3000, 5000, 6000, 6500, 7000, 7000, 7000, 7000, 6500, 6000, 5500, 5000, 4500, 4000 };
        LEVEL_DELAYS = new int[] { 6000, 5500, 5500, 5500, 5000, 5000, 5000 };
        COLOR_JOIN_LEVELS = new int[] { 1, 4 };
    }
	
	public GreenFieldsCargoMap()
	{
		// Passing CargoMap makes getDisplayName return "GreenFieldsCargoMap:CargoMap". The map
		// passes false for visible.
		super(AirControlMap.GameType.CargoMap, R.string.map_title_green_fields_cargo, false, ScaledBitmapDefinitions.Drawable.mapGreenFields, 480);
	}

	@Override
	protected final void layout(float width, float height)
	{
		// super.layout sets offsetX, scale and scaleFactor, which are read next.
		super.layout(width, height);
        // A fresh array is built on each layout. With four entries, each plane's color must be
        // between 0 and 3.
        colors = new int[] {
                -1090319,
                -12461239,
                -959377,
                -12997924
            };
        float offsetX = this.offsetX;
        float scale = this.scale;
        float scaleFactor = this.scaleFactor;
        // Both runways use a SingleTargetFilter and scale * scaleFactor, while the waypoint
        // scale is scale alone.
        runways = (new CurvedPath[] {
                new CurvedPath(282F, 177F, 441F, 177F, offsetX, scale * scaleFactor, scale, new SingleTargetFilter()),
                new CurvedPath(446F, 334F, 538F, 254F, offsetX, scale * scaleFactor, scale, new SingleTargetFilter())
            });
        // s reads this.scale again, so it equals the local scale. It is the waypoint scale given
        // to every plane type.
        float s = this.scale;
        AircraftType medium = new AircraftType(2.0F, 0, 1.05F, 15F, 0, s, ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_MEDIUM_PLANE));
        AircraftType fast = new AircraftType(2.0F, 2, 1.05F, 15F, 0, s, ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_FAST_PLANE));
        AircraftType small = new AircraftType(2.0F, 0, 1.05F, 11F, 0, s, ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_SMALL_PLANE));
        // The cargo jets come first, so setup numbers them 0 and 1, then medium 2, fast 3 and
        // small 4.
        planes = (new AircraftType[] {
                new AircraftType(2.0F, 6, 1.05F, 12F, 0, s, ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_CARGO_JET)),
                new AircraftType(2.0F, 10, 1.05F, 12F, 0, s, ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_CARGO_SUPERJET)),
                medium, fast, small
            });
    }

	@Override
	public final int getMaxPlanes()
	{
		// Up to 30 planes with a time limit of 30, the same values as DesertCargoModeMap.
		return 30;
	}

	@Override
	public final int getTimeLimit()
	{
		return 30;
	}

	@Override
	public final int[] getLevelDelays()
	{
		return LEVEL_DELAYS;
	}

	@Override
	public final int[] getSpawnDelays()
	{
		return SPAWN_DELAYS;
	}

	@Override
	public final int[] getInAirLimits()
	{
		return IN_AIR_LIMITS;
	}

	@Override
	public final int[] getColorJoinLevels()
	{
		// This differs from the colors field, which setup checks against plane color values.
		return COLOR_JOIN_LEVELS;
	}

	@Override
	public final boolean isBonusEnabled()
	{
		return true;
	}

	@Override
	public final AirControlMap getCargoVariant()
	{
		// There is no cargo variant here, so calling this always throws.
		throw new UnsupportedOperationException();
	}
	
}
