package crypto;

import dk.lantevik.ads.GlobalAdHolder;

/**
 * Run once the remote properties are there: gets the holder's large-ad handler ready while the
 * holder still belongs to a running activity.
 */
final class AdHolderTask implements Runnable {
    final GlobalAdHolder holder;

    AdHolderTask(GlobalAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        AdHandler handler = holder.getPrimaryHandler();
        if (handler != null && holder.isActivityRunning()) {
            handler.prepare();
        }
    }
}
