package crypto;

public abstract class PathProcessor {
    public float radius;
    public float speed;
    public final Vector2 point = new Vector2();
    public boolean dirty;

    /**
     * Squared distance: 20 scaled by density, so 400 at density 1.
     */
    public final static int maxDistanceSq = (int) Math.pow(20f * GameConfig2.density(), 2);

    public abstract void reset();
    public abstract void start(float startRadius, float speed);
    public abstract void drag(float x, float y);
    public abstract void end(float velocityX, float velocityY);

}
