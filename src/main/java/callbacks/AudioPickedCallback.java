/*
 * Handles the music picker's result. It copies the chosen audio into the cache folder
 * slideshow_audio, named by its display name. It then records on the activity the copy's path,
 * whether the copy worked and whether the file counts as an MP3, and shows the name.
 * audioFileValid and audioFileProper are separate flags: a copied file that is not an MP3 is valid
 * but not proper.
 */
package callbacks;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.telsara.photoeditor.phototools.slideshow.SlideShowHomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picked music file. It is copied into the app's cache, so the generator gets a plain file
 * path; it is proper when it holds data and is an MP3 by name or type.
 */
public final class AudioPickedCallback implements ActivityResultCallback<ActivityResult> {

    public final SlideShowHomeActivity activity;

    public AudioPickedCallback(SlideShowHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A cancelled pick or a missing Uri leaves every activity field as it was.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || result.getData().getData() == null) return;
        Uri uri = result.getData().getData();
        try {
            activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            // Only documents offer a lasting grant; the copy below does not need one.
        }
        try {
            String name = null;
            try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
                // The provider may not offer a display name column, hence the index check before
                // reading it.
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                    name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
            // Without a display name, the last segment of the Uri path is used; a null path
            // becomes the name "null".
            if (name == null) name = new File(String.valueOf(uri.getPath())).getName();
            File dir = new File(activity.getCacheDir(), "slideshow_audio");
            dir.mkdirs();
            // A file of the same name from an earlier pick is overwritten.
            File file = new File(dir, name);
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            }
            // getType may return null; the literals come first in equals, so a null type simply
            // fails the test.
            String type = activity.getContentResolver().getType(uri);
            activity.audioPath = file.getPath();
            activity.audioFileValid = true;
            // The name is lower-cased, so "SONG.MP3" passes; an empty song.mp3 is still not
            // proper, because its length is 0.
            activity.audioFileProper = file.length() > 0
                    && (name.toLowerCase().endsWith(".mp3") || "audio/mpeg".equals(type) || "audio/mp3".equals(type));
            activity.audioPathView.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the valid flag is reset; audioPath and audioFileProper keep their earlier
            // values.
            activity.audioFileValid = false;
        }
    }
}
