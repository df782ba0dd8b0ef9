/*
 * Helpers shared by the tool tests. They make test bitmaps, either one flat colour with a grey bar
 * or repeatable random noise, and write them to files. They also provide a small ContentProvider
 * that stands in for MediaStore. Each insert on that provider creates a cache file and a row id.
 * `openFile` and `query` turn that id back into the same file, so saves can be read back from
 * disk.
 */
package com.telsara.photoeditor.phototools;


import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Pictures made by the tests, a media store to save into, and waiting for the worker threads. */
final class ToolsTestSupport {

    private ToolsTestSupport() {
    }

    /** A w x h picture of one colour with a grey bar (so a scaled copy still shows detail). */
    static Bitmap picture(int w, int h, int color) {
        // The top h / 8 rows are painted grey. For example, a 400 x 300 picture gets a 37-row bar.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int y = 0; y < h / 8; y++) {
            for (int x = 0; x < w; x++) bitmap.setPixel(x, y, Color.GRAY);
        }
        return bitmap;
    }

    /** A picture whose pixels differ from their neighbours, so JPEG quality shows in the size. */
    static Bitmap noise(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The fixed seed 7 gives the same noise on every run. Each pixel's alpha is forced to
        // 0xFF, so the picture is opaque.
        java.util.Random random = new java.util.Random(7);
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    static File write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        // Missing parent folders are created first, so callers can write into new subfolders of
        // the cache.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is always 100. PNG ignores it, and JPEG uses its highest setting.
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    /** MediaStore for the saves: each insert is a file in the cache, opened through openFile. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Row ids are one-based positions in this list. The list is never shrunk, so an id keeps
         * pointing at its file.
         */
        public final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file goes under cache / RELATIVE_PATH / DISPLAY_NAME, and both values must be
            // present in `values`.
            File dir = new File(getContext().getCacheDir(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            File file = new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.delete();  // a new row is a new file, even when the name repeats within a second
            files.add(file);
            // The id is the new list size, so the first insert gets 1.
            return ContentUris.withAppendedId(uri, files.size());
        }

        File file(Uri uri) {
            // Turns the one-based id back into a list index. An unknown id throws
            // IndexOutOfBoundsException.
            return files.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File file = file(uri);
            // Always returns one row with the name, size and absolute path, whatever projection or
            // selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name", "_size", "_data"});
            cursor.addRow(new Object[] {file.getName(), file.length(), file.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
