package dk.lantevik.aircontrol.game.aircontrol;

import crypto.Texture;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions.Drawable;

public abstract class ScaledAndCroppedMap extends AirControlMap {
	final float scale;
	private boolean layoutDone;

	public ScaledAndCroppedMap(GameType type, int title, boolean visible, Drawable drawable, int targetRes) {
		super(type, title, visible, drawable);
		// Worked numbers: targetRes 480 gives 1, and 752 gives about 0.638.
		this.scale = 480f / targetRes;
	}

	@Override
	protected void layout(float width, float height) {
		Texture bm = getBitmap();
		float maxWidth = bm.width, maxHeight = bm.height;

		// Fit the map to the screen's aspect ratio and center it horizontally
		float widthScale = 1f, heightScale = 1f;
		float scaleFactor;
		// On a 4:3 screen, 1.333 / 1.5 ≈ 0.889 shrinks the map. An 800x480 screen on a 960x480
		// bitmap keeps scaleFactor 1, and offsetX is (800 − 960) / 2 = −80, cropping 80 per
		// side.
		if (width / height < 1.5f) {
			heightScale = (width / height) / 1.5f;
			scaleFactor = heightScale;
		} else if (width/height > maxWidth/maxHeight) {
			widthScale = (width / height) / (maxWidth/maxHeight);
			scaleFactor = widthScale;
		} else {
			scaleFactor = widthScale;
		}

		float offsetX;
		offsetX = (width - maxWidth * scaleFactor) / 2;

		this.offsetX = offsetX;
		this.scaleFactor = scaleFactor;

		layoutDone = true;
	}

	@Override
	public boolean isTimed() {
		return true;
	}
}
