package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.opengl.GLRegistry;

/**
 * Makes the bottom layer of a game screen: the map's image, stretched across by the map's
 * scaleFactor from x = offsetX and fitted to the screen height, as the map's coordinates are.
 */
public final class LayerFactory {
    private LayerFactory() {
    }

    public static DrawTask create(AirControlMap map, GameScreen game) {
        return new MapLayer(map, game);
    }

    private static final class MapLayer extends DrawTask {
        private final AirControlMap map;
        private final Texture image;

        MapLayer(AirControlMap map, GameScreen game) {
            super(game);
            this.map = map;
            this.image = map.getBitmap();
        }

        @Override
        public final void draw() {
            DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
            bitmap.setTexture(image);
            float stretch = map.scaleFactor > 0 ? map.scaleFactor : 1f;
            bitmap.setScale(stretch, GLRegistry.glSettings.gameHeight / image.height);
            GLRegistry.spriteBatcher.draw(bitmap, map.offsetX, 0, 0);
        }
    }
}
