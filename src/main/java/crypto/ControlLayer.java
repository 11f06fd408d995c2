package crypto;

import dk.lantevik.opengl.GLRegistry;

/**
 * The controls over the game: the HUD buttons with their press highlight, and the arrival icon of
 * each aircraft still outside the width x height area while it is within marginX * width (or
 * marginY * height) of it, placed at the area's edge.
 */
public final class ControlLayer extends DrawTask {
    private static final int LAYER = 20;
    private final float width;
    private final float height;
    private final float marginX;
    private final float marginY;

    public ControlLayer(GameScreen game, float width, float height, float marginX, float marginY) {
        super(game);
        this.width = width;
        this.height = height;
        this.marginX = marginX * width;
        this.marginY = marginY * height;
    }

    @Override
    public final void draw() {
        HudButtonList buttons = game.getHudButtons();
        if (buttons != null && buttons.enabled) {
            for (int i = 0; i < buttons.count; i++) {
                HudButton button = buttons.buttons[i];
                DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
                bitmap.setTexture(button.image);
                bitmap.setCentered(true);
                GLRegistry.spriteBatcher.draw(bitmap, button.x, button.y, LAYER);
                button.sprite.update();
            }
        }
        BallWorld world = game.getWorld();
        for (int i = 0; i < world.activeBallCount; i++) {
            Ball ball = world.balls[i];
            Texture icon = ball.definition.icon;
            float x = ball.position.x;
            float y = ball.position.y;
            boolean outside = x < 0 || x > width || y < 0 || y > height;
            boolean near = x > -marginX && x < width + marginX && y > -marginY && y < height + marginY;
            if (icon != null && ball.inAir && outside && near) {
                DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
                bitmap.setTexture(icon);
                bitmap.setCentered(true);
                float half = icon.width / 2f;
                GLRegistry.spriteBatcher.draw(bitmap, Math.max(half, Math.min(width - half, x)), Math.max(half, Math.min(height - half, y)), LAYER);
            }
        }
    }
}
