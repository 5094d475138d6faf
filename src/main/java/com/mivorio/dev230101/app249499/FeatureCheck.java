package com.mivorio.dev230101.app249499;

public final class FeatureCheck {
    /**
     * As built, the wallpaper actions are on.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
