package crypto;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

/** In-game button that is pressed when a touch lands near its location. */
public abstract class HudButton {
	/** Center of the button */
	public float x, y;
	/** Touch radius used by containsPoint() */
	int hitRadius = 40;
	/** Current button image */
	public Texture image;
	/** Highlight sprite shown when the button is pressed. */
	public final FadingSprite sprite;

	/** Sets location and image that will be displayed. */
	public HudButton(float x, float y, Texture image) {
		this.x = x;
		this.y = y;
		this.image = image;
		// Null pool, so the highlight is never returned to a pool when it ends.
		sprite = new FadingSprite(null);
		sprite.image = GLRegistry.longLibrary.getTexture(R.raw.effect_fg_planehighlight_320);
		sprite.x = x;
		sprite.y = y;
		sprite.centered = true;
		// The texture is sized for a 320-wide screen; a 640-wide screen gives scale 2.
		sprite.scale = GLRegistry.glSettings.gameWidth / 320f;
	}

	/** Starts the highlight when the user presses. */
	public void onPress() {
		sprite.startTime = (int)(System.nanoTime()/1000000);
		sprite.duration = 500;
		// fadeStart 0: the highlight fades from full over 500 ms.
		sprite.fadeStart = (int)(sprite.duration * 0F);
	}

	/** Returns true if finger position is on icon. */
	public final boolean containsPoint(float x, float y) {
		x = this.x - x;
		y = this.y - y;
		// Strictly inside the circle; with hitRadius 40 the squared limit is 1600.
		return x*x + y*y < hitRadius * hitRadius;
	}

	public boolean isActive() {
		return true;
	}
}
