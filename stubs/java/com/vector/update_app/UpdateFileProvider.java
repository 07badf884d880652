// Stand-in for update-app (com.vector.update_app, not served by any registry): hands a downloaded package in the cache folder to the installer.
package com.vector.update_app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class UpdateFileProvider extends ContentProvider {
    static Uri uri(Context context, File file) {
        return Uri.parse("content://" + context.getPackageName() + ".updatefileprovider/" + Uri.encode(file.getName()));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the file name of the last path segment is used, so only files directly in this
        // app's cache folder can be opened, and only for reading.
        return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), new File(uri.getLastPathSegment()).getName()),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) { return "application/vnd.android.package-archive"; }

    @Override
    public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] args) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
