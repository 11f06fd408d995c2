package crypto;

/**
 * Receives touch events and a call at the end of each frame.
 */
public interface InputListener {
    void onTouch(int action, int rawAction, float x, float y, int pointerId);

    void onFrameEnd();

    /** Drops the touches held so far, e.g. when a menu opens over the game. */
    void releaseTouches();
}
