/*
 * On the zzli callback, posts a LoadTimeoutTask wrapping this notifier through
 * zzagr.zzczc.postDelayed, to run after Timeouts.shortTimeoutMs. The loader and listener are kept
 * for that task to use.
 */
package crypto;

import com.google.android.gms.ads.internal.js.zzc;
import com.google.android.gms.ads.internal.js.zzd;
import com.google.android.gms.internal.zzagr;

final class DelayedReadyNotifier
	implements zzd
{

	DelayedReadyNotifier(JsEngineLoader loader, zzc listener)
	{
		this.loader = loader;
		this.listener = listener;
	}

	@Override
	public final void zzli()
	{
		zzagr.zzczc.postDelayed(new LoadTimeoutTask(this), Timeouts.shortTimeoutMs);
	}

	final JsEngineLoader loader;
	final zzc listener;
}
