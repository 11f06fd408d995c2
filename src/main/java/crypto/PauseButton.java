/*
 * Pause button placed 30 * height / 480 less than the given point on both axes, for example 60
 * when the height is 960. A press highlights it, plays the menu sound and posts a PauseEvent at
 * its center.
 */
package crypto;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

public final class PauseButton extends HudButton {
	GameScreen game;

	public PauseButton(GameScreen game, float x, float y) {
		super(x - (int)(30f * game.getWorld().height / 480), y - (int)(game.getWorld().height * 30f / 480),
				GLRegistry.longLibrary.getTexture(R.raw.igbtn_pause));
		this.game = game;
	}

	@Override
	public final void onPress() {
		super.onPress();
		SoundManager.play(SoundManager.menuOptionSound);
		game.post(PauseEvent.obtain(game.getObjectPool(), x, y));
	}
}
