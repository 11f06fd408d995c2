package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rules of the path and geometry types the flight model rests on. */
public class PathGeometryRulesTest {

    /** scale multiplies (path smoothing); setLength keeps the direction (velocity, stroke splitting). */
    @Test
    public void scaleMultipliesAndSetLengthKeepsDirection() {
        BezierPath path = new BezierPath(10);
        path.setStart(2, 2);
        path.addPoint(new Vector2(4, 2));
        path.addPoint(new Vector2(10, 6));
        path.insertPoint(1, new Vector2(6, 2));
        // the control point moves to the midpoint of (2, 2) and the inserted (6, 2)
        assertEquals(new Vector2(4, 2), path.controlPoints.get(1));

        Vector2 velocity = new Vector2(3, 4).setLength(0.03f);
        assertEquals(0.018f, velocity.x, 1e-6f);
        assertEquals(0.024f, velocity.y, 1e-6f);
        assertEquals(new Vector2(0, 0), new Vector2().setLength(5));
        assertEquals(90f, new Vector2(0, 1).angle(), 1e-4f);
    }

    /** update() drops the last segment; removed first points keep absolute indices. */
    @Test
    public void pathWindowKeepsAbsoluteIndices() {
        BezierPath path = new BezierPath(10);
        path.setStart(0, 0);
        path.addPoint(new Vector2(10, 0));
        path.addPoint(new Vector2(20, 0));
        assertEquals(3, path.getSegmentCount());
        path.update();
        assertEquals(2, path.getSegmentCount());
        assertEquals(new Vector2(10, 0), path.getEndPoint());

        PointList list = new PointList(4);
        list.add(1, 1);
        list.add(2, 2);
        list.add(3, 3);
        list.removeFirst();
        assertEquals(new Vector2(2, 2), list.get(0));
        assertEquals(new Vector2(3, 3), list.getAbsolute(2));
        assertEquals(1, list.lastIndex());
        assertEquals(1, list.remainingCapacity());
    }

    @Test
    public void anglesWrapAroundAndDistancesAreSquared() {
        assertTrue(GeomUtil.isAngleInRange(350, 5, 380));
        assertTrue(GeomUtil.isAngleInRange(-10, 355, 10));
        assertFalse(GeomUtil.isAngleInRange(-10, 30, 10));
        assertFalse(GeomUtil.isAngleInRange(10, 0, 180));

        // beyond the segment end the distance is to the end point
        assertEquals(25f, GeomUtil.pointToSegmentDistance(0, 0, 10, 0, 13, 4), 1e-4f);
        assertEquals(16f, GeomUtil.pointToSegmentDistance(0, 0, 10, 0, 5, 4), 1e-4f);
        assertTrue(GeomUtil.crossesCurve(0, 0, 10, 10, 0, 10, 10, 0));
        assertFalse(GeomUtil.crossesCurve(0, 0, 10, 0, 0, 5, 10, 5));
        assertEquals(0f, GeomUtil.segmentDistance(0, 0, 10, 10, 0, 10, 10, 0), 0f);
        assertEquals(25f, GeomUtil.segmentDistance(0, 0, 10, 0, 0, 5, 10, 5), 1e-4f);
        assertEquals((float) Math.PI / 2, Geometry.angle(0, 0, 0, 5), 1e-6f);

        // spawn positions on the screen's perimeter ring: 5 is within 2080 - 10 .. 2080 + 10
        assertTrue(Geometry.overlapsRect(2070, 5, 2090, 2080));
        assertFalse(Geometry.overlapsRect(100, 200, 150, 2080));
    }

    /** A released object is the next one handed out; a full pool grows. */
    @Test
    public void poolsReuseReleasedObjects() {
        ObjectPool pool = new ObjectPool();
        FadingSprite first = (FadingSprite) pool.obtain(FadingSprite.class);
        FadingSprite second = (FadingSprite) pool.obtain(FadingSprite.class);
        first.release();
        assertSame(first, pool.obtain(FadingSprite.class));
        for (int i = 0; i < 20; i++) {
            pool.obtain(FadingSprite.class);
        }
        second.release();
        assertSame(second, pool.obtain(FadingSprite.class));

        Object[] balls = {"a", "b", "c", "d"};
        ArrayUtil.remove(balls, "a", 3);
        assertEquals("[b, c, d, a]", java.util.Arrays.toString(balls));
    }
}
