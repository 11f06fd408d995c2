package crypto;

/** Set of active HUD buttons currently over a given screen. */
public final class HudButtonList {
	public HudButton[] buttons = new HudButton[2];
	public int count = 0;
	public boolean enabled = true;

	public final void add(HudButton button) {
		// Resized to count + 1 before each add; count marks the valid entries.
		buttons = (HudButton[])ArrayUtil.resize(buttons, count + 1);
		buttons[count++] = button;
	}
}
