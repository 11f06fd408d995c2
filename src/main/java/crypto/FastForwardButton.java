/*
 * Toggles fast forward: each press highlights the button, plays the menu sound, flips the state,
 * swaps the image and posts a SpeedChangeEvent carrying the new state. isActive() reports that
 * state, so after a drag TouchController fires the button only while fast forwarding and only if
 * the touch ends on it.
 */
package crypto;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

/** Toggleable HUD button for changing the game speed. */
public final class FastForwardButton extends HudButton {
	private final Texture fastForwardImage = GLRegistry.longLibrary.getTexture(R.raw.igbtn_fastforward);
	private final Texture playImage = GLRegistry.longLibrary.getTexture(R.raw.igbtn_play);
	GameScreen game;
	boolean fastForwarding;

	public FastForwardButton(GameScreen game, float y) {
		// Both offsets scale with world height. For example, height 480 puts x at 30 and y at 30
		// less than the given value.
		super((int)(30f * game.getWorld().height / 480), y - (int)(game.getWorld().height * 30f / 480),
				GLRegistry.longLibrary.getTexture(R.raw.igbtn_fastforward));
		this.game = game;
		fastForwarding = false;
	}

	@Override
	public final void onPress() {
		super.onPress();
		SoundManager.play(SoundManager.menuOptionSound);
		if (fastForwarding) { // fast forwarding, now stop
			fastForwarding = false;
			image = fastForwardImage;
			game.post(SpeedChangeEvent.obtain(game.getObjectPool(), x, y, fastForwarding));
			hitRadius = 40;
		} else {
			startFastForward();
		}
	}

	/** Turns fast forward on, as pressing the button does. */
	public final void startFastForward() {
		fastForwarding = true;
		image = playImage;
		game.post(SpeedChangeEvent.obtain(game.getObjectPool(), x, y, fastForwarding));
		// While fast forward is on, the touch radius grows from 40 to 140.
		hitRadius = 140;
	}

	@Override
	public final boolean isActive() {
		return fastForwarding;
	}
}
