/*
 * Base for interstitial ad helpers. Subclasses report whether an ad can show and a state code, and
 * showAdThen runs a caller's action at the point that code selects: before showing, right after
 * the attempt, on open, or on close. The action sits in a single field that is cleared after it
 * runs, so it runs at most once per call. A static broadcast receiver and static fields hold an
 * audio item captured from a pause broadcast.
 */
package com.mivorio.dev230101.app249499;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    
    protected abstract boolean isReady();
    protected abstract boolean canShow();
    protected abstract void load();
    protected abstract boolean showAd(Activity activity);
    protected abstract int getState();
    protected abstract boolean isLoaded();
    private Runnable pendingAction;

    public String getPlacementId() {
        return "developer_forgot_about_this_one";
    }

    /**
     * Stores the action, then runs it at once for RUN_BEFORE_SHOW, or when no ad can show, or for
     * RUN_AFTER_SHOW. It does not call showAd itself, and it returns canShow's answer.
     */
    public final boolean showAdThen(Runnable runnable) {

        pendingAction = runnable;

        int state = getState();
        if (state == ResourceIds.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdManager.onInterstitialHandled();
        }

        boolean canInitiallyShow = canShow();

        if (!canInitiallyShow || getState() == ResourceIds.RUN_AFTER_SHOW) {
            runPendingAction();
            AdManager.onInterstitialHandled();
        }

        return canInitiallyShow;
    }

    protected final void onAdClosed() {
        // RUN_ON_OPEN is checked here too, so a pending action still runs at close.
        // runPendingAction does nothing if it already ran on open.
        if (getState() == ResourceIds.RUN_AFTER_CLOSE || getState() == ResourceIds.RUN_ON_OPEN) {
            runPendingAction();
        }
        AdManager.onInterstitialHandled();
    }

    protected final void onAdOpened() {
        if (getState() == ResourceIds.RUN_ON_OPEN) {
            runPendingAction();
        }
        AdManager.onInterstitialHandled();
    }

    /**
     * The field is cleared only after run returns, so an action that throws stays pending.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    boolean isEnabled = true;

    /**
     * On a Paused broadcast it stores the item only while awaitingAudioItem is set, then clears
     * the flag so later pauses do not replace it.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null &&
                    "".equals(intent.getAction())) {
                String broadcastTypeString = intent.getStringExtra("");
    
                switch (AudioService.BroadcastType.valueOf(broadcastTypeString)) {
                    case Paused:
                        if (awaitingAudioItem) {
                            pendingAudioItem = intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    static Context appContext;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;
    static boolean awaitingAudioItem;
    static AudioItem pendingAudioItem;
}
