package com.mivorio.dev230101.app249499;

import android.app.Activity;
import android.content.Intent;

/**
 * The "Set as" chooser check, and the fallback that runs when no app takes the chooser: the
 * system's wallpaper picker.
 */
public final class WallpaperSupport {
    /**
     * The chooser is preferred when some app takes images attached to it.
     */
    public static boolean isChooserPreferred() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void runFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
