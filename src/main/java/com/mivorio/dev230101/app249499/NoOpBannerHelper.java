/*
 * Banner helper in which every hook reports no banner: it never asks to show one, never reports
 * one attached, declines to add one to any group and reports a height of zero.
 */
package com.mivorio.dev230101.app249499;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/*
    Banner helper that never shows a banner
 */

public final class NoOpBannerHelper
        extends AdHelperBase
{
    @Override
    protected boolean shouldShowBanner()
    {
        return false;
    }

    @Override protected boolean isBannerAttached(Activity activity, View adBannerView)  { return false; }

    @Override
    public boolean addBannerToGroup(Activity activity, ViewGroup viewGroup, int placement)  { return false; }

    @Override protected int getBannerHeight() { return 0; }
}
