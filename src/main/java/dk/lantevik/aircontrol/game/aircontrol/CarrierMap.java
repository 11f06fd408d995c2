/*
 * Builds the carrier map: two runways, two helicopter pads and five aircraft types, all sized from
 * the scale values the base layout sets. layout creates each type with its textures and collision
 * circles and groups the types into target filters. It then hands each filter to a runway or pad,
 * so each spot accepts only the types in its filter. The special plane can be reached through the
 * first runway's filter and through getSpecialPlane, but it is not in planes, so setup neither
 * numbers it nor checks its color. Difficulty comes from the fixed static tables of limits and
 * delays.
 */
package dk.lantevik.aircontrol.game.aircontrol;

import crypto.AircraftType;
import crypto.CurvedPath;
import crypto.CollisionCircle;
import crypto.StraightSegment;
import crypto.TargetArrayFilter;
import crypto.Texture;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrolhdfull.R;

public class CarrierMap extends ScaledAndCroppedMap
{
    private static final int[] IN_AIR_LIMITS;
    private static final int[] LEVEL_DELAYS;
    private static final int[] SPAWN_DELAYS;
    public static final int[] COLORS;
    /**
     * The filters are rebuilt on every layout. The runways and pads hold the instances made in the
     * same pass.
     */
    private TargetArrayFilter bomberTargets;
    private TargetArrayFilter jetTargets;
    private TargetArrayFilter heliTargets;
    /**
     * This stays null until layout runs, and getSpecialPlane returns it directly.
     */
    private AircraftType specialPlane;
    
    public CarrierMap()
    {
        super(AirControlMap.GameType.AirControl, R.string.map_title_blue_ocean, true, ScaledBitmapDefinitions.Drawable.mapCarrier, 480);
    }
    
    @Override
    protected final void layout(float width, float height)
    {
        // super.layout sets scale, scaleFactor and offsetX, which are copied into locals below,
        // so it must run first.
        super.layout(width, height);
        // COLORS has one entry, so setup accepts only planes whose color is 0.
        colors = COLORS;
        // These fields are copied into locals so every type, circle and path in this pass uses the
        // same values.
        float scale = this.scale;
        float scaleFactor = this.scaleFactor;
        float offsetX = this.offsetX;
        // Every type except the helicopter passes a one-element texture array and a single second
        // texture.
        specialPlane = new AircraftType(2.0f, 5, 4.5f, 18.0f, 10.0f, scale,
			new Texture[] { ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_SPECIAL_C) },
			ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_SPECIAL_W));
        // Each inner array holds exactly one circle, and all of them take scale alone.
        specialPlane.collisionRegions = new CollisionCircle[][] {
    			new CollisionCircle[] { new CollisionCircle(22.0F, 24.5F, 48, 48, 10.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(23.0F, 8.0F, 48, 48, 1.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(23.0F, 40.0F, 48, 48, 1.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(12.0F, 24.0F, 48, 48, 5.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(36.0F, 24.0F, 48, 48, 2.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(39.0F, 24.0F, 48, 48, 1.0F, scale) },
    		};
    		specialPlane.fixedTime = true;
    		// jet and heli share the same second argument, 0. jet, superJet, b2 and the special
    		// plane each pass a different one.
    		AircraftType jet = new AircraftType(2.0F, 0, 1.85F, 19.0F, 10.0F, scale,
    			new Texture[] { ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_JET_C) },
    			ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_JET_W));
    		jet.collisionRegions = new CollisionCircle[][] {
    			new CollisionCircle[] { new CollisionCircle(19.0F, 24.0F, 48, 48, 8.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(16.0F, 10.0F, 48, 48, 3.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(16.0F, 38.0F, 48, 48, 3.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(8.0F, 24.0F, 48, 48, 4.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(35.0F, 24.0F, 48, 48, 2.0F, scale) },
    		};
    		AircraftType superJet = new AircraftType(2.0F, 1, 2.6F, 22.0F, 10.0F, scale,
    			new Texture[] { ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_SUPERJET_C) },
    			ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_SUPERJET_W));
    		superJet.collisionRegions = new CollisionCircle[][] {
    			new CollisionCircle[] { new CollisionCircle(17.0F, 24.0F, 48, 48, 9.5F, scale) },
    			new CollisionCircle[] { new CollisionCircle(37.0F, 24.0F, 48, 48, 2.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(10.5F, 37.0F, 48, 48, 3.5F, scale) },
    			new CollisionCircle[] { new CollisionCircle(10.5F, 11.0F, 48, 48, 3.5F, scale) },
    		};
            // jetTargets is built from superJet and jet only. It is used by the second
            // runway.
            jetTargets = new TargetArrayFilter(new AircraftType[] { superJet, jet });
            // b2 is the only type built with 1.4f as its first argument. The other types here use
            // 2.0F.
            AircraftType b2 = new AircraftType(1.4f, 3, 1.25f, 30.0f, 10.0f, scale,
				new Texture[] { ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_B2_C) },
				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_B2_W));
    		// The bomber's collision circles use a 64 by 64 grid, while the other types use 48 by 48.
    		b2.collisionRegions = new CollisionCircle[][] {
    			new CollisionCircle[] { new CollisionCircle(24.0F, 5.0F, 64, 64, 2.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(24.0F, 57.0F, 64, 64, 2.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(29.0F, 11.0F, 64, 64, 2.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(29.0F, 52.0F, 64, 64, 2.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(34.0F, 32.0F, 64, 64, 14.0F, scale) },
    		};
    		b2.spriteScale = 1.41666663F;
    		// The first runway accepts both the B2 and the special plane.
    		bomberTargets = new TargetArrayFilter(new AircraftType[] { b2, specialPlane });
    		// The helicopter is the only type given three textures in each array. anim holds the C
    		// frames and bare holds the W frames.
    		Texture[] anim = new Texture[] {
    				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_HELI1_C),
    				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_HELI2_C),
    				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_HELI3_C)
    			};
    			Texture[] bare = new Texture[] {
    				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_HELI1_W),
    				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_HELI2_W),
    				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.FLY_CARRIER_HELI3_W)
    			};
    		// heli is listed alone in heliTargets, so only helicopters can use the two pads.
    		AircraftType heli = new AircraftType(2.0F, 0, 0.9F, 19.0F, 10.0F, scale, anim, bare);
    		heli.collisionRegions = new CollisionCircle[][] {
    			new CollisionCircle[] { new CollisionCircle(29.5F, 24.5F, 48, 48, 13.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(9.0F, 24.5F, 48, 48, 2.0F, scale) },
    			new CollisionCircle[] { new CollisionCircle(13.0F, 24.5F, 48, 48, 2.0F, scale) },
    		};
    		heliTargets = new TargetArrayFilter(new AircraftType[] { heli });
    		// This order fixes typeIndex in setup: jet 0, superJet 1, b2 2, heli 3.
    		planes = new AircraftType[] { jet, superJet, b2, heli };
    		// Runways and landing pads take scale * scaleFactor, while collision circles take scale alone.
    		runways = new CurvedPath[] {
    				new CurvedPath(297.0F, 235.0F, 385.0F, 235.0F, offsetX, scale * scaleFactor, scale, bomberTargets),
    				new CurvedPath(515.0F, 183.0F, 435.0F, 218.0F, offsetX, scale * scaleFactor, scale, jetTargets),
    			};
    		// Both landing pads share one heliTargets filter.
    		landingPads = new StraightSegment[] {
    				new StraightSegment(403.0F, 206.0F, offsetX, scale * scaleFactor, scale, heliTargets),
    				new StraightSegment(544.0F, 259.0F, offsetX, scale * scaleFactor, scale, heliTargets)
    			};
    }
    
    static
    {
        // The tables have different lengths: 11 in-air limits, 23 spawn delays and 23 level
        // delays.
        IN_AIR_LIMITS = new int[] { 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 16 };
        SPAWN_DELAYS = new int[] { 3000, 3000, 3500, 4000, 4250, 4500, 4500, 4500, 4000, 3500, 3500, 3500, 3250, 3250, 3250, 3250, 3250, 3250, 3250, 3250, 3250, 3250, 3250 };
        COLORS = new int[] { -1 };
        LEVEL_DELAYS = new int[] { 5500, 5000, 4500, 4000, 3750, 3500, 3300, 3100, 2950, 2800, 2650, 2500, 2400, 2300, 2200, 2100, 2000, 1950, 1900, 1875, 1850, 1825, 1800 };
    }
    
    @Override
    public final int getMaxPlanes()
    {
        return 10;
    }
    
    @Override
    public final int getTimeLimit()
    {
        // isTimed returns false, so this limit of 40 belongs to a map that does not report itself
        // as timed.
        return 40;
    }
    
    @Override
    public final boolean isTimed()
    {
        return false;
    }
    
    @Override
    public final boolean isBonusEnabled()
    {
        return false;
    }
    
    @Override
    public final int[] getLevelDelays()
    {
        // This and the other table getters return the shared static array itself, so writing into
        // it changes it for every CarrierMap.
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
    public final AircraftType getSpecialPlane()
    {
        // This is null if called before setup has run layout.
        return specialPlane;
    }

    @Override
    public final AirControlMap getCargoVariant()
    {
        // The carrier map has no cargo variant, so asking for one always throws.
        throw new UnsupportedOperationException();
    }
}
