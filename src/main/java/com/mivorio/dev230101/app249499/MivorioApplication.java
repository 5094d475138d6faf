package com.mivorio.dev230101.app249499;

import android.app.Application;

/**
 * The application: keeps itself for code without a context, and sets up the ads.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;
    private static boolean euCountry;

    public static MivorioApplication getInstance() {
        return instance;
    }

    public static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdManager.initialize();
    }
}
