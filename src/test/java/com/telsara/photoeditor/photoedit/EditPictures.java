/*
 * Builds the small pictures the edit tests use, writes them as PNG files the screens can open by
 * Uri, and finds where a marked picture's red pixel ended up after a turn or mirror.
 */
package com.telsara.photoeditor.photoedit;


import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures made by the edit tests, and the wait for Glide's background decode. */
public final class EditPictures {

    private EditPictures() {
    }

    /** White, with one red pixel in the top left corner, so every turn and mirror shows. */
    public static Bitmap marked(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.RED);
        return bitmap;
    }

    /** Left half red, right half blue. */
    public static Bitmap halves(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // For an odd width the blue half is the wider one: width 5 gives red in columns 0 and 1
        // and blue in 2 to 4.
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
        return bitmap;
    }

    public static Uri png(File dir, String name, Bitmap bitmap) throws IOException {
        // A file of the same name in the same directory is overwritten.
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored and every pixel reads back as
            // written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Where the single red pixel of a marked picture is, as "x,y". */
    public static String redAt(Bitmap bitmap) {
        // Scans column by column and returns the first exact red; a pixel whose colour was shifted
        // at all is not counted, which gives "none".
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == Color.RED)
                    return x + "," + y;
        return "none";
    }
}
