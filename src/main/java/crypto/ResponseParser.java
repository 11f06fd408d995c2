/*
 * Wraps a response's raw data bytes in an in-memory stream and returns whatever the delegate's zze
 * produces from it.
 */
package crypto;

import com.google.android.gms.internal.zzahy;
import com.google.android.gms.internal.zzaie;
import com.google.android.gms.internal.zzajc;
import com.google.android.gms.internal.zzn;

import java.io.ByteArrayInputStream;

public final class ResponseParser implements zzajc {
    private zzaie delegate;

    public ResponseParser(zzahy getter, zzaie delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object apply(Object obj) {
        // Input that is not a zzn fails with ClassCastException.
        zzn response = (zzn) obj;
        return this.delegate.zze(new ByteArrayInputStream(response.data));
    }
}
