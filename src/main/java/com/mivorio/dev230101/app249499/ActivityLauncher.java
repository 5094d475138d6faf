package com.mivorio.dev230101.app249499;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    /**
     * Starts the screen through the interstitial gate, so it opens at once when no interstitial
     * can show.
     */
    public static void launch(final Activity activity, final Intent intent) {
        AdManager.showInterstitialThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
