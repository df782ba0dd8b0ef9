/*
 * A ContentProvider that stands in for the media store. insert records a copy of the values and
 * reserves a file under the cache directory, named by the row's relative path and display name,
 * and returns a Uri whose id is the row's 1-based position. openFile and query map that id back to
 * the file by list index, so the two lists must stay parallel. Tests read the public lists to
 * check what was written.
 */
package com.telsara.photoeditor.photointermediate;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The media store for the save tests: each insert is a row with a file in the app's cache, which
 * the resolver writes through openFile and which query describes (name, size, path).
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * rows and files are parallel: index i in each belongs to the Uri with id i+1.
     */
    public final List<ContentValues> rows = new ArrayList<>();
    public final List<File> files = new ArrayList<>();

    /** A store that refuses every new row. */
    public static class Full extends FakeMediaStore {
        /**
         * Returning null instead of a Uri means no row or file is ever recorded, which lets tests
         * drive a refused save.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(getContext().getCacheDir(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // mkdirs creates every level of a nested relative path; its result is ignored because an
        // existing directory also returns false.
        dir.mkdirs();
        // A copy is kept so later changes to the caller's values do not alter the recorded row.
        rows.add(new ContentValues(values));
        files.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        // Ids start at 1: the first insert gets id 1, which row() maps back to index 0.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    private int row(Uri uri) {
        // Inverse of insert's id: id 3 becomes index 2. An id that was never issued throws
        // IndexOutOfBoundsException from the lists.
        return (int) ContentUris.parseId(uri) - 1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns the resolver's mode string into flags. A write mode creates the reserved
        // file, and reading a file that was never written throws FileNotFoundException.
        return ParcelFileDescriptor.open(files.get(row(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = files.get(row(uri));
        // The projection and selection are ignored: the result is always one row with the file's
        // name, current byte length and absolute path.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name", "_size", "_data"});
        cursor.addRow(new Object[] {file.getName(), file.length(), file.getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports JPEG, whatever was inserted.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // delete and update change nothing and report zero rows affected.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
