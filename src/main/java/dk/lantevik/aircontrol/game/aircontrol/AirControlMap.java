/*
 * Base type for game maps. Each subclass fills the public runways, planes, landingPads and colors
 * arrays in layout and reports its timing and limits through the abstract getters. setup runs
 * layout, then numbers each plane type by its position and checks its color index against colors.
 * getDisplayName, built from the class name and the game type, feeds hashName, which sums each
 * character weighted by its position.
 */
package dk.lantevik.aircontrol.game.aircontrol;

import crypto.AircraftType;
import crypto.AppContext;
import crypto.CurvedPath;
import crypto.StraightSegment;
import crypto.Texture;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;

public abstract class AirControlMap
{
	public final String name;
	public final AirControlMap.GameType gameType;
	public final boolean visible;
	/**
	 * These arrays default to empty rather than null, so a map that has not run setup still
	 * exposes zero-length arrays.
	 */
	public int[] colors = new int[]{};
	public CurvedPath[] runways = new CurvedPath[]{};
	public AircraftType[] planes = new AircraftType[]{};
	public StraightSegment[] landingPads = new StraightSegment[]{};
	public boolean flipped = false;
	public float scaleFactor;
	public float offsetX;
	
	protected final ScaledBitmapDefinitions.Drawable drawable;
	
	public AirControlMap(AirControlMap.GameType gameType, int nameId, boolean visible, ScaledBitmapDefinitions.Drawable drawable)
	{
		this.gameType = gameType;
		this.drawable = drawable;
		this.name = AppContext.context.getString(nameId);
		this.visible = visible;
	}
	
	/**
	 * setup is final, so every map follows the same order: layout must fill planes and colors
	 * before the two loops read them.
	 */
	public final void setup(float width, float height)
	{
		layout(width, height);
		for (int i = 0; i < planes.length; i++)
		{
			// typeIndex equals the type's position in planes, so the third entry gets 2.
			planes[i].typeIndex = i;
		}
		for (int i = 0; i < planes.length; i++)
		{
			AircraftType p = planes[i];
			int color = p.color;
			// Each plane's color indexes colors and must lie in [0, colors.length). Otherwise
			// setup fails fast.
			if (color < 0 || color >= colors.length)
			{
				throw new IllegalStateException("Invalid colors in map: " + name + ", Colors: " + colors.length + ", index=" + color + ", planenumber: " + i);
			}
		}
	}
	
	public abstract boolean isTimed();
	public abstract boolean isBonusEnabled();
	public abstract int[] getLevelDelays();
	public abstract int[] getSpawnDelays();
	public abstract int[] getInAirLimits();
	public abstract int getMaxPlanes();
	public abstract int getTimeLimit();
	public abstract AirControlMap getCargoVariant();
	protected abstract void layout(float width, float height);
	
	public AircraftType getSpecialPlane()
	{
		return null;
	}
	
	public int[] getColorJoinLevels()
	{
		return new int[]{};
	}

	public final Texture getBitmap()
	{
		return ScaledBitmapDefinitions.getTexture(drawable);
	}
	
	public final String getDisplayName()
	{
		// Enum toString gives the constant's name. A CargoMap subclass named X therefore returns
		// "X:CargoMap", and an AirControl one returns just "X".
		String postfix = gameType == AirControlMap.GameType.AirControl ? "" : ":" + gameType;
		return getClass().getSimpleName() + postfix;
	}
	
	public final int getNameHash()
	{
		return hashName(getDisplayName());
	}
	
	// Sum of each character weighted by its position
	public static int hashName(String name)
	{
		char[] chars = new char[name.length()];
		name.getChars(0, name.length(), chars, 0);
		int hash = 0;
		for (int i = 0; i < chars.length; i++)
		{
			// The first character has weight zero and never affects the result. For "ab" the hash
			// is 97*0 + 98*1 = 98. Long names can overflow int and wrap around.
			hash += chars[i] * i;
		}
		return hash;
	}
	
	public boolean isLocked()
	{
		return false;
	}

	public static enum GameType
	{
		AirControl,
		CargoMap;
	}
}
