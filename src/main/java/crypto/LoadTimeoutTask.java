/*
 * Runs as a timeout check on the loader held by the outer notifier. Under the lock that zzo.c
 * returns for the engine source, it leaves the engine reference alone when its status is -1 or 1.
 * Otherwise it rejects the reference, runs a DestroyTask on the UI thread and logs the timeout.
 */
package crypto;

import com.google.android.gms.ads.internal.js.zzo;
import com.google.android.gms.ads.internal.zzbs;
import com.google.android.gms.internal.zzafj;
import com.google.android.gms.internal.zzagr;

final class LoadTimeoutTask implements Runnable
{
    final DelayedReadyNotifier outer;

    LoadTimeoutTask(DelayedReadyNotifier outer)
    {
        this.outer = outer;
    }

    @Override
    public final void run()
    {
        synchronized (zzo.c(this.outer.loader.engineSource))
        {
            if(this.outer.loader.engineReference.getStatus() == -1 || this.outer.loader.engineReference.getStatus() == 1)
            {
                return;
            }
            this.outer.loader.engineReference.reject();
            zzbs.zzec();
            zzagr.runOnUiThread(new DestroyTask(this));
            zzafj.v("Could not receive loaded message in a timely manner. Rejecting.");
            return;
        }
    }
}
