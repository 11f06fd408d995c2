/*
 * Request whose body and headers come from the constructor when given; each override falls back to
 * the superclass value when its argument was null.
 */
package crypto;

import com.google.android.gms.internal.zzahy;
import com.google.android.gms.internal.zzaq;
import com.google.android.gms.internal.zzu;
import com.google.android.gms.internal.zzv;

import java.util.Map;

public final class CustomRequest extends zzaq {
    private byte[] body;
    private Map headers;

    public CustomRequest(zzahy getter, int method, String url, zzv responseHandler, zzu onError, byte[] body, Map headers) {
        super(method, url, responseHandler, onError);
        this.body = body;
        this.headers = headers;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A non-null map replaces the superclass headers entirely; nothing is merged.
        return this.headers == null ? super.getHeaders() : this.headers;
    }

    @Override
    public final byte[] zzg() {
        return this.body == null ? super.zzg() : this.body;
    }
}
