package crypto;

import android.content.res.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The online properties: java.util.Properties text (key=value lines). The static defaults come
 * from a string resource; the last fetched text is cached in a file (not used in tests) and laid
 * over them. A fetch from the server replaces the cache. Listeners and posted tasks run once the
 * properties are final for this start, that is after refresh(true).
 */
public final class RemoteConfig {
	public static final String KEY_MOTD_NUMBER = "messageOfDayNumber";
	public static final String KEY_MOTD_MESSAGE = "messageOfDay";
	public static final String KEY_MOTD_CAPTION = "messageOfDayButton";
	public static final String KEY_MOTD_URL = "messageOfDayUrl";
	public static final String KEY_MOTD_DEFAULT = "messageOfDayDefault";
	public static final String KEY_MIN_VERSION = "minVersion";
	public static final String KEY_MAX_VERSION = "maxVersion";
	public static final String KEY_MARKET_LINK = "marketLink";

	public static RemoteConfig instance;

	private final Resources resources;
	private final String fileName;
	private final int staticPropertyResId;
	private final boolean isTest;
	private final List<RemoteConfigListener> listeners = new ArrayList<RemoteConfigListener>();
	private final List<Runnable> pending = new ArrayList<Runnable>();
	private Properties properties = new Properties();
	private boolean ready;

	/** The custom message of the day (HTML), its link button caption and the link. */
	public String message;
	public String buttonCaption;
	public String url;
	/** Path of the properties on the server. */
	public String pathSuffix;
	/** When the properties were last fetched (ms). */
	public long fetchedAt;
	public OnlinePropertiesFetcher fetcher;

	public RemoteConfig(Resources resources, String fileName, int staticPropertyResId, boolean isTest) {
		this.resources = resources;
		this.fileName = fileName;
		this.staticPropertyResId = staticPropertyResId;
		this.isTest = isTest;
		this.pathSuffix = fileName;
	}

	private File cacheFile() {
		return AppContext.context != null ? new File(AppContext.context.getFilesDir(), fileName) : null;
	}

	private static Properties parse(String text, Properties defaults) throws IOException {
		Properties p = new Properties();
		if (defaults != null) {
			p.putAll(defaults);
		}
		p.load(new StringReader(text));
		return p;
	}

	/** Reads the static defaults and lays the cached file over them. */
	public synchronized void load() {
		Properties p;
		try {
			p = parse(resources.getString(staticPropertyResId), null);
		} catch (IOException e) {
			p = new Properties();
		}
		File file = isTest ? null : cacheFile();
		if (file != null && file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
				fetchedAt = Math.max(fetchedAt, file.lastModified());
			} catch (IOException e) {
				Log2.logError("OnlineProperties", "cached properties unreadable", e);
			}
		}
		setProperties(p);
	}

	private void setProperties(Properties p) {
		properties = p;
		message = p.getProperty(KEY_MOTD_MESSAGE, "");
		buttonCaption = p.getProperty(KEY_MOTD_CAPTION, "");
		url = p.getProperty(KEY_MOTD_URL, "");
	}

	/**
	 * Takes a fetched properties text: it is laid over the current properties and cached.
	 * Returns false, changing nothing, when the text does not parse.
	 */
	public synchronized boolean update(String text) {
		Properties p;
		try {
			p = parse(text, properties);
		} catch (IOException | IllegalArgumentException e) {
			Log2.logError("OnlineProperties", "fetched properties do not parse", e);
			return false;
		}
		setProperties(p);
		fetchedAt = System.currentTimeMillis();
		File file = isTest ? null : cacheFile();
		if (file != null) {
			try (OutputStream out = new FileOutputStream(file)) {
				out.write(text.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				Log2.logError("OnlineProperties", "cannot cache properties", e);
			}
		}
		return true;
	}

	/**
	 * With done=false the properties are about to change (a fetch runs): listeners and posted
	 * tasks wait. With done=true they are final: listeners are told and waiting tasks run.
	 */
	public void refresh(boolean done) {
		List<RemoteConfigListener> toTell;
		List<Runnable> toRun;
		synchronized (this) {
			ready = done;
			if (!done) {
				return;
			}
			toTell = new ArrayList<RemoteConfigListener>(listeners);
			toRun = new ArrayList<Runnable>(pending);
			pending.clear();
		}
		for (RemoteConfigListener l : toTell) {
			l.onSettingsLoaded(this);
		}
		for (Runnable r : toRun) {
			r.run();
		}
	}

	/** Runs the task now if the properties are final, else once they are. */
	public void post(Runnable task) {
		synchronized (this) {
			if (!ready) {
				pending.add(task);
				return;
			}
		}
		task.run();
	}

	/** Adds a listener; it is told at once if the properties are final already. */
	public void addListener(RemoteConfigListener listener) {
		boolean now;
		synchronized (this) {
			listeners.add(listener);
			now = ready;
		}
		if (now) {
			listener.onSettingsLoaded(this);
		}
	}

	public synchronized String getString(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		String v = getString(key, null);
		if (v == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String v = getString(key, null);
		if (v == null) {
			return defaultValue;
		}
		v = v.trim();
		if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
			return true;
		}
		if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
			return false;
		}
		return defaultValue;
	}

	/** The number of the current message of the day; -1 when there is none. */
	public int getMessageOfDayNumber() {
		return getInt(KEY_MOTD_NUMBER, -1);
	}

	/** Builds at or below this version code must update. */
	public int getMinVersion() {
		return getInt(KEY_MIN_VERSION, 0);
	}

	/** Builds at or below this version code are asked to update. */
	public int getMaxVersion() {
		return getInt(KEY_MAX_VERSION, 0);
	}

	public String getMarketLink() {
		return getString(KEY_MARKET_LINK, "");
	}

	public boolean hasMarketLink() {
		return getMarketLink().length() > 0;
	}

	/** The message text shown without a link button: the custom message, else the default one. */
	public String getMessageOfDay() {
		return message != null && message.length() > 0 ? message : getString(KEY_MOTD_DEFAULT, "");
	}
}
