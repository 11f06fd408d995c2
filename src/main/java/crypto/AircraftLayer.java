package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.opengl.GLRegistry;

/**
 * Draws the aircraft of the world: each one's path line (dashed until it reaches its landing
 * zone), its sprite frame in its colour with the white frame over it, turned to its heading, and
 * the highlight of a touched aircraft. A landed aircraft (no longer visible) fades out over the
 * fade time; a paused one pulses with getAlpha().
 */
public final class AircraftLayer extends DrawTask {
    /** Period of the pulse of paused aircraft, in ms of world time. */
    private static final double PULSE_MS = 1000;
    /** Helicopter frames change every this many ms. */
    private static final int FRAME_MS = 60;
    private static int alpha = 255;

    private final AircraftType[] types;
    private final AirControlMap map;
    private final int fadeMs;
    private final PathLine pathLine = new PathLine(null);

    public AircraftLayer(GameScreen game, AircraftType[] types, AirControlMap map, int fadeMs) {
        super(game);
        this.types = types;
        this.map = map;
        this.fadeMs = fadeMs;
    }

    /** Opacity (0 to 255) of paused aircraft in the current frame. */
    public static int getAlpha() {
        return alpha;
    }

    @Override
    public final void draw() {
        BallWorld world = game.getWorld();
        double now = world.elapsedTime;
        alpha = (int) (127.5 + 127.5 * Math.cos(2 * Math.PI * now / PULSE_MS));
        for (int i = 0; i < world.activeBallCount; i++) {
            Ball ball = world.balls[i];
            float opacity = 1f;
            if (!ball.visible) {
                if (ball.expiryTime < 0 || fadeMs <= 0) {
                    continue;
                }
                opacity = (float) Math.max(0, Math.min(1, (ball.expiryTime - now) / fadeMs));
            } else if (ball.paused) {
                opacity = alpha / 255f;
            }
            BallPathController behaviour = ball.behaviour;
            if (ball.visible && behaviour != null && behaviour.bezierPath != null && !behaviour.bezierPath.isEmpty()) {
                pathLine.owner = behaviour;
                // dashed until the aircraft has reached its landing zone, then the solid landing path
                pathLine.drawLine(1f, -1, !behaviour.arrived);
            }
            drawAircraft(ball, opacity, now);
            if (ball.selected && ball.sprite.image != null) {
                ball.sprite.x = ball.position.x;
                ball.sprite.y = ball.position.y;
                ball.sprite.draw(0.6f);
            }
        }
    }

    private void drawAircraft(Ball ball, float opacity, double now) {
        AircraftType type = ball.definition;
        if (type.frames.length == 0) {
            return;
        }
        int frame = (int) (now / FRAME_MS) % type.frames.length;
        int color = map.colors.length > ball.color && ball.color >= 0 ? map.colors[ball.color] : -1;
        drawFrame(type.frames[frame], ball, color, opacity, 5);
        if (type.whiteFrames.length > 0) {
            drawFrame(type.whiteFrames[frame % type.whiteFrames.length], ball, -1, opacity, 6);
        }
    }

    private static void drawFrame(Texture texture, Ball ball, int color, float opacity, int layer) {
        DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
        bitmap.setTexture(texture);
        bitmap.setCentered(true);
        bitmap.setScale(ball.definition.spriteScale);
        bitmap.rotation = ball.degrees;
        bitmap.color = color;
        bitmap.setOpacity(opacity);
        GLRegistry.spriteBatcher.draw(bitmap, ball.position.x, ball.position.y, layer);
    }
}
