/*
 * Runs as a zzakb task while holding the monitor of the object zzo.c returns for the stored
 * loader. Inside that block it passes 1 to zzo.a, logs that loading a new engine failed, and calls
 * the callback's zzll.
 */
package crypto;

import com.google.android.gms.ads.internal.js.zzaf;
import com.google.android.gms.ads.internal.js.zzo;
import com.google.android.gms.internal.zzafj;
import com.google.android.gms.internal.zzakb;

public final class EngineFailureTask implements zzakb {
    private zzo engineLoader;
    private zzaf callback;

    public EngineFailureTask(zzo engineLoader, zzaf callback) {
        this.engineLoader = engineLoader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        synchronized (zzo.c(engineLoader)) {
            zzo.a(engineLoader, 1);
            zzafj.v("Failed loading new engine. Marking new engine destroyable.");
            this.callback.zzll();
        }
    }
}
