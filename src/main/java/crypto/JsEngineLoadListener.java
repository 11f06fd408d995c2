/*
 * Message handler that, while holding the lock object taken from the owner's engine reference,
 * hands the loaded engine over unless the loader's status is -1 or 1. The handover sets status 0
 * on the reference, passes the engine to the object from zzo.d and to the loader, and then stores
 * the loader on the reference.
 */
package crypto;

import com.google.android.gms.ads.internal.gmsg.zzt;
import com.google.android.gms.ads.internal.js.zzc;
import com.google.android.gms.ads.internal.js.zzo;
import com.google.android.gms.internal.zzafj;

import java.util.Map;

/**
 * Receives the JS engine's load message and hands the engine over to its loader.
 */
final class JsEngineLoadListener implements zzt
{
  private crypto.JsEngineOwner owner;
  private zzc engine;

  JsEngineLoadListener(final JsEngineOwner owner, final zzc engine)
  {
    this.owner = owner;
    this.engine = engine;
  }

  @Override
  @SuppressWarnings("rawtypes")
  public final void zza(final Object object, final Map map)
  {
    synchronized (zzo.c(owner.engineRef))
    {
      if (owner.loader.getStatus() != -1 && owner.loader.getStatus() != 1)
      {
        zzo.a(owner.engineRef, 0);
        zzo.d(owner.engineRef).zzf(engine);
        owner.loader.zzj(engine);
        zzo.a(owner.engineRef, owner.loader);
        zzafj.v("Successfully loaded JS Engine.");
      }
    }
  }
}
