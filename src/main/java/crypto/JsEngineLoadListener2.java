/*
 * Load callback for a JS engine that works inside a block synchronized on the object zzo.c returns
 * for the owner. It calls zzo.a(owner, 0), then calls zzll on the instance zzo.g returns when that
 * instance differs from the newly loaded engine. Finally it passes the new engine to zzo.a.
 */
package crypto;

import com.google.android.gms.ads.internal.js.zzaf;
import com.google.android.gms.ads.internal.js.zzo;
import com.google.android.gms.internal.zzafj;
import com.google.android.gms.internal.zzakd;

public final class JsEngineLoadListener2 implements zzakd
{
    private zzo owner;
    private zzaf engine;

    public JsEngineLoadListener2(zzo owner, zzaf engine)
    {
        this.owner = owner;
        this.engine = engine;
    }

    @Override
    public final void zzf(Object o)
    {
        synchronized (zzo.c(owner))
        {
            zzo.a(owner, 0);
            if (zzo.g(owner) != null)
            {
                if (engine != zzo.g(owner))
                {
                    zzafj.v("New JS engine is loaded, marking previous one as destroyable.");
                    zzo.g(owner).zzll();
                }
            }

            zzo.a(owner, engine);
        }
    }
}
