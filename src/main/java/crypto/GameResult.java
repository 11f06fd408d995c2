package crypto;

/**
 * An int value as the stores keep it: a score, a count, or a change applied to a stored count.
 */
public final class GameResult {
	/** The value of a result that was never stored. */
	public static final GameResult DEFAULT = new GameResult(0);
	/** Takes one away from a stored count. */
	public static final GameResult DECREMENT = new GameResult(-1);
	/** One more game played, added to the usage count when a game ends. */
	public static final GameResult defaultResult = new GameResult(1);

	private final int value;

	public GameResult(int value) {
		this.value = value;
	}

	/** Adds one to a stored count. */
	public static GameResult increment() {
		return new GameResult(1);
	}

	public int getValue() {
		return value;
	}

	/** This value added to another: the stored count after the change. */
	public GameResult plus(GameResult other) {
		return new GameResult(value + other.value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GameResult && ((GameResult) o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
