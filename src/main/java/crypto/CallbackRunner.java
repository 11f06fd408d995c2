/*
 * Waits on the future with get(), hands the value to onSuccess, and on any failure hands a
 * Throwable to zzb instead.
 */
package crypto;

import com.google.android.gms.internal.zzajd;
import com.google.android.gms.internal.zzajp;

import java.util.concurrent.ExecutionException;

public final class CallbackRunner implements Runnable {
    private final zzajd callback;
    private final zzajp future;

    public CallbackRunner(zzajd callback, zzajp future) {
        this.callback = callback;
        this.future = future;
    }

    @Override
    public final void run() {
        Throwable cause;
        try {
            callback.onSuccess(future.get());
            return;
        } catch (ExecutionException e) {
            // Passes the underlying cause to zzb, not the wrapper.
            cause = e.getCause();
        } catch (InterruptedException e) {
            cause = e;
            // Catching the interrupt cleared the thread's flag; setting it again lets code further
            // up the stack still see it.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // Also catches exceptions thrown by onSuccess itself, which then reach zzb as well.
            cause = e;
        }
        callback.zzb(cause);
    }
}
