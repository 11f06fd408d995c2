/*
 * Holds a 2D point or direction as two public float fields. Each setter and arithmetic method
 * changes this vector in place and returns it, so calls chain, as in v.setDifference(a,
 * b).normalize().scale(s). Distances go through the squared form, and only distance takes the
 * square root. Equality compares both components exactly.
 */
package crypto;

/**
 * Mutable 2D vector. Angles are in degrees. {@link #scale(float)} multiplies both components;
 * {@link #setLength(float)} keeps the direction and sets the length.
 */
public final class Vector2 {
    public static final Vector2 ZERO = new Vector2();

    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 v) {
        this.x = v.x;
        this.y = v.y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final Vector2 set(Vector2 v) {
        this.x = v.x;
        this.y = v.y;
        return this;
    }

    public final Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public final Vector2 set(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public final Vector2 setZero() {
        this.x = 0;
        this.y = 0;
        return this;
    }

    /** Sets this to a - b. */
    public final Vector2 setDifference(Vector2 a, Vector2 b) {
        this.x = a.x - b.x;
        this.y = a.y - b.y;
        return this;
    }

    /** Adds f * v. */
    public final Vector2 addScaled(float f, Vector2 v) {
        this.x += f * v.x;
        this.y += f * v.y;
        return this;
    }

    /** Multiplies both components by f. */
    public final Vector2 scale(float f) {
        this.x *= f;
        this.y *= f;
        return this;
    }

    /** Keeps the direction and sets the length to len; a zero vector stays zero. */
    public final Vector2 setLength(float len) {
        // For example, (3, 4) has length 5, so setLength(10) scales by 10 / 5 = 2 and gives (6,
        // 8). The zero check keeps a zero vector from being divided by zero, which would make both
        // components NaN.
        float l = length();
        if (l != 0) {
            scale(len / l);
        }
        return this;
    }

    public final Vector2 normalize() {
        return setLength(1f);
    }

    public final float dot(Vector2 v) {
        return x * v.x + y * v.y;
    }

    /** Heading in degrees, from atan2(y, x). */
    public final float angle() {
        // atan2 takes y first and returns -180 to 180 degrees after conversion: (0, 1) gives 90
        // and (-1, 0) gives 180.
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    public final float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Every distance overload ends in distanceSquared(float, float); callers that only compare
     * distances can use the squared forms and skip the square root.
     */
    public final float distance(Vector2 v) {
        return (float) Math.sqrt(distanceSquared(v.x, v.y));
    }

    public final float distanceSq(Vector2 v) {
        return distanceSquared(v.x, v.y);
    }

    public final float distanceSq(float px, float py) {
        return distanceSquared(px, py);
    }

    public final float distanceSquared(Vector2 v) {
        return distanceSquared(v.x, v.y);
    }

    /**
     * For example, this vector (1, 1) and the point (4, 5) give dx = -3 and dy = -4, so the result
     * is 9 + 16 = 25.
     */
    public final float distanceSquared(float px, float py) {
        float dx = x - px;
        float dy = y - py;
        return dx * dx + dy * dy;
    }

    /**
     * The copy has its own fields, so later changes to either vector leave the other as it was.
     */
    public final Vector2 copy() {
        return new Vector2(this);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Vector2)) {
            return false;
        }
        Vector2 v = (Vector2) o;
        return v.x == x && v.y == y;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
    }

    @Override
    public final String toString() {
        return "(" + x + ", " + y + ")";
    }
}
