/*
 * Robolectric tests of the Gallery18825_Content photo viewer: opening at the index_position extra
 * and paging, toggling captions on live pages and keeping the choice through recreation, sharing
 * the current photo as a FileProvider link, and setting it as wallpaper once the storage
 * permission is granted. Both the options menu and the photo's long-press context menu are
 * exercised. Page views are read from the viewer's pagerAdapter.fragmentCache, and expected photos
 * come from Gallery18825Test.PHOTOS by index.
 */
package com.mivorio.dev230101.app249499;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.StoredWallpaper.class)
public class Gallery18825ContentTest {
    private static ActivityController<Gallery18825_Content> open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery18825_Content.class).putExtra("index_position", index);
        // setup leaves the viewer created, started and resumed.
        return Robolectric.buildActivity(Gallery18825_Content.class, intent).setup();
    }

    private static View page(Gallery18825_Content viewer, int index) {
        // Only pages the pager has created are in the cache, so tests read the current page or its
        // neighbour, which ViewPager keeps alive by default.
        return viewer.pagerAdapter.fragmentCache.get(index).get().getView();
    }

    private static void assertPageShows(Gallery18825_Content viewer, final int index, String title, String caption) throws Exception {
        final View page = page(viewer, index);
        assertEquals(title, ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(caption, ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // The image may still be decoding in an ImageLoadTask, so the check waits for a drawable
        // before comparing.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null;
            }
        });
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable();
        // The shown bitmap must match a fresh decode of the asset at the same index, compared
        // through Gallery18825Test.colourOf.
        assertEquals(Gallery18825Test.colourOf(BitmapFactory.decodeStream(viewer.getAssets().open(Gallery18825Test.PHOTOS[index]))),
                Gallery18825Test.colourOf(photo.getBitmap()));
    }

    private static int captionVisibility(Gallery18825_Content viewer, int index) {
        return page(viewer, index).findViewById(R.id.photo_caption).getVisibility();
    }

    @Test
    public void itOpensAtTheGivenPhotoAndPagesToTheNext() throws Exception {
        Gallery18825_Content viewer = open(1).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertPageShows(viewer, 1, "Green", "A green photo.");

        viewer.pager.setCurrentItem(2);
        // idle lets the pager build and attach page 2 before its view is read.
        shadowOf(getMainLooper()).idle();
        assertPageShows(viewer, 2, "Blue", "A blue photo.");
    }

    @Test
    public void captionsToggleOnLivingPagesAndSurviveRecreation() {
        ActivityController<Gallery18825_Content> controller = open(0);
        Gallery18825_Content viewer = controller.get();
        assertEquals(View.VISIBLE, captionVisibility(viewer, 0));

        // Each click flips captions on page 0 and on its live neighbour, page 1, together.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, captionVisibility(viewer, 0));
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 0));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        // A third click leaves captions hidden when state is saved.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        assertEquals(false, saved.getBoolean("CaptionState"));
        viewer = controller.recreate().get();
        // Page 2 was not alive before, so it is made anew from the saved state.
        viewer.pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        // The new page takes the restored hidden state, so its caption starts GONE.
        assertEquals(View.GONE, captionVisibility(viewer, 2));
    }

    /**
     * Checks the share intent's shape: a chooser wrapping ACTION_SEND that grants read access and
     * carries a link under the app's provider authority; returns that link.
     */
    private static Uri sharedLink(Gallery18825_Content viewer) {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri link = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev230101.app249499.provider", link.getAuthority());
        return link;
    }

    @Test
    public void shareOffersAFileProviderLinkToTheCurrentPhoto() throws Exception {
        Gallery18825_Content viewer = open(2).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        Uri link = sharedLink(viewer);
        // Reading the link through the content resolver must give the asset's exact bytes.
        assertArrayEquals(TestSupport.asset(Gallery18825Test.PHOTOS[2]), TestSupport.read(viewer.getContentResolver().openInputStream(link)));

        viewer.pager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        // Context menu entry 1 shares the photo of the page now shown, here page 0.
        TestSupport.longPressAndChoose(page(viewer, 0).findViewById(R.id.photo), 1);
        link = sharedLink(viewer);
        assertArrayEquals(TestSupport.asset(Gallery18825Test.PHOTOS[0]), TestSupport.read(viewer.getContentResolver().openInputStream(link)));
    }

    @Test
    public void setAsWallpaperRunsTheIndexScreensFlowForTheCurrentPhoto() throws Exception {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        Gallery18825_Content viewer = open(2).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // Choosing set as wallpaper first requests the external storage write permission.
        assertEquals(permission, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // The grant is made in the shadow and the result is delivered by hand with the same
        // request code.
        viewer.onRequestPermissionsResult(shadowOf(viewer).getLastRequestedPermission().requestCode,
                new String[] {permission}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The first offer is checked against wallpaper.jpg and the second against wallpaper1.jpg.
        Gallery18825Test.assertWallpaperOffered(viewer, "wallpaper.jpg", Gallery18825Test.PHOTOS[2]);

        viewer.pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        // Context menu entry 0 sets the wallpaper, here for page 1.
        TestSupport.longPressAndChoose(page(viewer, 1).findViewById(R.id.photo), 0);
        Gallery18825Test.assertWallpaperOffered(viewer, "wallpaper1.jpg", Gallery18825Test.PHOTOS[1]);

        // With checkActivities on, Robolectric refuses to start intents that nothing resolves; the
        // next set-as-wallpaper click is expected to set PHOTOS[1] directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        Gallery18825Test.assertWallpaperSetDirectly(viewer, Gallery18825Test.PHOTOS[1]);
    }
}
