/*
 * Lays out the desert river map: four plane types in three groups, two branching runways and one
 * helicopter pad, all sized from the screen height and a horizontal stretch. layout reads the
 * backdrop height and builds the plane types and the filters that tie each type to its landing
 * spot. It then adds three polyline branches to each runway. computeScale is shared with the cargo
 * variant, and getCargoVariant returns a new DesertCargoModeMap.
 */
package dk.lantevik.aircontrol.game.aircontrol;

import crypto.AircraftType;
import crypto.AppContext;
import crypto.BitmapUtil;
import crypto.CurvedPath;
import crypto.StraightSegment;
import crypto.TargetArrayFilter;
import crypto.Texture;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrolhdfull.R;

public class DesertMap extends AirControlMap
{
	/**
	 * These are the group ids passed to each AircraftType. The constructor fixes them at 0, 1 and
	 * 2.
	 */
	private final int primaryGroup;
	private final int secondaryGroup;
	private final int tertiaryGroup;
	
	private static final int[] IN_AIR_LIMITS;
    private static final int[] SPAWN_DELAYS;
    private static final int[] LEVEL_DELAYS;
    public static final int[] COLORS;
    static
    {
        // The tables have different lengths: 9 in-air limits, 12 spawn delays and 19 level delays.
        IN_AIR_LIMITS = new int[] { 4, 4, 6, 6, 8, 12, 12, 12, 16 };
        SPAWN_DELAYS = new int[] { 3000, 5000, 6000, 6000, 6000, 6000, 6000, 5500, 5500, 6000, 5000, 5000 };
        LEVEL_DELAYS = new int[] { 6000, 5750, 5500, 5250, 5000, 4750, 4500, 4350, 4150, 4000, 3900, 3800, 3700, 3600, 3500, 3400, 3300, 3200, 3150 };
        COLORS = new int[] { -959377, -12997924, -4076288 };
    }
    public DesertMap()
    {
    	super(AirControlMap.GameType.AirControl, R.string.map_title_desert_river, false, ScaledBitmapDefinitions.Drawable.mapDesert);
    	primaryGroup = 0;
        secondaryGroup = 1;
        tertiaryGroup = 2;
    }
    
	@Override
	protected final void layout(float width, float height)
	{
		// The height reported by decodeBounds is used only in the waypointScale formula.
		int bitmapHeight = BitmapUtil.decodeBounds(AppContext.context).outHeight;
        // COLORS has three entries, so each plane's color must be between 0 and 2.
        colors = COLORS;
        float scale = computeScale(width, height);
        // For a nonzero bitmapHeight this reduces to height / 480. For example, a screen 720 high
        // gives 1.5.
        float waypointScale = bitmapHeight * (height / bitmapHeight) / 480.0F;
		// primary and medium share primaryGroup, and both are listed in the filter of the fighters
		// runway.
		AircraftType primary = new AircraftType(2.0f, 0, 1.25f, 15.0f, primaryGroup, waypointScale,
    			ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_MEDIUM_PLANE));
    		AircraftType medium = new AircraftType(1.0f, 2, 2.0f, 17.0f, primaryGroup, waypointScale,
    			ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_FAST_PLANE));
    		TargetArrayFilter primaryTargets = new TargetArrayFilter(new AircraftType[] { primary, medium });
    		AircraftType low = new AircraftType(2.0f, 0, 1.1f, 11.0f, secondaryGroup, waypointScale,
    			ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_SMALL_PLANE));
    		TargetArrayFilter secondaryTarget = new TargetArrayFilter(new AircraftType[] { low });
    		Texture[] heli = new Texture[] {
			    		ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_HELI1),
		    			ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_HELI2),
		    			ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_GREEN_HELI3)
    				};
    		// chop is the only type given the three-frame helicopter array, and cannon ties it to
    		// the single landing pad.
    		AircraftType chop = new AircraftType(1.5f, 1, 1.0f, 12.0f, tertiaryGroup, waypointScale, heli);
    		TargetArrayFilter cannon = new TargetArrayFilter(new AircraftType[] { chop });
    		// This order sets typeIndex: primary 0, medium 1, low 2, chop 3.
    		planes = new AircraftType[] { primary, medium, low, chop };
    		// Paths receive waypointScale * scale, while the plane types receive waypointScale
    		// alone.
    		CurvedPath fighters = new CurvedPath(508.0F, 398.0F, 280.0F, 398.0F, 0.0F, waypointScale * scale, waypointScale, primaryTargets);
    		// Each runway gets three polylines of six values. The fighters branches all start at
    		// 264, 400 and the bomber branches at 164, 353. Matching branches on the two runways
    		// end with the same four values.
    		fighters.addPolyline(new int[] { 264, 400, 270, 339, 279, 321 }, 0.0F, waypointScale * scale, waypointScale);
    		fighters.addPolyline(new int[] { 264, 400, 244, 339, 253, 321 }, 0.0F, waypointScale * scale, waypointScale);
    		fighters.addPolyline(new int[] { 264, 400, 218, 339, 227, 321 }, 0.0F, waypointScale * scale, waypointScale);
    		CurvedPath bomber = new CurvedPath(127.0F, 158.0F, 129.0F, 319.0F, 0.0F, waypointScale * scale, waypointScale, secondaryTarget);
    		bomber.addPolyline(new int[] { 164, 353, 270, 339, 279, 321 }, 0.0F, waypointScale * scale, waypointScale);
    		bomber.addPolyline(new int[] { 164, 353, 244, 339, 253, 321 }, 0.0F, waypointScale * scale, waypointScale);
    		bomber.addPolyline(new int[] { 164, 353, 218, 339, 227, 321 }, 0.0F, waypointScale * scale, waypointScale);
    		runways = new CurvedPath[] { fighters, bomber };
    		landingPads = new StraightSegment[] {
    				new StraightSegment(174.0F, 287.0F, 0.0F, waypointScale * scale, waypointScale, cannon)
    			};
    		// This is recomputed last and equals the local scale, so scaleFactor keeps its old
    		// value until the very end of layout.
    		scaleFactor = computeScale(width, height);
	}

	static float computeScale(float width, float height)
    {
        float xScale;
        // The stretch applies only above this ratio. A 1920 by 1080 screen gives 1.778, which is
        // below it, so the result is 1. A 2400 by 1080 screen gives 2.222 / 1.7791667 ≈ 1.249.
        if (width / height > 1.7791667f)
        {
            xScale = width / height / 1.7791667f;
        }
        else
        {
            xScale = 1f;
        }
        return xScale;
    }
	
	@Override
	public final int getMaxPlanes()
	{
		return 20;
	}

	@Override
	public final int getTimeLimit()
	{
		return 100;
	}

	@Override
	public final boolean isTimed()
	{
		return true;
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
	public final boolean isBonusEnabled()
	{
		return true;
	}

	@Override
	public final AirControlMap getCargoVariant()
	{
		// Each call makes a new instance, whose arrays stay empty until its own setup runs.
		return new DesertCargoModeMap();
	}
	
}
