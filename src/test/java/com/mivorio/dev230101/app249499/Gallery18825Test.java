/*
 * Robolectric tests for the gallery screen. Each test builds a fresh Gallery18825 activity in
 * setUp and drives its photo grid. Thumbnails are checked by comparing the centre pixel of each
 * decoded asset with the bitmap shown. Taps and long-press menu choices are checked through the
 * intents the activity starts. The wallpaper and share paths are checked against the copied file,
 * the MediaStore insert records, the chooser intents and the content provider's answers. The two
 * static assert helpers take any MivorioActivity, not only the gallery.
 */
package com.mivorio.dev230101.app249499;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes BitmapFactory decode real pixels, which the colour comparisons need.
 * The StoredWallpaper shadow captures the bytes handed to WallpaperManager.setStream.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.StoredWallpaper.class)
public class Gallery18825Test {
    /**
     * Asset paths in grid order. The tests expect the photo at index i to be grid child i, so this
     * order must match the order in which the gallery lists its photos.
     */
    static final String[] PHOTOS = {"Gallery18825/gallery_0/photo_01.jpg", "Gallery18825/gallery_0/photo_02.jpg",
            "Gallery18825/gallery_0/photo_03.jpg"};

    private Gallery18825 gallery;
    private RecyclerView grid;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the RecyclerView already
        // has laid-out children when a test reads them.
        gallery = Robolectric.buildActivity(Gallery18825.class).setup().get();
        grid = (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    /**
     * Samples only the centre pixel, so bitmaps of different sizes still match if their middles
     * share a colour. For example, a 100x80 bitmap is read at (50, 40).
     */
    static int colourOf(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The wallpaper flow once the permission is held: the photo is copied to Pictures/Pattern
     * Wallpaper under the given name, recorded in the MediaStore and offered to the "Set as"
     * chooser.
     */
    static void assertWallpaperOffered(MivorioActivity activity, String fileName, String photo) throws IOException {
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Pattern Wallpaper/" + fileName);
        // A byte-for-byte comparison: the copy must be the asset's own bytes, not a re-encoded
        // bitmap.
        assertArrayEquals(TestSupport.asset(photo), TestSupport.read(new java.io.FileInputStream(copy)));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Only the newest insert is checked, so after several wallpaper choices this reads the
        // record of the latest one.
        ShadowContentResolver.InsertStatement record = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, record.getUri());
        assertEquals(copy.getAbsolutePath(), record.getContentValues().getAsString(MediaStore.Images.Media.DATA));

        // getNextStartedActivity removes the intent it returns, so a later call sees the next
        // activity started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data must be a row under the MediaStore images URI, that is, the inserted
        // record rather than a file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    /**
     * When no app takes the chooser, the photo goes to the WallpaperManager, and the toast
     * follows the wallpaper-changed broadcast.
     */
    static void assertWallpaperSetDirectly(MivorioActivity activity, String photo) throws IOException {
        // StoredWallpaper.wallpaper is static, so it holds the last bytes written by any test in
        // this JVM.
        assertArrayEquals(TestSupport.asset(photo), TestSupport.StoredWallpaper.wallpaper);
        // There is no toast yet: the success message waits for the wallpaper-changed broadcast and
        // does not follow setStream directly.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling the main looper delivers the broadcast to its receiver, which then shows the
        // toast.
        shadowOf(getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGridShowsEachPhotosThumbnail() throws Exception {
        assertEquals(PHOTOS.length, grid.getChildCount());
        // Thumbnails arrive asynchronously, so the test polls until every ImageView has a drawable
        // before comparing colours.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < PHOTOS.length; i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        for (int i = 0; i < PHOTOS.length; i++) {
            BitmapDrawable thumbnail = (BitmapDrawable) ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable();
            assertEquals(colourOf(BitmapFactory.decodeStream(gallery.getAssets().open(PHOTOS[i]))), colourOf(thumbnail.getBitmap()));
        }
    }

    @Test
    public void aTapOpensTheViewerAtThatPhoto() {
        // Child 1 is the second photo. The viewer must receive index 1 under index_position, and
        // the default of -1 would show that the extra is missing.
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery18825_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesAndOffersTheChooser() throws Exception {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With the rationale flag set, the first request shows the explanation dialog before any
        // system permission request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        // Entry 0 of the long-press menu is the wallpaper action. Entry 1, used in the share test,
        // shares the photo.
        TestSupport.longPressAndChoose(grid.getChildAt(1), 0);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Confirming the rationale issues the permission request. Idling lets the click handling
        // finish before the request is read.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Arrays.asList(permission), Arrays.asList(request.requestedPermissions));

        // The grant is recorded first, so permission checks made while handling the result see it
        // as held. The result callback is then called by hand, as the system would call it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        gallery.onRequestPermissionsResult(2, new String[] {permission}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertWallpaperOffered(gallery, "wallpaper.jpg", PHOTOS[1]);

        // Now that the permission is held, the next choice goes straight on, to a new name.
        TestSupport.longPressAndChoose(grid.getChildAt(2), 0);
        // The second copy is named wallpaper1.jpg, so an existing wallpaper.jpg is not
        // overwritten.
        assertWallpaperOffered(gallery, "wallpaper1.jpg", PHOTOS[2]);

        // checkActivities(true) makes startActivity fail when no activity matches the intent. The
        // chooser then cannot start, and the direct WallpaperManager path is taken.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TestSupport.longPressAndChoose(grid.getChildAt(0), 0);
        assertWallpaperSetDirectly(gallery, PHOTOS[0]);
    }

    @Test
    public void shareOffersTheAssetProviderLinkWhichGivesThePhoto() throws Exception {
        TestSupport.longPressAndChoose(grid.getChildAt(2), 1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri link = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The link is the provider authority followed by the asset path, unchanged.
        assertEquals("content://com.mivorio.dev230101.app249499.provider.FileAssetProvider/" + PHOTOS[2], link.toString());

        ContentResolver resolver = gallery.getContentResolver();
        byte[] photo = TestSupport.asset(PHOTOS[2]);
        // Reading through the resolver opens the provider's stream, whose bytes must equal the
        // asset's.
        assertArrayEquals(photo, TestSupport.read(resolver.openInputStream(link)));
        assertEquals("image/jpeg", resolver.getType(link));
        Cursor row = resolver.query(link, null, null, null, null);
        assertTrue(row.moveToFirst());
        // DISPLAY_NAME is the last path segment, and SIZE is the asset's byte length.
        assertEquals("photo_03.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        assertEquals(photo.length, row.getLong(row.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
    }
}
