package crypto;

/**
 * One analytics event: a name, a count and, for timed events, a duration.
 */
public final class AnalyticsEvent {
	public final String name;
	public final int count;
	public final int duration;

	public AnalyticsEvent(String name, int count) {
		this(name, count, 0);
	}

	public AnalyticsEvent(String name, int count, int duration) {
		this.name = name;
		this.count = count;
		this.duration = duration;
	}

	@Override
	public String toString() {
		return name + " x" + count + (duration != 0 ? " (" + duration + ")" : "");
	}
}
