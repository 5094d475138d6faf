package com.mivorio.dev230101.app249499;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.graphics.Rect;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

final class TestSupport {
    /**
     * Keeps what is set as the wallpaper. Robolectric's own WallpaperManager shadow needs a class
     * that SDK 35 lacks.
     */
    @Implements(WallpaperManager.class)
    public static class StoredWallpaper {
        static byte[] wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            wallpaper = read(data);
            return 1;
        }
    }

    static byte[] read(InputStream in) throws IOException {
        byte[] bytes = new byte[in.available()];
        assertEquals(bytes.length, in.read(bytes));
        in.close();
        return bytes;
    }

    static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /**
     * Runs the main looper until work done on other threads (asset decoding, the country lookup)
     * has come back to it.
     */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Long-presses the view and picks an entry of the context menu that opens.
     */
    static void longPressAndChoose(View view, int entry) {
        assertTrue(view.performLongClick());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
        shadowOf(getMainLooper()).idle();
    }
}
