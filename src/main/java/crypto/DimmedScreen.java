/*
 * Dims everything beneath the screen each frame by queuing a black, full-screen quad with opacity
 * dimAlpha. After that it runs the normal screen update.
 */
package crypto;

import dk.lantevik.aircontrol.glguiframework.GLGUIScreen;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.TextureLibrary;

/**
 * A screen that darkens everything under it by dimAlpha (0 leaves it clear).
 */
public abstract class DimmedScreen extends GLGUIScreen {
    /**
     * Shared by all dimmed screens and made on first use, at a time when GLRegistry.uiBatch must
     * already exist.
     */
    private static GridMesh quad;
    public float dimAlpha = 0.5f;

    public DimmedScreen(boolean adsAllowed) {
        super(adsAllowed);
    }

    @Override
    public void update(float delta) {
        if (dimAlpha > 0) {
            if (quad == null) {
                quad = new GridMesh(1, 1, false, false, false, GLRegistry.uiBatch, true, true, true);
                // A unit quad is used, so the grid's scale sets its size in game units.
                quad.setQuadPositions2d(0, 0, TextureLibrary.unitQuad);
            }
            DrawableGrid grid = GLRegistry.drawableFactory.gridPool.obtain();
            grid.mesh = quad;
            grid.setScale(GLRegistry.glSettings.gameWidth, GLRegistry.glSettings.gameHeight);
            grid.color = 0xFF000000;
            grid.opacity = dimAlpha;
            // One layer below the screen's base layer, so the screen's own widgets draw above the
            // dimming.
            GLRegistry.spriteBatcher.draw(grid, 0, 0, baseLayer() - 1);
        }
        super.update(delta);
    }
}
