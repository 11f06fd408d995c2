package crypto;

/**
 * One collision circle of an aircraft, in aircraft-local units: the offset from the sprite centre
 * (point (x, y) on a frameWidth x frameHeight sprite) and the radius, both times scale.
 */
public final class CollisionCircle {
    public final float offsetX;
    public final float offsetY;
    public final float radius;

    public CollisionCircle(float x, float y, int frameWidth, int frameHeight, float radius, float scale) {
        this.offsetX = (x - frameWidth / 2f) * scale;
        this.offsetY = (y - frameHeight / 2f) * scale;
        this.radius = radius * scale;
    }

    /** A circle at the centre. */
    public CollisionCircle(float radius) {
        this.offsetX = 0;
        this.offsetY = 0;
        this.radius = radius;
    }
}
