package crypto;

/**
 * Plane geometry for path snapping. Angles passed as degrees where named so; angle() returns
 * radians. Distances named "Distance" between a point or segment and a segment are squared.
 */
public final class GeomUtil {
    private GeomUtil() {
    }

    /** Direction from (x1, y1) to (x2, y2) in radians. */
    public static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.atan2(y2 - y1, x2 - x1);
    }

    /** Squared distance between two whole-unit points. */
    public static float distanceSquared(int x1, int y1, int x2, int y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return dx * dx + dy * dy;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** True if value lies on the arc from min to max (degrees), going counter-clockwise, with wrap-around. */
    public static boolean isAngleInRange(float min, float value, float max) {
        float span = normalize(max - min);
        float offset = normalize(value - min);
        return offset <= span;
    }

    private static float normalize(float degrees) {
        float d = degrees % 360f;
        return d < 0 ? d + 360f : d;
    }

    /** Squared distance from (px, py) to the segment (x1, y1)-(x2, y2). */
    public static float pointToSegmentDistance(float x1, float y1, float x2, float y2, float px, float py) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lenSq = dx * dx + dy * dy;
        float t = lenSq == 0 ? 0 : ((px - x1) * dx + (py - y1) * dy) / lenSq;
        t = t < 0 ? 0 : (t > 1 ? 1 : t);
        float cx = x1 + t * dx - px;
        float cy = y1 + t * dy - py;
        return cx * cx + cy * cy;
    }

    /** Squared distance between the segments (ax1, ay1)-(ax2, ay2) and (bx1, by1)-(bx2, by2); 0 if they cross. */
    public static float segmentDistance(float ax1, float ay1, float ax2, float ay2, float bx1, float by1, float bx2, float by2) {
        if (crossesCurve(ax1, ay1, ax2, ay2, bx1, by1, bx2, by2)) {
            return 0;
        }
        float d = pointToSegmentDistance(bx1, by1, bx2, by2, ax1, ay1);
        d = Math.min(d, pointToSegmentDistance(bx1, by1, bx2, by2, ax2, ay2));
        d = Math.min(d, pointToSegmentDistance(ax1, ay1, ax2, ay2, bx1, by1));
        return Math.min(d, pointToSegmentDistance(ax1, ay1, ax2, ay2, bx2, by2));
    }

    /** True if (px, py) is within the snapping corner radius of the segment (x1, y1)-(x2, y2). */
    public static boolean isNearCurve(float px, float py, float x1, float y1, float x2, float y2) {
        return pointToSegmentDistance(x1, y1, x2, y2, px, py) < BallPathController.CORNER_RADIUS_SQUARED;
    }

    /** True if the segments (ax1, ay1)-(ax2, ay2) and (bx1, by1)-(bx2, by2) intersect. */
    public static boolean crossesCurve(float ax1, float ay1, float ax2, float ay2, float bx1, float by1, float bx2, float by2) {
        float d1 = cross(bx1, by1, bx2, by2, ax1, ay1);
        float d2 = cross(bx1, by1, bx2, by2, ax2, ay2);
        float d3 = cross(ax1, ay1, ax2, ay2, bx1, by1);
        float d4 = cross(ax1, ay1, ax2, ay2, bx2, by2);
        return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
    }

    private static float cross(float x1, float y1, float x2, float y2, float px, float py) {
        return (x2 - x1) * (py - y1) - (y2 - y1) * (px - x1);
    }
}
