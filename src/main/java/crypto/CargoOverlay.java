package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.opengl.GLRegistry;

/**
 * Cargo mode: at the start of each landing zone that has taken its one kind of aircraft
 * (SingleTargetFilter), a small sprite of that kind in the cargo colour it took shows which kind it takes.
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
        for (CurvedPath zone : map.runways) {
            if (zone.filter instanceof SingleTargetFilter) {
                SingleTargetFilter gate = (SingleTargetFilter) zone.filter;
                AircraftType type = gate.lastTarget;
                if (type != null && type.frames.length > 0) {
                    DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
                    bitmap.setTexture(type.frames[0]);
                    bitmap.setCentered(true);
                    bitmap.setScale(type.spriteScale * ICON_SCALE);
                    bitmap.color = gate.lastIndex >= 0 && gate.lastIndex < map.colors.length ? map.colors[gate.lastIndex] : -1;
                    GLRegistry.spriteBatcher.draw(bitmap, zone.startX, zone.startY, LAYER);
                }
            }
        }
    }
}
