/*
 * Shows a grid of photo thumbnails bundled as assets and lets the user open one, share it, or set
 * it as wallpaper. onCreate sizes the thumbnails from the display and hands them to
 * GalleryAdapter. The adapter's view holders report taps back to onPageSelected and build a
 * context menu where the group id picks the action and the item id carries the adapter position.
 * onContextItemSelected sends wallpaper requests through a storage-permission check, keeping the
 * position in pendingItemPosition so onRequestPermissionsResult can resume, then setAsWallpaper
 * either copies the asset to Pictures and offers a "set as" chooser or streams it straight to
 * WallpaperManager. wallpaperPending, shared with WallpaperReceiver, decides whether the next
 * wallpaper-changed broadcast shows a success toast.
 */
package com.mivorio.dev230101.app249499;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery18825 extends MivorioActivity
	implements ItemClickListener {
	/**
	 * These flags are static so the static nested view holders can read them to decide whether to
	 * attach a context menu and which entries to add.
	 */
	private static boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * -1 means no theme has been resolved yet; onCreate fills it once from ResourceUtils.
	 */
	int themeId = -1;

	private int savedIndex = -1;
	/**
	 * Set just before a wallpaper is streamed through WallpaperManager, and cleared when that
	 * fails or when WallpaperReceiver sees the change, so only wallpaper changes started here
	 * produce the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * The same instance is registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	GalleryAdapter adapter;
	/**
	 * Computed in onCreate as the display width divided by the column count, then passed to the
	 * adapter so every thumbnail is a square of this many pixels.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * Picks the layout manager in onCreate: 0 is a single-column list, 1 is a grid with spacing,
	 * and any other value falls back to the list.
	 */
	private int layoutType = 1;
	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery18825_activity_title);
	}
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	@Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
		// Delegates to the static navigator declared at the end of the class, with the key
		// "material".
		return navigator.isReachable(this, "material");
	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	/*
	 *	Callback that occurs when user clicks a photo thumbnail. This is defined
	 *	in the ItemClickListener interface implemented by this Activity
	 */
	@Override
	public final void onPageSelected(int index) {
		try {
			// The detail screen is looked up by name at run time; if the class is absent, the
			// ClassNotFoundException is swallowed and the tap does nothing.
			Class<?> detailActivityClass = Class.forName("com.mivorio.dev230101.app249499.Gallery18825_Content");
			Intent intent = new Intent(this, detailActivityClass);
			// CLEAR_TOP reuses an existing detail activity in the back stack, clearing the
			// activities above it instead of stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen reads "index_position" to know which photo to show, identified by
			// its adapter position.
			intent.putExtra("index_position", index);
			
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			// detail activity not available
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 *	Adapter that supplies the photo thumbnails to the RecyclerView.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener itemClickListener;
			
			public PhotoViewHolder(View itemView, final int thumbnailSize, ItemClickListener clickListener) {
				super(itemView);
				this.itemClickListener = clickListener;
				itemView.setOnClickListener(this);
				// A context menu listener is attached only when at least one action is enabled, so
				// with both flags off a long press shows no menu.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square of thumbnailSize pixels regardless of the size given in the
					// layout file.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			
			@Override
			public final void onClick(final View v) {
				if (itemClickListener != null) {
					// The adapter position, not a file name, identifies the photo; the detail,
					// share and wallpaper paths all index photo arrays with it.
					int index = getAdapterPosition();
					itemClickListener.onPageSelected(index);
				}
			}
			
			/*
			 *	Called when the context menu for the view is about to be shown.
			 *	Unlike onCreateOptionsMenu, this will be called every
			 *	time the context menu is about to be shown and should be populated for
			 *	the view (or item inside the view for AdapterView subclasses, this can
			 *	be found in the menuInfo)
			 */
			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v,
												  final ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the menu item id, and the group id (1 for
				// wallpaper, 3 for share) tells onContextItemSelected which action to run; an
				// unbound holder gives NO_POSITION, which onContextItemSelected turns away.
				int index = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
		}

		/**
		 * Obtained from ImageCache.getInstance; onBindViewHolder asks it for each thumbnail's
		 * drawable and passes a load task along with the request.
		 */
		private ImageCache imageCache = null;
		Resources resources;
		private final LayoutInflater inflater;
		/**
		 * Thumbnails come from this array, while getPhotoAssetPath reads Gallery18825_photo_files;
		 * both are indexed by the same adapter position under the same asset folder.
		 */
		int photoFilesArrayId = R.array.Gallery18825_photo_index_files;
		String[] photoFiles;
		private int thumbnailSize;
		private ItemClickListener itemClickListener;
		
		/**
		 *	Constructor
		 */
		public GalleryAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			// Read once at construction, so getItemCount and binding both work from this fixed
			// list.
			photoFiles = resources.getStringArray(photoFilesArrayId);
			this.thumbnailSize = thumbSize;
			this.itemClickListener = clickListener;
		}

		// for recycler
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
																  .inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(v, thumbnailSize, itemClickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null && photoHolder.thumbnail != null) {
				// For example, an entry "a.jpg" at position 0 gives the asset key
				// "Gallery18825/gallery_0/a.jpg".
				String thumbnailRef = "Gallery18825/gallery_0/" + photoFiles[position];

				ImageLoadTask imageLoadTask = new ImageLoadTask(photoHolder.thumbnail, thumbnailRef);
				// The view is tagged with its asset key before the cache lookup; when the cache
				// returns a drawable at once it is shown and the tag cleared, otherwise the tag
				// stays set and the image is left to imageLoadTask.
				photoHolder.thumbnail.setTag(thumbnailRef);
				BitmapDrawable drawable = imageCache.getDrawable(thumbnailRef, imageLoadTask);
				if (drawable != null) {
					photoHolder.thumbnail.setImageDrawable(drawable);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id holds the adapter position set in onCreateContextMenu, not a resource id.
		int index = item.getItemId();
		String path;
		Intent i = null;
		
		// An id of RecyclerView.NO_POSITION means the holder was not bound when the menu opened,
		// so there is no photo to act on.
		if (index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		// Group 1 is wallpaper and 3 is share; group 2 is accepted and does nothing, and any other
		// group goes to the superclass.
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
						final String permission;
						
						// Request code 2 matches the case in onRequestPermissionsResult, and
						// pendingItemPosition carries the chosen photo across the asynchronous
						// permission flow.
						pendingRequestCode = 2;
						pendingItemPosition = index;
						// copyAssetToPictures writes into the public Pictures folder, which needs
						// write access to external storage.
						permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
							// When the user has declined before, a dialog explains the reason
							// first; only its OK button triggers the request, and cancel drops the
							// action.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
								final String message = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(
												Gallery18825.this, new String[] {permission}, pendingRequestCode);
										}
									}
								};
								
								final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
																				  .setMessage(message)
																				  .setPositiveButton(android.R.string.ok, listener)
																				  .setNegativeButton(android.R.string.cancel, listener)
																				  .create();
								dialog.show();
							} else {
								final String[] permissions = new String[] {permission};
								
								ActivityCompat.requestPermissions(this, permissions, pendingRequestCode);
							}
						} else {
							// Permission is already granted, so the wallpaper is set at once for
							// the saved position.
							setAsWallpaper(pendingItemPosition);
						}
					}
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
						i = new Intent(Intent.ACTION_SEND);
						i.setType("image/jpeg");
						// The share target gets a content URI on the app's file asset provider
						// with the asset path appended, so the photo is shared without copying it
						// to external storage.
						path = getPhotoAssetPath(index);
						if (path != "") {
							i.putExtra(Intent.EXTRA_STREAM,Uri.parse("content://com.mivorio.dev230101.app249499.provider.FileAssetProvider/" + path));
							// Wrapping the intent in a chooser lets the user pick a target app
							// each time.
							i = Intent.createChooser(i, getString(R.string.share_using));
						} else {
							i = null;
						}
						if (i != null) {
							startActivity(i);
						}
					}
				break;
			
			default:
				return super.onContextItemSelected(item);
		}
		
		return true;
	}
	
	/**
	 * Utility function that returns the photo asset path for the specified index
	 */
	private String getPhotoAssetPath(int index) {
		String usePath = "";
		// Reads a different array from the adapter's thumbnail array; index must be within its
		// bounds, or an ArrayIndexOutOfBoundsException is thrown.
		final String[] usePhotoFiles = getResources().getStringArray(R.array.Gallery18825_photo_files);
		
		if (usePhotoFiles[index] != "") {
			// Produces the asset-relative path, for example "Gallery18825/gallery_0/a.jpg", used
			// both with AssetManager and as the share URI suffix.
			usePath = "Gallery18825/gallery_0/" + usePhotoFiles[index];
		}
		return usePath;
	}
	/*
	 *	Utility method that copies a specified asset to the
	 *	Pictures/Pattern Wallpaper folder, optionally naming the copy
	 *	as a wallpaper file
	 */
	private Uri copyAssetToPictures(int index, boolean setAsWallpaper) {
		final File dstFile;
		String ext;
		String path = getPhotoAssetPath(index);
		Uri result = null;
		if (path != "") {
			// The asset path is parsed as a Uri only to take its last segment as the file name.
			Uri uri = Uri.parse(path);
			if (uri != null) {
					String dstFileName = uri.getLastPathSegment();
					ext = dstFileName.substring(dstFileName.lastIndexOf("."));
					// Wallpaper copies are renamed "wallpaper" but keep the asset's extension, so
					// "a.png" becomes "wallpaper.png"; other copies keep the asset's own name.
					if (setAsWallpaper) {
						if (dstFileName == null || "".equals(dstFileName)) {
							dstFileName = "wallpaper";
							ext = ".jpg";
						} else {
							ext = dstFileName.substring(dstFileName.lastIndexOf("."));
							dstFileName = "wallpaper";
						}
					} else {
						if (dstFileName == null || "".equals(dstFileName)) {
							dstFileName = "image";
							ext = ".jpg";
						}
					}
					final File dir;
					
					// Newer SDKs expose the public Pictures directory directly; older ones build
					// the same path under the external storage root.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
																		 File.separator + "Pattern Wallpaper");
					} else {
						dir = new File(Environment.getExternalStorageDirectory() +
																		 File.separator + "Pictures" +
																		 File.separator + "Pattern Wallpaper");
					}
					// The mkdirs result is ignored; if the folder cannot be made, opening the
					// output file later throws an IOException, which is handled below.
					if (!dir.exists()) {
						//noinspection ResultOfMethodCallIgnored
						dir.mkdirs();
					}
					String dstFileURIStr = dir.getAbsolutePath();
					// Build a unique file name
					if (dstFileURIStr != null) {
						dstFileURIStr = buildUniqueFileUri(dstFileURIStr, dstFileName, ext);
					}
					if (dstFileURIStr != null) {
						result = Uri.parse(dstFileURIStr);
					}
					if (result != null) {
						dstFile = new File(result.getPath());
					} else {
						dstFile = null;
					}
					if (dstFile != null) {
						// copy stream from our asset to the destination
						try {
							// openFd works only for assets stored uncompressed in the package; a
							// compressed asset makes it throw IOException, which lands in the
							// catch below.
							final AssetFileDescriptor assetFd = getResources().getAssets().openFd(path);
							
							copyStream(assetFd, dstFile);
							// The media scanner broadcast asks the system to index the new file so
							// it appears in galleries.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
						} catch (IOException e) {
							e.printStackTrace();
							// A failed copy leaves no partial file to register, and the user is told.
							dstFile.delete();
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}

			// return resulting file URI
			return result;
		}
		/*
		 *	This utility method takes an initial file name and file extension.
		 *	If the file already exists in the path, the file name is appended with
		 *	a numeric index and another check is made. This loop repeats until
		 *	the file name is unique.
		 */
	private static String buildUniqueFileUri(final String dir, final String dstFileName, final String ext) {
		String uniqueDstFileName = dstFileName + ext;
		File testDstFile = new File(dir, uniqueDstFileName );
		for (int i=1; testDstFile.exists(); i++) {
			uniqueDstFileName = dstFileName + i + ext;
			testDstFile = new File(dir, uniqueDstFileName);
			
		}

		return ("file://" + dir + File.separator + uniqueDstFileName);
	}
	
		/*
		 *	This utility method queries the Android MediaStore and either
		 *	finds or creates a media record for the specified file.
		 */
	private static Uri findOrInsertMediaUri(final Context context, final File file) {
		// Matches on the DATA column, which holds the absolute file path, so a file that is
		// already indexed is reused instead of inserted twice.
		String where = MediaStore.Images.Media.DATA + "=? ";
		String filename = file.getAbsolutePath();
		Uri mediaUri = null;

		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID},
																															where, new String[] {filename}, null);
		// Only the first matching row is used.
		if (c != null && c.moveToFirst()) {
			// use existing record
			int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
			mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			// A new record is made only for a file that exists; otherwise null is returned and
			// openWallpaperChooser starts nothing.
			if (file.exists()) {
				final ContentValues values;

				/*
				 *	add item to media store
				 */
				values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filename);
				
				mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		// The cursor is closed on both branches once the lookup is done.
		if (c != null) c.close();

		return mediaUri;
	}
	
	/*
	 *	Sets a specified photo as the device wallpaper, either through a
	 *	"set as" chooser or directly through the WallpaperManager on older
	 *	systems that don't use the chooser
	 */
	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			// On newer SDKs, or when WallpaperSupport prefers it, the photo goes through the "set
			// as" chooser; otherwise it is streamed straight to WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				|| WallpaperSupport.isChooserPreferred()) {

				openWallpaperChooser(index);
			} else {
				final String path = getPhotoAssetPath(index);
				if (path != "") {
					try {
						// Set before setStream so the wallpaper-changed broadcast that follows
						// finds it true, and reset on failure so a later unrelated change shows no
						// toast.
						wallpaperPending = true;
						
						final AssetManager am = getResources().getAssets();
						final InputStream in = am.open(path);
						final WallpaperManager wm = WallpaperManager.getInstance(this);
						
						try {
							wm.setStream(in);
						} finally {
							// Closing in finally releases the asset stream whether setStream
							// succeeds or throws.
							in.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	private static void copyStream(AssetFileDescriptor afd, File dstFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		
		try {
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			byte[] buf = new byte[8192];
			int len;

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown so copyAssetToPictures can delete the partial file and tell the user.
			throw e;
		} finally {
			try {
				// Closing out flushes the last buffered bytes to the file.
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	private void openWallpaperChooser(int index) {
		if (wallpaperEnabled) {
			final String path = getPhotoAssetPath(index);
			if (path != "") {
				final File file;
				Uri fileUri;

				// The asset is copied to Pictures under the name "wallpaper", because the apps
				// offered in the chooser receive a media store URI, not an asset.
				fileUri = copyAssetToPictures(index, wallpaperEnabled);
				file = new File(fileUri.getPath());
				// The file URI is replaced by a MediaStore content URI, which is what
				// ACTION_ATTACH_DATA receivers are given, along with read and write grants.
				fileUri = findOrInsertMediaUri(this, file);
				if (fileUri != null) {
					final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					attachIntent.setDataAndType(fileUri, "image/*");
					// The MIME type is sent both as the intent's data type and as a "mimeType"
					// extra.
					attachIntent.putExtra("mimeType", "image/*");
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK starts the chosen app in its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// the following line can throw ActivityNotFoundException
					try {
						startActivity(chooserIntent);
					} catch (android.content.ActivityNotFoundException e) {
						// When no app can take the intent, WallpaperSupport's fallback runs if one
						// exists; otherwise the asset is streamed to WallpaperManager as
						// setAsWallpaper does on its direct path.
						if (WallpaperSupport.hasFallback()) {
							WallpaperSupport.runFallback(this);
						} else {
							try {
								if (path != "") {
									try {
										wallpaperPending = true;

										final AssetManager am = getResources().getAssets();
										final InputStream in = am.open(path);
										final WallpaperManager wm = WallpaperManager.getInstance(this);

										try {
											wm.setStream(in);
										} finally {
											in.close();
										}
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
								// ignored
							}

						}
					}
				}
			}
		}
	}
	/**
	 * pendingRequestCode is set to 2 before a permission request, and pendingItemPosition keeps
	 * the photo's adapter position until onRequestPermissionsResult or the direct path uses it.
	 */
	int pendingRequestCode;
	private int pendingItemPosition;
	
	final class WallpaperReceiver extends BroadcastReceiver {
		
		/**
		 *	Constructor
		 */
		private WallpaperReceiver() {
			super();
		}
		/*
		 *	BroadcastReceiver.onReceive()
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Any wallpaper change while the flag is set counts as success; the flag is then
			// cleared so later changes from elsewhere are silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		if (themeId == -1) {
           themeId = ResourceUtils.getActivityThemeId(this, getClass().getName());
        }
		setToolbarTitle(R.string.Gallery18825_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// On a 1080×1920 display, min(360, 640) gives 360 and 1080/360 gives 3 columns with
			// nothing left over, so thumbnails stay 360 px; on 1000×1920, 1000/333 is 3 but
			// 1000/333.0 is about 3.003, so there are 4 columns of 250 px.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = (display.getWidth() / thumbnailSize);

			// add 1 column if leftover space
			if (columnCount < ((double)display.getWidth() / (double)thumbnailSize)) {
				columnCount++;
			}

			// resize based on column count
			thumbnailSize = display.getWidth() / columnCount;
			// improve performance if you know that changes in content
			// do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// The activity passes itself as the ItemClickListener, so taps land in onPageSelected.
			adapter = new GalleryAdapter(this, thumbnailSize, this);

			if (layoutType == 1) {
				// The 4.0F spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

        // An ad is loaded into contentAdLayout here, and again in onDelayedAdLoad.
        AdManager.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
	}
	@Override
	protected void setContentView() {
		// onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout; without the
		// recycler, all of the grid setup is skipped.
		this.setContentView(R.layout.photo_index_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdManager.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
	}
	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
					// An empty grantResults means the request was cancelled; only an explicit
					// grant resumes the wallpaper action for the saved position.
					if (grantResults.length > 0 &&
									grantResults[0] == PackageManager.PERMISSION_GRANTED) {

						// permission was granted, do the task
						setAsWallpaper(pendingItemPosition);
					}
					break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}

	}


	/**
	 * One static ParentNavigator serves every instance in isParentReachable.
	 */
	private static MivorioActivity.ParentNavigator navigator = new MivorioActivity.ParentNavigator();
}
