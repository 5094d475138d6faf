/*
 * Interstitial helper that does nothing: load is empty, every status query reports not loaded, not
 * ready and unable to show, state is AdTypes.NONE, and showAd returns false.
 */
package com.mivorio.dev230101.app249499;

import android.app.Activity;

public final class NoOpInterstitialHelper
        extends InterstitialHelperBase
{
    @Override
    protected void load()  {}

    @Override protected boolean showAd(Activity activity)  { return false; }

    @Override protected boolean isLoaded()  { return false; }
    @Override protected int getState() { return AdTypes.NONE; }
    @Override protected boolean isReady()  { return false; }
    @Override protected boolean canShow() {return false; }
}
