/*
 * Dialog click handler that, for any button, starts an ACTION_VIEW intent for Links.storeUrl
 * through the context given at construction.
 */
package crypto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class StoreLinkListener implements DialogInterface.OnClickListener {
    final Context context;

    StoreLinkListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Links.storeUrl)));
    }
}
