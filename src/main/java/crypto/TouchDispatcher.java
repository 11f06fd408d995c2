/*
 * Replays the buffered touch events, converting each from screen pixels to game coordinates and
 * handing it to exactly one receiver.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

public final class TouchDispatcher extends TouchEventBuffer {
    private final GameManager manager;

    public TouchDispatcher(GameManager manager) {
        this.manager = manager;
    }

    @Override
    public final void process() {
        for(int i = 0; i < this.count; i++) {
            int action = this.actions[i];
            int rawAction = rawActions[i];
            float x = this.xs[i];
            float y = this.ys[i];
            int pointerId = pointerIds[i];
            GLSettings settings = GLRegistry.glSettings;
            // Convert screen pixels to game coordinates
            x /= settings.scale;
            // For example, a scale of 2 turns pixel (400, 300) into (200, 150).
            y /= settings.scale;
            // The overlay comes first, then the current screen, then the active state's input
            // listener. Only that last receiver also gets the raw action and the pointer id.
            if(manager.overlay != null) {
                manager.overlay.dispatchTouch(action, x, y);
            } else if(manager.currentScreen != null) {
                manager.currentScreen.dispatchTouch(action, x, y);
            } else if(manager.activeState != null) {
                manager.activeState.getInputListener().onTouch(action, rawAction, x, y, pointerId);
            }
        }
    }
}
