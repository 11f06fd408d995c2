package dk.lantevik.androidapi8;

import android.app.backup.BackupManager;
import android.content.Context;

/**
 * Tells the backup service (API 8) that the preferences changed, when backup is enabled.
 */
public final class BackupManagerHandler {
    private final Context context;
    private final boolean enabled;

    public BackupManagerHandler(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    public void dataChanged() {
        if (enabled) {
            new BackupManager(context).dataChanged();
        }
    }
}
