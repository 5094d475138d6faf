/*
 * Boots the app in a Robolectric JUnit test and advances the paused main looper together with real
 * time, so asynchronous work can deliver. It then renders the window, and the latest showing
 * dialog if there is one, into a single ARGB bitmap. Visible text is found by a depth-first walk
 * of the view tree.
 */
package com.mivorio.dev230101.app249499;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as Android would: the application from the manifest, then the
 * activity that the manifest marks MAIN/LAUNCHER, through its lifecycle. It prints the texts on
 * the screen and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume and makes the window visible, so the
        // launcher's onCreate work has begun.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Let the country lookup and the image loads finish.
        for (int i = 0; i < 40; i++) {
            // Both steps matter: idleFor runs main-looper tasks such as AsyncTask results, while
            // sleep gives the real background threads time; 40 rounds of 50 ms allow about two
            // seconds.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view must have been laid out, since createBitmap throws on a zero width or
        // height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // A first draw starts the images' fade-in, which is over by the second.
        screen.draw(canvas);
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.draw(canvas);
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            printTexts(dialogView);
            // Centers the dialog over the screen: a 1080x1920 screen with an 800x400 dialog shifts
            // the canvas by 140 and 760.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot open.
        File file = new File("target/start.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + file);
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, so texts under INVISIBLE or GONE parents are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
