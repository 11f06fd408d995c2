/*
 * Handles a failed response dispatch by logging the throwable, reporting it under a fixed tag, and
 * returning zzajg.zzi applied to the delegate's zznc() result.
 */
package crypto;

import com.google.android.gms.ads.internal.zzbs;
import com.google.android.gms.internal.zzafj;
import com.google.android.gms.internal.zzahy;
import com.google.android.gms.internal.zzaie;
import com.google.android.gms.internal.zzajb;
import com.google.android.gms.internal.zzajg;
import com.google.android.gms.internal.zzajp;

public final class ErrorResponseHandler implements zzajb {
    private zzaie delegate;

    public ErrorResponseHandler(zzahy getter, zzaie delegate) {
        this.delegate = delegate;
    }

    @Override
    public final zzajp zzc(Object error) {
        // The argument must be a Throwable; anything else fails here with ClassCastException.
        Throwable th = (Throwable) error;
        zzafj.zzb("Error occurred while dispatching http response in getter.", th);
        zzbs.zzeg().zza(th, "HttpGetter.deliverResponse.1");
        return zzajg.zzi(this.delegate.zznc());
    }
}
