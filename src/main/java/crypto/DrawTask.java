package crypto;

/** A step of a screen's drawing, run in order by its DrawQueue each frame. */
public abstract class DrawTask {
	protected final GameScreen game;

	public DrawTask(GameScreen game) {
		this.game = game;
	}

	public abstract void draw();
}
