package crypto;

import java.util.List;

/**
 * The game's own event reporting. Event names start with the game prefix, which the main activity
 * sets in onCreate; the prefix "__" means it is not set yet. The int passed with an event is its
 * sample rate. No event server is reachable, so sent events are logged.
 */
public final class Analytics {
	/** The prefix while no game has set one. */
	public static final String UNSET_PREFIX = "__";
	public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	private static final String LAST_SENT_KEY = "PREF_EVENT_LAST_USED:";

	public static Analytics instance;
	public static String prefix = UNSET_PREFIX;
	/** Plain events from the ads code. */
	public static final Channel events = new Channel();
	/** Events with a duration. */
	public static final Channel timedEvents = new Channel();

	/** Forwards events to the current reporter, if any. */
	public static final class Channel {
		public void submit(String name, int sampleRate) {
			submit(new AnalyticsEvent(name, 1), sampleRate);
		}

		public void submit(AnalyticsEvent event, int sampleRate) {
			if (instance != null) {
				instance.record(event, sampleRate);
			}
		}
	}

	public static void setPrefix(String newPrefix) {
		prefix = newPrefix;
	}

	public static String getPrefix() {
		return prefix;
	}

	public static String eventPrefix() {
		return prefix;
	}

	public static String apiSuffix(int apiLevel) {
		return String.valueOf(apiLevel);
	}

	public void logEvent(String name, int sampleRate) {
		send(name, sampleRate);
	}

	public void send(String name, int sampleRate) {
		record(new AnalyticsEvent(name, 1), sampleRate);
	}

	/**
	 * Sends the events. With onceADay, each event is sent only when its last sending (stored in
	 * the preferences) is more than a day ago.
	 */
	public void sendEvents(List<AnalyticsEvent> list, int sampleRate, boolean onceADay) {
		long now = System.currentTimeMillis();
		for (AnalyticsEvent event : list) {
			if (onceADay) {
				Preferences2 prefs = Preferences.get();
				String key = LAST_SENT_KEY + event.name;
				if (prefs != null) {
					long last = prefs.getLong(key, 0L);
					if (now - last < DAY_MILLIS && now >= last) {
						continue;
					}
					prefs.putLong(key, now);
				}
			}
			record(event, sampleRate);
		}
	}

	void record(AnalyticsEvent event, int sampleRate) {
		Log2.log("Analytics", event + " rate " + sampleRate);
	}
}
