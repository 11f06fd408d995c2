/*
 * Builds one boundary track from normalized end points, scaling x by width plus an offset and y by
 * height. It places two control points 15 and 30 scaled units from the start, toward the end, and
 * keeps the direction angle in radians and degrees. Polylines added later are scaled and shifted
 * the same way, and the segment's target filter is handed out through getFilter.
 */
package crypto;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a segment boundary track.
 */
public final class CurvedPath implements Segment {

	/** Shared empty. */
	public static final Vector2[] EMPTY_POLYLINES = new Vector2[0];

	/** Scaled coordinates of the start, end and control points. */
	public final float startX, endX, startY, endY, control1X, control1Y, control2X, control2Y;

	public final Vector2 start;
	public final Vector2 end;
	public final Vector2 control1;
	public final Vector2 control2;
	public final float angleRadians;
	public final float angleDegrees;
	public final List<Vector2[]> polylines = new ArrayList<Vector2[]>();
	public final TargetFilter filter;
	public Arrow hintArrow;
	public FadingSprite flash;

	public CurvedPath(float x1, float y1, float x2, float y2, float offset, float width, float height, TargetFilter targetFilter) {
		filter = targetFilter;
		startX = x1 * width + offset;
		startY = y1 * height;
		endX = x2 * width + offset;
		endY = y2 * height;
		float dx = endX - startX;
		float dy = endY - startY;
		// When start equals end, the length is zero, so the direction and both control points
		// become NaN.
		float lNorm = (float) Math.sqrt(dx * dx + dy * dy);
		dx /= lNorm;
		dy /= lNorm;
		float rn = 15;
		// Example: start (0,0) and end (100,0) give direction (1,0), so control1 is (15,0) and
		// control2 is (30,0). These distances are in scaled units, not normalized ones.
		control1X = dx * rn + startX;
		control1Y = dy * rn + startY;
		rn = 30;
		control2X = dx * rn + startX;
		control2Y = dy * rn + startY;
		angleRadians = Geometry.angleBetween(startX, startY, endX, endY);
		// 57.29578 is 180/π, which converts radians to degrees.
		angleDegrees = angleRadians * 57.29578f;
		start = new Vector2(startX, startY);
		control1 = new Vector2(control1X, control1Y);
		control2 = new Vector2(control2X, control2Y);
		end = new Vector2(endX, endY);
	}

	public CurvedPath(float x1, float y1, float x2, float y2, float scaling, TargetFilter filter) {
		// Uses uniform scaling with no offset, so both axes are multiplied by the same factor.
		this(x1, y1, x2, y2, 0f, scaling, scaling, filter);
	}

	/**
	 * points holds interleaved integer x,y pairs; integer division drops an odd trailing value.
	 */
	public final void addPolyline(int[] points, float offsetX, float width, float height) {
		Vector2[] polyline = new Vector2[points.length / 2];
		for (int i = 0; i < polyline.length; i++) {
			polyline[i] = new Vector2(points[i * 2], points[i * 2 + 1]);
			// Each point is scaled like the start and end, then only x is shifted by offsetX; y
			// gets no offset, matching startY.
			polyline[i].set(polyline[i].getX() * width, polyline[i].getY() * height);
			if (DebugFlags.enabled && !Float.isInfinite(width) && !Float.isNaN(width) && !Float.isInfinite(height)) {
				Float.isNaN(height);
			}
			polyline[i].set(polyline[i].getX() + offsetX, polyline[i].getY() + 0f);
			if (DebugFlags.enabled && !Float.isInfinite(polyline[i].getX()) && !Float.isNaN(polyline[i].getX())
					&& !Float.isInfinite(polyline[i].getY())) {
				Float.isNaN(polyline[i].getY());
			}
		}

		// Each call appends a new polyline and keeps the earlier ones.
		polylines.add(polyline);
	}

	@Override
	public final TargetFilter getFilter() {
		return filter;
	}
}
