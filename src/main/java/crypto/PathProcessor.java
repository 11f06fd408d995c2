/*
 * Base for touch handlers: subclasses implement press, drag, hold and release, and store the last
 * touch position, last path point and a moved flag here.
 */
package crypto;

public abstract class PathProcessor {
    public float lastX;
    public float lastY;
    public final Vector2 lastPathPoint = new Vector2();
    public boolean moved;

    public final static int minMoveDistanceSq = (int) Math.pow(20f * DeviceConfig.density(), 2);

    public abstract void hold();
    public abstract void release(float x, float y);
    public abstract void drag(float x, float y);
    public abstract void press(float x, float y);

}
