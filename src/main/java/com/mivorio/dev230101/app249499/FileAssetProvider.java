/*
 * Serves files bundled in the app's assets through content URIs, taking the URI path without its
 * leading slash as the asset name. Both open methods return an asset file descriptor. Query
 * answers with one row of name, optional size, type and data. Writes change nothing. The asset
 * manager is fetched in onCreate and shared by all readers.
 */
package com.mivorio.dev230101.app249499;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider{

    /**
     * Set in onCreate, so the open and query methods rely on onCreate having run first.
     */
    private AssetManager assetManager;

    /**
     * Builds the error text from a string resource with the URI inserted.
     */
    private static String createErrorMessage(Uri aUri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, aUri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever asset it names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For a path of /photos/a.jpg the asset name becomes photos/a.jpg, since asset names are
        // relative.
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        } else {
            try {
                // openFd works only for assets stored uncompressed in the package; otherwise it
                // throws IOException, which becomes FileNotFoundException.
                return assetManager.openFd(fileName);
            } catch (IOException aException) {
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        } else {
            try {
                return assetManager.openFd(fileName);
            } catch (IOException aException) {
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the asset cannot be opened.
        long fileLength = 0;
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                AssetFileDescriptor fileDescriptor = assetManager.openFd(fileName);
                if (fileDescriptor != null) {
                    fileLength = fileDescriptor.getLength();
                    try {
                        // Only the length was needed, so the descriptor is closed at once and
                        // close errors are ignored.
                        fileDescriptor.close();
                    } catch (IOException e) { }
                }
            } catch (IOException e) {}
        }
        String[] columns;
        // A length of 0, from a missing or empty asset, leaves the SIZE column out.
        if (fileLength == 0) {
            columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        matrixCursor.addRow(fileLength == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
                new Object[]{uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment()});
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Like delete and insert, this changes nothing and reports zero rows.
        return 0;
    }
}
