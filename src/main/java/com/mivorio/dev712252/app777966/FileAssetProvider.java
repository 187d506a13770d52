/*
 * Serves files bundled in the app's assets through content URIs, read-only. onCreate caches the
 * AssetManager that the open and query methods use, and the asset name is always the URI path
 * without its leading slash. openAssetFile and openTypedAssetFile return a descriptor for that
 * asset, turning open failures into FileNotFoundException with a localized message, while query
 * returns a one-row cursor describing it. Insert, update and delete change nothing.
 */
package com.mivorio.dev712252.app777966;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provider for serving asset files.
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // Get an instance of AssetManager
        assetManager = getContext().getAssets();
        // Signals that the provider started successfully.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as a JPEG whatever its path, matching the mime_type value that
        // query returns.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    private static String getOpenErrorMessage(Uri uri) {
        // Builds the message from the application's string resource, with the URI as its format
        // argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Strips the leading slash, so a URI path of /photos/a.jpg opens the asset photos/a.jpg.
        final String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                return assetManager.openFd(assetName);
            } catch (IOException e) {
                // An IOException, such as for a missing asset, becomes FileNotFoundException, the
                // only checked exception this method declares.
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        // Uses the same path-to-asset mapping as openAssetFile; the requested MIME type and
        // options are not consulted.
        final String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                return assetManager.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Can't create asset file. Read only.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Find out the size of the file. Trying to open the file might give up an exception.
        long size = 0;
        final String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // The descriptor is opened only to read the asset's length and is closed straight
                // after.
                final AssetFileDescriptor descriptor = assetManager.openFd(assetName);
                if (descriptor != null) {
                    size = descriptor.getLength();
                    descriptor.close();
                }
            } catch (IOException e) {
            }
        }
        // Build the cursor header; the size column is only added when the size is known.
        String[] columns = new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"};
        // A size of 0 covers both an empty asset and a failed open, and either way the SIZE column
        // is left out.
        if (size != 0) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] values;
        if (size == 0) {
            // The last path segment serves as both display name and _data value; for /photos/a.jpg
            // both are a.jpg.
            values = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            values = new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()};
        }
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Assets are read-only, so delete and update report zero affected rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
