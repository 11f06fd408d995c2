/*
 * Starts a new FetchThread for each URL given to zzch, so the caller never waits for the fetch.
 */
package crypto;

import com.google.android.gms.internal.zzais;
import com.google.android.gms.internal.zzaiv;

public final class FetchLauncher implements zzaiv {
    public FetchLauncher(zzais info) {
    }

    @Override
    public final void zzch(String url) {
        new FetchThread(this, url).start();
    }
}
