/*
 * Handles the picker's result: the content Uri is copied to a local file by
 * MagnifierActivity.copyUriToFile, decoded from that path, and set on magnifierView.
 */
package picker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.magnify.MagnifierActivity;

import java.io.File;

/**
 * Copies the picked image to the cache and shows it under the loupe. A picture that cannot be
 * read leaves the view as it was and says so.
 */
public final class ImagePickResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MagnifierActivity activity;

    public ImagePickResultCallback(MagnifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A cancelled pick or a result without an Intent returns quietly, with no toast.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
        Uri uri = result.getData().getData();
        try {
            File file = MagnifierActivity.copyUriToFile(activity, uri);
            // decodeFile gives null instead of throwing when the file is not a decodable image,
            // and that case falls through to the toast.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                activity.magnifierView.setImageBitmap(bitmap);
                // Returning here keeps the toast below for the failure paths only: a null bitmap
                // or any exception.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, R.string.toast_cannot_retrieve_image, Toast.LENGTH_SHORT).show();
    }
}
