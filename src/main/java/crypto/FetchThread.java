/*
 * Thread that passes its URL to zzch on a fresh zzaix, away from the thread that started it.
 */
package crypto;

import com.google.android.gms.internal.zzaix;

final class FetchThread extends Thread {
    private String url;

    FetchThread(FetchLauncher launcher, String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        new zzaix().zzch(this.url);
    }
}
