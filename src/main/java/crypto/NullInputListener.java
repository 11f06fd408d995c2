/*
 * Input listener whose callbacks all do nothing. The shared INSTANCE can fill any place that needs
 * a listener but should ignore input.
 */
package crypto;

public final class NullInputListener implements InputListener {

    public static final NullInputListener INSTANCE = new NullInputListener();

    @Override
    public final void onTouch(int action, int rawAction, float x, float y, int pointerId) {

    }

    @Override
    public final void onFrameEnd() {

    }

    @Override
    public final void releaseTouches() {

    }
}
