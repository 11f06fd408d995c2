/*
 * Downloads text over HTTP on a background thread, trying each url in turn, and hands the first
 * good body to the remote config on the UI thread.
 */
package crypto;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the online properties in the background: execute(activity, String[] urls). The first
 * url that answers 200 gives the text; the config takes it and then tells its listeners, also
 * when every url failed (the loaded properties then stay).
 */
public final class OnlinePropertiesFetcher extends AsyncTask<Object, Void, String> {
	private static final int TIMEOUT_MS = 15000;

	private final RemoteConfig config;

	public OnlinePropertiesFetcher(RemoteConfig config) {
		this.config = config;
	}

	@Override
	protected String doInBackground(Object... params) {
		// Params that are not String arrays, such as the activity, are skipped; urls are tried in
		// order, and the first non-null text ends the search.
		for (Object param : params) {
			if (param instanceof String[]) {
				for (String url : (String[]) param) {
					String text = fetch(url);
					if (text != null) {
						return text;
					}
				}
			}
		}
		return null;
	}

	private static String fetch(String address) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// Any final status other than 200 gives null, so the next url is tried.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
		} catch (IOException | RuntimeException e) {
			if (Log2.logOnlineProperties) {
				Log2.logError("OnlineProperties", "fetch failed: " + address, e);
			}
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String text) {
		if (text != null) {
			config.update(text);
		}
		// Called even when no text came, so the config's listeners always hear that the fetch
		// ended.
		config.refresh(true);
	}
}
