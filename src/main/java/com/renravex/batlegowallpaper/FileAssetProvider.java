/*
 * Serves bundled app assets read-only through content URIs, mapping each URI's path, minus its
 * leading slash, to an asset path. onCreate stores the AssetManager that the open and query
 * methods all read from. openAssetFile and openTypedAssetFile return a descriptor for that asset
 * and turn any failure into a FileNotFoundException carrying a localized message. query answers
 * with a single-row cursor of display name, size when known, MIME type and data. Every type is
 * reported as image/jpeg, and insert, update and delete change nothing.
 */
package com.renravex.batlegowallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;
    /**
     * Static, so it formats the unable_to_open_file string with the URI through the application
     * context rather than the provider's own context.
     */
    private static String getErrorMessage(Uri uri) {
        Context context = AndromoApplication.getAppContext();
        return context.getString(R.string.unable_to_open_file, uri);
    }
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
    public String getType(Uri uri) {
        // The type is fixed and does not depend on the URI, so non-JPEG assets are also reported
        // as image/jpeg.
        return "image/jpeg";
    }
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
    public boolean onCreate() {
        // The platform calls onCreate before any query or open call, so assetManager is set by the
        // time those methods use it.
        this.assetManager = this.getContext().getAssets();
        return true;
    }
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // Drops the leading slash, e.g. "/Gallery147049/a/x.jpg" becomes "Gallery147049/a/x.jpg",
        // which is relative to the assets root as openFd expects.
        String assetPath = path.substring(1);
        if(assetPath == null) {
            String message = getErrorMessage(uri);
            throw new FileNotFoundException(message);
        } else {
            try {
                AssetManager manager = this.assetManager;
                AssetFileDescriptor descriptor = manager.openFd(assetPath);
                return descriptor;
            } catch (IOException e) {
                String message = getErrorMessage(uri);
                throw new FileNotFoundException(message);
            }
        }
    }
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }
    /**
     * Resolves the asset exactly as openAssetFile does; mimeTypeFilter and opts play no part in
     * the result.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath();
        String assetPath = path.substring(1);
        if(assetPath == null) {
            String message = getErrorMessage(uri);
            throw new FileNotFoundException(message);
        } else {
            try {
                AssetManager manager = this.assetManager;
                AssetFileDescriptor descriptor = manager.openFd(assetPath);
                return descriptor;
            } catch (IOException e) {
                String message = getErrorMessage(uri);
                throw new FileNotFoundException(message);
            }
        }
    }
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder ) {
        String path = uri.getPath();
        String assetPath = path.substring(1);
        // length stays 0 when the asset cannot be opened, because the IOException is caught and
        // ignored; that 0 then selects the row without a size.
        long length = 0L;
        if(assetPath != null) {
            try {
                AssetManager manager = this.assetManager;
                AssetFileDescriptor descriptor = manager.openFd(assetPath);
                if(descriptor != null) {
                    length = descriptor.getLength();
                    // Only the length is needed, so the descriptor is closed right after reading
                    // it.
                    descriptor.close();
                } else {
                    length = 0L;
                }
            } catch (IOException e) {
            }
        }

        String[] columns;
        // With a length of 0 the _size column is left out entirely, so clients see no size rather
        // than a size of zero.
        if(length == 0L) {
            columns = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }

        MatrixCursor cursor = new MatrixCursor(columns);
        if(length == 0L) {
            Object[] row = new Object[3];
            String displayName = uri.getLastPathSegment();
            row[0] = displayName;
            row[1] = "image/jpeg";
            // _data holds only the last path segment, e.g. "x.jpg", not a filesystem path.
            String data = uri.getLastPathSegment();
            row[2] = data;
            cursor.addRow(row);
        } else {
            Object[] row = new Object[4];
            String displayName = uri.getLastPathSegment();
            row[0] = displayName;
            // For a 52341-byte asset the row is {"x.jpg", 52341, "image/jpeg", "x.jpg"}, matching
            // the four-column order above.
            row[1] = length;
            row[2] = "image/jpeg";
            String data = uri.getLastPathSegment();
            row[3] = data;
            cursor.addRow(row);
        }

        return cursor;
    }
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
