/*
 * Stores one boundary point scaled from normalized coordinates, x by width plus offset and y by
 * height, both as floats and as a Vector2, along with its target filter. The hintArrows and flash
 * fields are set by callers.
 */
package crypto;

/**
 * Represents a segment of the boundary in a map.
 */
public final class StraightSegment implements Segment {

	/** X coordinate of segment point. */
	public final float x;
	public final float y;
	public final Vector2 point;
	public final TargetFilter filter;
	public CornerArrows hintArrows;
	public FadingSprite flash;

	public StraightSegment(float cx, float cy, float scaling, TargetFilter targetFilter) {
		// Uses uniform scaling with no offset.
		this(cx, cy, 0, scaling, scaling, targetFilter);
	}

	public StraightSegment(float x1, float y1, float offset, float width, float height, TargetFilter targetFilter) {
		x = x1 * width + offset;
		y = y1 * height;
		point = new Vector2(x, y);
		filter = targetFilter;
	}

	@Override
	public final TargetFilter getFilter() {
		return filter;
	}
}
