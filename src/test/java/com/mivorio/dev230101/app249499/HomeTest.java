/*
 * Tests the home screen. The first test resolves the launcher activity from the manifest, builds
 * it, and checks the single card's texts, header colour, image loading and the tap that opens
 * Gallery18825. The second test builds a HomeItemAdapter directly and checks how each image slot
 * of a card picks its URL, Glide signature and drawable id.
 */
package com.mivorio.dev230101.app249499;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.signature.EmptySignature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void launcherShowsTheGalleryCardAndATapOpensIt() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the launch intent, so the test follows whichever activity
        // the manifest marks as the launcher.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        RecyclerView cards = (RecyclerView) home.findViewById(R.id.recycler);
        assertEquals(1, cards.getChildCount());
        final View card = cards.getChildAt(0);

        assertEquals("Gallery", ((TextView) card.findViewById(R.id.card_title)).getText().toString());
        // The subtitle counts the three photos in the gallery assets.
        assertEquals("3 photos", ((TextView) card.findViewById(R.id.card_subtitle)).getText().toString());
        assertEquals("Browse the photos, share them or set one as your wallpaper.",
                ((TextView) card.findViewById(R.id.card_description)).getText().toString());
        // The colour is Gallery18825's colorPrimary, from the theme the manifest gives it.
        assertEquals(0xFFFFCC80, ((ColorDrawable) card.findViewById(R.id.card_header).getBackground()).getColor());
        // The card image loads asynchronously, so the test polls the looper until a drawable is
        // set before tapping.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) card.findViewById(R.id.card_image)).getDrawable() != null;
            }
        });

        card.performClick();
        assertEquals(Gallery18825.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aThemeUrlWinsElseTheDrawableUriElseNoSignature() {
        Activity000 home = Robolectric.buildActivity(Activity000.class).setup().get();
        // The item is cast to CardItemImpl so its per-slot image fields can be read.
        CardItemImpl item = (CardItemImpl) new HomeItemAdapter(home, home, "activity_000").createItem(home, 0, 1);

        // Wide image: the theme gives a URL, which is loaded as it is, with the drawable's id.
        assertEquals("file:///android_asset/Gallery18825/gallery_0/photo_01.jpg", item.wideImageUrl);
        // A URL taken from the theme gets EmptySignature, so Glide's cache key depends on the URL
        // alone.
        assertSame(EmptySignature.obtain(), item.wideImageSignature);
        assertEquals(R.drawable.gallery_wide_placeholder, item.wideImageDrawableId);
        // Square image: only a drawable, loaded through its resource URI, with id 0.
        assertEquals("android.resource://com.mivorio.dev230101.app249499/drawable/gallery_square_placeholder", item.squareImageUrl);
        // A drawable resource URI gets the app-version signature, so a cached image stops matching
        // once the app version changes.
        assertEquals(ApplicationVersionSignature.obtain(home), item.squareImageSignature);
        assertEquals(0, item.squareImageDrawableId);
        // Alt image: no attribute, so nothing to load.
        assertNull(item.altImageUrl);
        assertNull(item.altImageSignature);
        assertEquals(0, item.altImageDrawableId);
    }
}
