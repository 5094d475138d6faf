package com.mivorio.dev230101.app249499;

import android.app.Activity;
import android.view.ViewGroup;

import com.mivorio.dev230101.app249499.ads.AdLocation;

/**
 * Holds the app's banner and interstitial helpers and the ad settings.
 */
public final class AdManager {
    private static AdHelperBase bannerHelper;
    private static InterstitialHelperBase interstitialHelper;
    static boolean euCountry;
    static boolean personalizedAds = true;

    static void initialize() {
        bannerHelper = new NoOpBannerHelper();
        interstitialHelper = new NoOpInterstitialHelper();
    }

    public static boolean isReady() {
        return bannerHelper != null && interstitialHelper != null;
    }

    public static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }

    public static void setPersonalizedAds(boolean personalized) {
        personalizedAds = personalized;
    }

    public static void loadAd(Activity activity, ViewGroup layout) {
        loadBanner(activity, layout, AdLocation.CONTENT);
    }

    public static void loadBanner(Activity activity, ViewGroup layout, AdLocation location) {
        if (isReady() && layout != null) {
            bannerHelper.addBannerToGroup(activity, layout, location.ordinal());
        }
    }

    /**
     * Runs the action through the interstitial, at the point the helper's state gives.
     */
    static boolean showInterstitialThen(Runnable action) {
        return interstitialHelper.showAdThen(action);
    }

    /**
     * Once an interstitial has been dealt with, the next one is loaded.
     */
    static void onInterstitialHandled() {
        interstitialHelper.load();
    }
}
