/*
 * Future that also acts as a response listener: each zzb call, null included, goes straight to
 * set.
 */
package crypto;

import android.support.annotation.Nullable;

import com.google.android.gms.internal.zzajy;
import com.google.android.gms.internal.zzv;

public final class ResponseFuture<T> extends zzajy<T> implements zzv<T> {
    private ResponseFuture() {
    }

    public ResponseFuture(AccessTag tag) {
        this();
    }

    @Override
    public final void zzb(@Nullable T t) {
        super.set(t);
    }
}
