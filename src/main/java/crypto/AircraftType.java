package crypto;

/**
 * One kind of aircraft on a map: speed, collision radius, colour index, landing padding, sprite
 * scale, sprite frames (coloured and white) and its collision regions.
 */
public class AircraftType {
    /** Turn factor; half of it is the ball's turn speed once a path is set. */
    public float turnSpeed;
    /** Level index from which this type may appear. */
    public int firstLevel;
    /** Speed; times 0.015 gives units per ms. */
    public float maxSpeed;
    /** Collision radius. */
    public float radius;
    /** Index into the map's colours. */
    public int color;
    /** Landing padding, handed to Ball.padding. */
    public float padding;
    public int typeIndex;
    /** Collision regions; each region is a group of circles. */
    public CollisionCircle[][] collisionRegions;
    public boolean fixedTime;
    /** Sprite scale. */
    public float spriteScale;
    /** Arrival warning icon, if the map sets one. */
    public Texture icon;
    public boolean hasFixedPath;
    public Vector2 pathDirection;
    /** Heading in degrees of a fixed path. */
    public float pathHeading;
    /** Sprite frames drawn in the aircraft's colour. */
    public final Texture[] frames;
    /** Sprite frames drawn white over the coloured ones (may be empty). */
    public final Texture[] whiteFrames;

    /** Frames only; the landing padding defaults to 10. */
    public AircraftType(float turnSpeed, int firstLevel, float maxSpeed, float radius, int color, float scale, Texture... frames) {
        this(turnSpeed, firstLevel, maxSpeed, radius, color, 10.0f, scale, frames, new Texture[0]);
    }

    public AircraftType(float turnSpeed, int firstLevel, float maxSpeed, float radius, float padding, float scale, Texture[] frames, Texture... whiteFrames) {
        this(turnSpeed, firstLevel, maxSpeed, radius, 0, padding, scale, frames, whiteFrames);
    }

    public AircraftType(float turnSpeed, int firstLevel, float maxSpeed, float radius, int color, float padding, float scale, Texture[] frames, Texture... whiteFrames) {
        this.turnSpeed = turnSpeed;
        this.firstLevel = firstLevel;
        this.maxSpeed = maxSpeed;
        this.radius = radius;
        this.color = color;
        this.padding = padding;
        this.spriteScale = scale;
        this.frames = frames;
        this.whiteFrames = whiteFrames;
        // one circle of the collision radius at the centre, for types the map gives no regions
        this.collisionRegions = new CollisionCircle[][]{{new CollisionCircle(radius)}};
    }
}
