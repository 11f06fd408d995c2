package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.opengl.GLRegistry;

/**
 * Cargo mode: at the start of each landing zone that has taken its one kind of aircraft
 * (SingleTargetFilter), a small sprite of that kind in its colour shows which kind it takes.
 */
public final class CargoOverlay extends DrawTask {
    private static final float ICON_SCALE = 0.5f;
    private static final int LAYER = 4;
    private final AirControlMap map;

    public CargoOverlay(GameScreen game, AirControlMap map) {
        super(game);
        this.map = map;
    }

    @Override
    public final void draw() {
        for (CurvedPath zone : map.obstacles) {
            if (zone.filter instanceof SingleTargetFilter) {
                AircraftType type = ((SingleTargetFilter) zone.filter).lastTarget;
                if (type != null && type.frames.length > 0) {
                    DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
                    bitmap.setTexture(type.frames[0]);
                    bitmap.setCentered(true);
                    bitmap.setScale(type.multiplier * ICON_SCALE);
                    bitmap.color = type.firstWave < map.colors.length ? map.colors[type.firstWave] : -1;
                    GLRegistry.spriteBatcher.draw(bitmap, zone.startX, zone.startY, LAYER);
                }
            }
        }
    }
}
