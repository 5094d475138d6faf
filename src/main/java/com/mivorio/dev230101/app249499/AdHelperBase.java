/*
 * Abstract banner helper: decides whether a banner shows, checks attachment, adds one to a view
 * group at a placement, reports its height.
 */
package com.mivorio.dev230101.app249499;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdHelperBase {
    protected abstract boolean shouldShowBanner();

    protected abstract boolean isBannerAttached(Activity activity, View adBannerView);

    public abstract boolean addBannerToGroup(Activity activity, ViewGroup viewGroup, int placement);

    protected abstract int getBannerHeight();
}
