/*
 * Defines the desert cargo mode. It uses the same backdrop and runway endpoints as DesertMap, but
 * it has no branch polylines, no landing pads and five plane types. layout takes its horizontal
 * stretch from DesertMap.computeScale and builds two runways, each with its own new
 * SingleTargetFilter. The constructor passes CargoMap, so getDisplayName returns
 * "DesertCargoModeMap:CargoMap", and it passes false for visible.
 */
package dk.lantevik.aircontrol.game.aircontrol;

import crypto.AircraftType;
import crypto.CurvedPath;
import crypto.SingleTargetFilter;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrolhdfull.R;

public class DesertCargoModeMap extends AirControlMap
{
    private static final int[] IN_AIR_LIMITS;
    private static final int[] SPAWN_DELAYS;
    private static final int[] LEVEL_DELAYS;
    private static final int[] COLOR_JOIN_LEVELS;
    private static final int[] COLORS;

    @Override
    public final boolean isTimed()
    {
        return true;
    }
    
    @Override
    public final boolean isBonusEnabled()
    {
        return true;
    }
    
    @Override
    protected final void layout(float width, float height)
    {
        // COLORS has five entries, so each plane's color must be between 0 and 4.
        colors = COLORS;
        // Only the horizontal stretch is applied. offsetX is never set here and stays 0, and the
        // runways and planes get a waypoint scale of 1.0.
        float scale = DesertMap.computeScale(width, height);
        scaleFactor = scale;
        // These endpoints match DesertMap's two runways, so both modes share the same landing
        // spots.
        runways = new CurvedPath[] {
    			new CurvedPath(508.0F, 398.0F, 280.0F, 398.0F, 0.0F, 1.0F * scale, 1.0F, new SingleTargetFilter()),
    			new CurvedPath(127.0F, 158.0F, 129.0F, 319.0F, 0.0F, 1.0F * scale, 1.0F, new SingleTargetFilter())
    		};
    		AircraftType medium = new AircraftType(2.0F, 0, 1.05F, 15.0F, 0, 1.0F, ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_MEDIUM_PLANE));
    		AircraftType fast = new AircraftType(2.0F, 2, 1.05F, 15.0F, 0, 1.0F, ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_FAST_PLANE));
    		AircraftType small = new AircraftType(2.0F, 0, 1.05F, 11.0F, 0, 1.0F, ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_SMALL_PLANE));
    		// The two cargo jets come first, so setup gives them typeIndex 0 and 1, then medium 2,
    		// fast 3 and small 4.
    		planes = new AircraftType[] { new AircraftType(2.0F, 6, 1.05F, 12.0F, 0, 1.0F, ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_CARGO_JET)),
    				new AircraftType(2.0F, 10, 1.05F, 12.0F, 0, 1.0F, ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_CARGO_SUPERJET)), medium, fast, small };
    }
    
    @Override
    public final AirControlMap getCargoVariant()
    {
        // This map is already the cargo variant, so asking for another throws.
        throw new UnsupportedOperationException();
    }
    
    public DesertCargoModeMap()
    { 
        super(AirControlMap.GameType.CargoMap, R.string.map_title_desert_river_cargo, false, ScaledBitmapDefinitions.Drawable.mapDesert);
    }

    static
    {
        // The tables have different lengths: 5 in-air limits, 12 spawn delays and 4 level delays.
        IN_AIR_LIMITS = new int[] { 4, 4, 6, 6, 6 };
        SPAWN_DELAYS = new int[] { 3000, 5000, 6000, 6500, 7000, 7000, 7000, 7000, 6500, 6000, 5500, 5000 };
        LEVEL_DELAYS = new int[] { 6000, 5500, 5500, 5500 };
        // getColorJoinLevels returns COLOR_JOIN_LEVELS, while the setup check uses COLORS.
        COLOR_JOIN_LEVELS = new int[] { 1, 4, 10 };
        COLORS = new int[] { -1090319, -12461239, -2381247, -959377, -12997924 };
    }
    
    @Override
    public final int getMaxPlanes()
    {
        // Up to 30 planes, against 20 on DesertMap.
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
        return COLOR_JOIN_LEVELS;
    }
}
