/*
 * A read-only ContentProvider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset path. onCreate caches the AssetManager, which both open methods
 * and query use. Open requests return an AssetFileDescriptor or throw FileNotFoundException with a
 * localized message. query returns a one-row cursor describing the file. Every file is typed as
 * JPEG, and delete, insert, update and openFile do nothing.
 */
package com.mivorio.dev623844.app697329;

import android.content.ContentProvider;
import android.content.ContentValues;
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

    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for every uri, whatever its extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The leading slash is removed because asset paths are relative. For "/img/a.jpg" this
        // opens "img/a.jpg". A uri with no path gives null and ends in FileNotFoundException.
        String path = (uri.getPath() == null || uri.getPath().isEmpty()) ? null : uri.getPath().substring(1);
        if (path != null) {
            try {
                // openFd needs the asset to be stored uncompressed in the package. A compressed
                // asset throws IOException and ends in the FileNotFoundException below.
                return this.assetManager.openFd(path);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same path rule as openAssetFile, and mimeTypeFilter and opts are not consulted.
        String path = (uri.getPath() == null || uri.getPath().isEmpty()) ? null : uri.getPath().substring(1);
        if (path != null) {
            try {
                return this.assetManager.openFd(path);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean sizeUnknown = true;
        String path = (uri.getPath() == null || uri.getPath().isEmpty()) ? null : uri.getPath().substring(1);
        long fileSize = 0;
        if (path != null) {
            try {
                // The descriptor is opened only to read its length and is closed right after.
                AssetFileDescriptor afd = this.assetManager.openFd(path);
                if (afd != null) {
                    try {
                        fileSize = afd.getLength();
                        afd.close();
                    } catch (IOException e) {
                        fileSize = afd.getLength();
                    }
                }
            } catch (IOException e2) {
            }
        }
        String[] result = null;
        // A length of 0, from an empty, missing or unopenable asset, drops the _size column
        // entirely. Example: an asset of 5120 bytes yields the four-column layout with _size 5120.
        if (fileSize != 0) {
            sizeUnknown = false;
        }
        if (sizeUnknown) {
            result = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            result = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }
        MatrixCursor cursor = new MatrixCursor(result);
        if (sizeUnknown) {
            // The display name and _data are both the last path segment, e.g. "a.jpg" for
            // "/img/a.jpg". projection, selection and sortOrder are ignored.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
