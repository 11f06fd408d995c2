package crypto;

import android.app.Activity;

/**
 * Runs doInBackground on a thread of its own, then onPostExecute with its result on the UI
 * thread of the given activity, unless cancelled meanwhile.
 */
public abstract class HighscoreAsyncTask {
	public volatile boolean cancelled;

	protected abstract Object doInBackground(Object[] params);

	protected abstract void onPostExecute(Object result);

	public void start(final Activity activity, final Object[] params) {
		new Thread("HighscoreTask") {
			@Override
			public void run() {
				final Object result = doInBackground(params);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!cancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		}.start();
	}
}
