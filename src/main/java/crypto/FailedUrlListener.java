/*
 * On a request error, logs the URL together with the error text and then completes the
 * ResponseFuture with null, so a waiter gets null rather than an exception.
 */
package crypto;

import com.google.android.gms.internal.zzaa;
import com.google.android.gms.internal.zzafj;
import com.google.android.gms.internal.zzahy;
import com.google.android.gms.internal.zzu;

public final class FailedUrlListener implements zzu {
    private String url;
    private ResponseFuture callback;

    public FailedUrlListener(zzahy getter, String url, ResponseFuture callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void zzd(zzaa error) {
        String urlText = String.valueOf(this.url);
        String errorText = String.valueOf(error.toString());
        // Capacity 21 covers the 20-character prefix plus the newline.
        zzafj.zzco(new StringBuilder((urlText.length() + 21) + errorText.length()).append("Failed to load URL: ").append(urlText).append("\n").append(errorText).toString());
        this.callback.zzb(null);
    }
}
