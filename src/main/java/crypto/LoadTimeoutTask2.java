/*
 * Runnable that, while holding the lock obtained from the owner, rejects the owner's request,
 * posts a GlDestroyTask to the UI thread and logs the timeout.
 */
package crypto;

import com.google.android.gms.ads.internal.js.zzc;
import com.google.android.gms.ads.internal.js.zzo;
import com.google.android.gms.ads.internal.zzbs;
import com.google.android.gms.internal.zzafj;
import com.google.android.gms.internal.zzagr;

final class LoadTimeoutTask2 implements Runnable {
  final zzc jsInterface;
  private JsLoader owner;

  LoadTimeoutTask2(JsLoader owner, zzc jsInterface) {
    this.owner = owner;
    this.jsInterface = jsInterface;
  }

  @Override
  public final void run() {
    // Holding the lock keeps the status check and the reject together as one step for any other
    // code that synchronizes on the same object.
    synchronized (zzo.c(owner.lock)) {
      // reject only while the request is still pending
      if (owner.request.getStatus() == -1 || owner.request.getStatus() == 1) return;

      owner.request.reject();
      zzbs.zzec();
      zzagr.runOnUiThread(new GlDestroyTask(this));
      zzafj.v("Could not receive loaded message in a timely manner. Rejecting.");
    }
  }
}
