/*
 * Abstract Widget screen: subclasses supply init and may disable back, while dispatchTouch turns
 * raw touch events into press, release or move calls.
 */
package dk.lantevik.aircontrol.glguiframework;

import crypto.Widget;

public abstract class GLGUIScreen extends Widget {

	public boolean needsRedraw;
	public GLGUIScreen.AdPlacement adPlacement = GLGUIScreen.AdPlacement.None;
	public final boolean adsAllowed;

	public GLGUIScreen(boolean adsAllowed) {
		this.adsAllowed = adsAllowed;
	}

	public abstract void init();

	public boolean isBackEnabled() {
		return true;
	}

	/** Event code 0 is a press, 1 a release, anything else a move. */
	public final void dispatchTouch(int eventCode, float x, float y) {
		// The (int) casts truncate toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
		if (eventCode == 0) {
			press((int)x, (int)y);
		} else if (eventCode == 1) {
			release((int) x, (int) y);
		} else {
			move((int) x, (int) y);
		}
	}

	public static enum AdPlacement {
		Top,
		Bottom,
		None
	}
}
