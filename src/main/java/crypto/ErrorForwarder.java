/*
 * Forwards each error that zzd receives to the stored future's setException, so whoever waits on
 * that future sees the failure.
 */
package crypto;

import com.google.android.gms.internal.zzaa;
import com.google.android.gms.internal.zzajy;
import com.google.android.gms.internal.zzu;

public final class ErrorForwarder implements zzu {
    private zzajy future;

    public ErrorForwarder(zzajy future) {
        this.future = future;
    }

    @Override
    public final void zzd(zzaa error) {
        this.future.setException(error);
    }
}
