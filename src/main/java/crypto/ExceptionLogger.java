/*
 * Callback that ignores successful results and reports each failure with the tag given at
 * construction.
 */
package crypto;

import com.google.android.gms.ads.internal.zzbs;
import com.google.android.gms.internal.zzajd;

public final class ExceptionLogger implements zzajd {
    private String tag;

    public ExceptionLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void zzb(Throwable th) {
        zzbs.zzeg().zza(th, this.tag);
    }
}
