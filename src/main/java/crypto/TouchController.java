package crypto;

/** Turns touch events into plane path drawing and HUD button presses. */
public final class TouchController extends PathProcessor {
	/** Aircraft selected by the current touch, or null. */
	private Ball selectedPlane;
	/** HUD button under the current touch, or null. */
	private HudButton selectedButton;
	private final GameScreen game;
	private final ObjectPool cache;
	private boolean dragging;
	private int holdCount;

	public TouchController(GameScreen screen, ObjectPool cache) {
		this.game = screen;
		this.cache = cache;
	}

	/**
	 * The first call for a visible selected plane starts the drag: it posts a grab event,
	 * resets the behaviour and marks the plane held so later touches skip it. After that it
	 * only reports whether the behaviour is a BallPathController.
	 */
	private boolean canGrab() {
		if (selectedPlane != null) {
			// grab object on first use, if object is active
			if (!dragging && selectedPlane.visible) {
				dragging = true;
				game.post(GrabEvent.obtain(cache, selectedPlane));
				selectedPlane.behaviour.reset();
				selectedPlane.held = true;
				return true;
			}
			return selectedPlane.behaviour instanceof BallPathController;
		}
		return false;
	}

	/**
	 * A held button fires if no drag began, or if it is active and the touch is still on it.
	 * Selection is then cleared and a ReleaseEvent posted.
	 */
	@Override
	public final void release(float x, float y) {
		// add the final touch position to the path
		if (dragging && canGrab())
			selectedPlane.behaviour.moveTo(game.getWorld(), x, y, true);
		// check if user pressed a button
		if (selectedButton != null && (!dragging || selectedButton.isActive() && selectedButton.containsPoint(x, y)))
			selectedButton.onPress();
		// release the aircraft
		if (selectedPlane != null)
			selectedPlane.held = false;
		selectedButton = null;
		selectedPlane = null;
		game.post(ReleaseEvent.obtain(game.getWorld().objectPool));
	}

	@Override
	public final void drag(float x, float y) {
		// check if user wants to move a jet
		if (canGrab())
			selectedPlane.behaviour.moveTo(game.getWorld(), x, y, false);
		// check if user is still on a button
		if (selectedButton != null && !selectedButton.containsPoint(x, y))
			selectedButton = null;
	}

	@Override
	public final void hold() {
		// Each call while a plane is held counts up; the fifth and later calls stop the plane.
		if (selectedButton == null && canGrab()) {
			BallPathController path = (BallPathController)selectedPlane.behaviour;
			// stop the plane once the touch has been held long enough
			if (holdCount >= 4) {
				path.stop();
			} else
				++holdCount;
		}
	}

	@Override
	public final void press(float x, float y) {
		holdCount = 0;
		// find the nearest selectable plane
		float bestDistance = Float.MAX_VALUE;
		Ball plane = null;
		for (int i = 0; i < game.getWorld().activeBallCount; i++) {
			Ball p = game.getWorld().balls[i];
			float distance;
			// Only visible planes that are not already held, are inside the world and are
			// path controlled qualify. The 19600 limit below is 140 squared, a reach of 140 units.
			if (p.visible && !p.held && !p.isOutsideWorld() && p.behaviour instanceof BallPathController && (distance = p.position.distanceSq(x, y)) < bestDistance) {
				bestDistance = distance;
				plane = p;
			}
		}
		// only a plane close enough to the touch can be selected
		Ball newSelectedPlane = bestDistance < 19600f ? plane : null;

		dragging = false;
		selectedPlane = newSelectedPlane;
		HudButtonList hudButtons = game.getHudButtons();
		// check if user is on a button
		HudButton b = null;
		if (hudButtons != null) for (int i = 0; i < hudButtons.count; i++) {
			b = hudButtons.buttons[i];
			if (b.containsPoint(x, y))
				break;
			// b is reset on each miss, so it ends as the first button hit, or null.
			b = null;
		}
		selectedButton = b;
		// when both a plane and a button are hit, nothing happens until release
		if (selectedPlane == null || selectedButton == null) {
			// A plane alone is grabbed at once. A button alone is pressed now and cleared, so
			// release does not press it again.
			if (selectedPlane != null)
				canGrab();
			else if (selectedButton != null) {
				selectedButton.onPress();
				selectedButton = null;
			}
		}
	}
}
