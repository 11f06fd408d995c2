package crypto;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions.Drawable;
import dk.lantevik.opengl.GLRegistry;

/** Warning markers drawn over flagged aircraft, with a rate-limited proximity sound. */
public final class WarningRenderer extends DrawTask {
	/**
	 * Starts at 0 so the first warning sound always plays; after that at most one plays every 1500
	 * ms.
	 */
	private long nextSoundTime = 0;
	private final Texture planeWarning = ScaledBitmapDefinitions.getTexture(Drawable.PLANE_WARNING);
	private final Texture zeppelinWarning = ScaledBitmapDefinitions.getTexture(Drawable.ZEPPELIN_WARNING);

	public WarningRenderer(GameScreen game) {
		super(game);
	}

	@Override
	public final void draw() {
		BallWorld world = game.getWorld();
		for (int i = 0; i < world.activeBallCount; i++) {
			Ball ball = world.balls[i];
			if (ball.collidedThisStep) {
				DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
				int layer;
				if (ball.definition instanceof LargeAircraftType) {
					bitmap.setTexture(zeppelinWarning);
					layer = 12;
					bitmap.rotation = ball.degrees;
				} else {
					bitmap.setTexture(planeWarning);
					layer = 13;
					bitmap.setScale(ball.definition.spriteScale);
				}
				bitmap.setCentered(true);
				// Paused aircraft take the aircraft layer alpha, scaled from 0–255 to 0–1.
				if (ball.paused)
					bitmap.setOpacity(AircraftLayer.getAlpha() / 255f);
				GLRegistry.spriteBatcher.draw(bitmap, ball.position.x, ball.position.y, layer);
				// ball.warned latches during a collision stretch, so the sound is tried once when
				// a collision begins and is rearmed on the first step without one.
				if (!ball.warned) {
					ball.warned = true;
					// play the warning sound at most once every 1.5 seconds
					if (System.currentTimeMillis() > nextSoundTime) {
						nextSoundTime = System.currentTimeMillis() + 1500;
						SoundManager.play(SoundManager.proximitySound);
					}
				}
			} else
				ball.warned = false;
		}
	}
}
