/*
 * Shows photos bundled as app assets in a swipeable pager and lets the user toggle captions, share
 * the current photo, or set it as wallpaper. The pager adapter builds each page from three
 * parallel string arrays (file names, titles, captions). It keeps weak references to live pages so
 * that a caption toggle reaches pages already created. Setting a wallpaper first passes a
 * storage-permission check, then copies the asset into public Pictures storage, registers it with
 * MediaStore and offers an attach-data chooser, with a direct WallpaperManager write as the last
 * resort. Sharing copies the asset into private app files and exposes it through a provider
 * content URI. A broadcast receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast when a wallpaper change arrives while a direct write is pending.
 */
package com.mivorio.dev230101.app249499;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev230101.app249499.ads.AdLocation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own pager, so the caption state is pushed to each page as it scrolls into view or
 * is selected.
 */
public class Gallery18825_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * The same code is passed to requestPermissions and matched in onRequestPermissionsResult,
     * which resumes the wallpaper flow.
     */
    private static final int REQUEST_CODE_WALLPAPER_PERMISSIONS = 2;
    
    /**
     * Context-menu group ids. Items are added with Menu.NONE as their id, so onContextItemSelected
     * dispatches on the group.
     */
    private static final int MENU_GROUP_WALLPAPER = 1;
    private static final int MENU_GROUP_SHARE = 3;
    private static final int MENU_GROUP_DELETE = 2;
    
    /**
     * Static, so one navigator is shared by every instance of this activity.
     */
    private static MivorioActivity.ParentNavigator parentChecker = new MivorioActivity.ParentNavigator();
    
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    
    int pendingIndex = -1;
    /**
     * Set in ensureStoragePermission before the rationale dialog, because the dialog's listener
     * reads it later, when the user answers.
     */
    private int permissionRequestCode;
    /**
     * Gates reading the "index_position" intent extra in onCreate.
     */
    private boolean shouldRestorePosition = true;
    /**
     * Read once when the activity is constructed; a later change in FeatureCheck does not reach
     * this instance.
     */
    private boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
    /**
     * Fixed to true here. Together with wallpaperEnabled it decides which menu items are added and
     * which handlers act.
     */
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on IOException. Otherwise the
     * receiver clears it after showing its toast, so only writes this activity started produce the
     * success message.
     */
    private boolean wallpaperPending = false;

    /**
     * Starts from captionsEnabled and is replaced by the saved "CaptionState" value in onCreate
     * and onRestoreInstanceState.
     */
    private boolean captionsShown = captionsEnabled;
    private ImageCache imageCache = null;
    
    private Uri exportPhoto(int index, boolean wallpaperExportMode) {
        String assetPath = getPhotoAssetPath(index);
        String saveFileName = "image";
        String fileExtension = ".jpg";
        File file = null;
        Uri mediaUri = null;

        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // Keeps the dot, e.g. "sea.png" gives ".png".
                fileExtension = filename.substring(filename.lastIndexOf("."));
                
                if (wallpaperExportMode) {
                    saveFileName = "wallpaper";
                    if (filename != null && !"".equals(filename)) {
                        fileExtension = filename.substring(filename.lastIndexOf("."));
                    } else {
                        fileExtension = ".jpg";
                    }
                } else {
                    if (filename != null && !"".equals(filename)) {
                        saveFileName = filename;
                    } else {
                        saveFileName = "image";
                        fileExtension = ".jpg";
                    }
                }
            }

            File directory = null;

            // Builds the same Pictures-relative folder either way.
            // getExternalStoragePublicDirectory exists only from API 8, so older devices assemble
            // the path from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pattern Wallpaper");
            } else {
                directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pattern Wallpaper");
            }

            // Creates the folder tree on the first export.
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String uniqueFileName = directory.getAbsolutePath();
            
            if (uniqueFileName != null) {
                uniqueFileName = uniqueFilePath(uniqueFileName, saveFileName, fileExtension);
            }
            
            if (uniqueFileName != null) {
                mediaUri = Uri.parse(uniqueFileName);
                if (mediaUri != null) {
                    file = new File(mediaUri.getPath());
                }
            }
            
            if (file != null) {
                try {
                    // openFd works only on assets stored uncompressed in the package. A compressed
                    // asset throws an IOException, which ends in the catch below.
                    AssetFileDescriptor fh = getResources().getAssets().openFd(assetPath);
                    copyAssetToFile(fh, file);

                    // Asks the media scanner to index the new file, so gallery apps can list it.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri);
                    sendBroadcast(mediaScanIntent);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    // A failed copy leaves no partial file to register, and the user is told.
                    file.delete();
                    Toast.makeText(Gallery18825_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
    
            }
        }
        return mediaUri;
    }
    
    private static Uri findMediaUri(Context context, File file) {
        Uri mediaUri = null;
        
        // Create and execute a query to find out, if that file was already added to MediaStore database
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        // Reuse the existing entry if the file is already in the db.
        if (cursor != null && cursor.moveToFirst()) {
            // E.g. id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            // If the file isn't yet added to the MediaStore database, add a new entry and grab a uri for it.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }
    
    private static String uniqueFilePath(String outpath, String baseName, String extension) {
        String uniqueName = baseName + extension;
        File file = new File(outpath, uniqueName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            uniqueName = baseName + counter + extension;
            file = new File(outpath, uniqueName);
        }
        return "file://" + outpath + File.separator + uniqueName;
    }

    /**
     * Shared entry point for the wallpaper menu items. If the permission is already held it calls
     * setWallpaper at once; otherwise onRequestPermissionsResult calls it after a grant. Both read
     * pager.getCurrentItem() when they run, so the page shown at grant time is the one used.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = REQUEST_CODE_WALLPAPER_PERMISSIONS;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String rationaleStr = getString(R.string.file_save_permission_request);
                showPermissionRationale(rationaleStr, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel is wired to the same listener, so only the positive button goes
                        // on to request the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery18825_Content.this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_WALLPAPER_PERMISSIONS);
            }
        } else {
            // Permission already granted, so no dialog is needed.
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the one after it can both be on screen, so both
        // get the current caption state. position + 1 past the end is dropped by the range check.
        applyFragmentState(position, captionsShown, false);
        applyFragmentState(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activePage = null;
        applyFragmentState(position, captionsShown, false);
    }

    /**
     * Pushes caption visibility to the page at index. instantiateItem returns the adapter's
     * existing fragment for that index or creates one, and the override also records it in
     * fragmentCache. Indices outside 0..count-1 are ignored.
     */
    private void applyFragmentState(int index, boolean showCaption, boolean forceAnimate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment target = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (target != null) {
                target.setCaptionVisibility(showCaption, forceAnimate);
            }
        }
    }

    /**
     * Streams the asset to the file in 8 KB chunks. Any IOException is logged and rethrown, so
     * exportPhoto's catch can remove the file and show the failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor fh, File file) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(fh.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            for (int count; (count = in.read(buffer)) != -1;) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Both buttons call the same listener, which tells them apart by its which argument.
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the photo into the app's private files directory under a millisecond-timestamp name
     * with the asset's extension, e.g. "<millis>.jpg". It then attaches a provider URI (authority:
     * package name + ".provider") with a read grant. It returns null when sharing is off, the
     * index has no asset, or any exception occurs during the copy or URI lookup.
     */
    private Intent buildShareIntent(int index) {

        if (!shareEnabled) {
            return null;
        }

        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        String assetPath = getPhotoAssetPath(index);

        if (assetPath != "") {
            String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
            // A timestamp name keeps each share's copy separate from earlier ones.
            String uniqueFileName = System.currentTimeMillis() + fileExtension;

            File file = new File(getFilesDir(), uniqueFileName);
            try
            {
                InputStream in = getAssets().open(assetPath);
                byte[] buffer = new byte[1024];
                FileOutputStream fOut=new FileOutputStream(file);

                int noOfBytes = 0;

                // Read bytes from the input stream and write them to the buffer.
                while ((noOfBytes = in.read(buffer, 0, buffer.length)) > 0) {
                    // write data to memory.
                    fOut.write(buffer, 0, noOfBytes);
                }
                // Close the output stream.
                fOut.close();
                // Close the input stream.
                in.close();

                final Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider",
                        file);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                return share;
            }
            catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Wraps the share intent in a system chooser, passing null through when no intent could be
     * built.
     */
    private Intent buildShareChooser(int index) {

        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = buildShareIntent(index);

        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        } else {
            return null;
        }
    }

    /**
     * Maps a pager index to its path under the assets folder by reading the file-name array. An
     * index outside the array, or an empty entry, leaves the empty result that callers test for.
     * E.g. entry "sea.jpg" gives "Gallery18825/gallery_0/sea.jpg".
     */
    private String getPhotoAssetPath(int index) {
        String[] photofileNames = getResources().getStringArray(R.array.Gallery18825_photo_files);
        String assetPath = "";

        if (index >= 0 && index < photofileNames.length) {
            if (!"".equals(photofileNames[index])) {
                assetPath = "Gallery18825/gallery_0/" + photofileNames[index];
            }
        }

        return assetPath;
    }
    
    /**
     * Picks the wallpaper route. Most devices go through the chooser flow; the direct stream write
     * is used only on the legacy branch below.
     */
    private void setWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        // Below API 9 without chooser support the asset is set directly through the WallpaperManager.
        boolean usingLegacyWallpaperManager = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !WallpaperSupport.isChooserPreferred();

        if (!usingLegacyWallpaperManager) {
            setWallpaperViaIntent(index);
        } else {
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                try {
                    // Set before setStream, so the wallpaper-changed broadcast that the write
                    // triggers finds it true and shows the success toast.
                    wallpaperPending = true;
                    InputStream fs = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(fs);
                    } finally {
                        fs.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(Gallery18825_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the asset, resolves its MediaStore Uri and offers an attach-data chooser. If no
     * activity can take the chooser, it uses the fallback or a direct write. wallpaperEnabled is
     * true past the first check, so the export always uses the "wallpaper" naming.
     */
    private void setWallpaperViaIntent(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "") {
            // First, copy the asset to a file we can use
            Uri saveFileLocation = exportPhoto(index, wallpaperEnabled);
            // exportPhoto returns a non-null Uri here, because the asset path was checked as
            // non-empty just above.
            File file = new File(saveFileLocation.getPath());

            // Second, grab a media uri for that file.
            Uri mediaUri = findMediaUri(this, file);
            if (mediaUri != null) {
                // Third, use the intent to get them to set the wallpaper.
                Intent chooseWallpaperViaMedia = new Intent(Intent.ACTION_ATTACH_DATA);
                chooseWallpaperViaMedia.setDataAndType(mediaUri, "image/*");
                chooseWallpaperViaMedia.putExtra("mimeType", "image/*");
                chooseWallpaperViaMedia.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooseWallpaperViaMediaChooser = Intent.createChooser(chooseWallpaperViaMedia, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chosen app start in its own task.
                chooseWallpaperViaMediaChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooseWallpaperViaMediaChooser);
                } catch (ActivityNotFoundException e) {
                    // No activity can handle the chooser: use the fallback if there is one, else set it ourselves.
                    if (WallpaperSupport.hasFallback()) {
                        WallpaperSupport.runFallback(this);
                    } else {
                        try {
                            // Set the wallpaper directly with the wallpaper manager
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream fs = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(fs);
                                        } finally {
                                            fs.close();
                                        }
                                    } catch (IOException ioEx) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery18825_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                        } catch (NullPointerException e2) {

                        }
                    }
                }
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }
    
    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    /**
     * Swaps each unpinned detail style for its pinned counterpart and passes any other style
     * through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
    
        int styleId = super.getDetailOverridesResId();
        
        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleId = R.style.DetailOverrides_PinnedNoImage;
        }
    
        return styleId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery18825_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The photo is chosen by the pager's current page, not by the view that opened the menu.
     * Groups not handled here, and an invalid position, fall through to super.
     */
    @Override public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        if (index != AdapterView.INVALID_POSITION) {
            switch (item.getGroupId()) {
                case MENU_GROUP_DELETE:
                    return true;
                case MENU_GROUP_WALLPAPER:
                    if (wallpaperEnabled) {
                        // Permission check first; it runs setWallpaper itself once access is
                        // confirmed.
                        ensureStoragePermission();
                    }
                    return true;
                case MENU_GROUP_SHARE:
                    if (shareEnabled) {
                        Intent chooser = buildShareChooser(index);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /** Called when the activity is first created. */
    @Override public void onCreate(Bundle savedInstanceState) {
        // captionsShown is restored before the adapter is attached, because getItem passes that
        // value to each new page.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery18825_activity_title);
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager); // photo viewer
        // 16dp gap between pages, converted to pixels for this screen's density.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (shouldRestorePosition) {
            Bundle extras = getIntent().getExtras();
            int index = AdapterView.INVALID_POSITION;
            if (extras != null) {
                // The launching intent may name the photo to open. Without the extra the pager
                // stays on page 0.
                index = extras.getInt("index_position", AdapterView.INVALID_POSITION);
            }

            if (index != AdapterView.INVALID_POSITION) {
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout banner = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        // The same banner load is repeated in onDelayedAdLoad.
        AdManager.loadBanner(this, banner, AdLocation.CONTENT);
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(MENU_GROUP_WALLPAPER, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(MENU_GROUP_SHARE, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @SuppressWarnings("deprecation")
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add share option only when it's enabled
        MenuItem shareMenuItem = null;

        if (shareEnabled) {
            // The share item is added in code rather than in the inflated menu, so it exists only
            // when sharing is enabled.
            shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout banner = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, banner, AdLocation.CONTENT);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The captions toggle animates only the current page. Every other live page is switched
     * without animation through the weak fragment cache.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;
            case R.id.share:
                Intent chooser = buildShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            case R.id.captions:
                captionsShown = !captionsShown;

                int index = pager.getCurrentItem();

                applyFragmentState(index, captionsShown, true);

                // apply state to all other fragments that are still alive
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> weakFrag = pagerAdapter.fragmentCache.get(i);
                    if (weakFrag != null) {
                        cached = weakFrag.get();
                    }
                    PhotoViewerFragment target = (PhotoViewerFragment) cached;
                    if (i != index && target != null) {
                        target.setCaptionVisibility(captionsShown, false);
                    }
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_WALLPAPER_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
    
    /**
     * Runs after onCreate, so a saved value wins here too. It defaults to shown when the key is
     * missing.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under "CaptionState", the key read back in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override public void onStart() {
        super.onStart();
    }
    
    @Override public void onStop() {
        super.onStop();
    }
    
    /**
     * Builds one PhotoViewerFragment per entry of the photo file array and tracks live instances
     * for caption updates.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps position to a weak reference, so destroyed fragments can be collected. It is read
         * only by the captions toggle loop.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();  

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the reference when the page is destroyed, so the toggle loop no longer
            // reaches that fragment.
            WeakReference<Fragment> frag = fragmentCache.get(position);
            if (frag != null) {
                frag.clear();
            }
        }

        @Override
        public final int getCount() {
            // Re-read from resources on every call, so the page count always matches the file
            // array.
            return getResources().getStringArray(R.array.Gallery18825_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] fileNames = res.getStringArray(R.array.Gallery18825_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery18825_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery18825_photo_captions);

                if (fileNames != null && titles != null && captions != null) {
                    // Titles and captions are indexed by the same position as file names, so both
                    // arrays must be at least as long as the file array.
                    String assetPath = "Gallery18825/gallery_0/" + fileNames[position];
                    // Passes the caption state current at creation time. Later toggles reach this
                    // page through fragmentCache.
                    return PhotoViewerFragment.newInstance(assetPath, titles[position], captions[position], captionsShown, imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container,
                int position) {
            // Returns the fragment the state adapter already holds for this position, or creates
            // one through getItem. Either way it is recorded in the cache below.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment)obj;
                WeakReference<Fragment> weakFrag = fragmentCache.get(position);
                if (weakFrag != null) {
                    weakFrag.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(frag));
            }
            return obj;
        }
    }

    /**
     * Shows the success toast only for a change this activity started with a direct write, and
     * clears the flag so one write yields one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
