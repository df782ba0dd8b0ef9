/*
 * Hands activity.sourceUri to an image viewer that the system picks, and turns a failure to start
 * one into a toast.
 */
package saveactions;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photosave.PhotoSavedActivity;

/**
 * Opens the saved picture in a viewer of the user's choice, with a read grant on its Uri.
 */
public final class OpenClickListener implements View.OnClickListener {
    public final PhotoSavedActivity activity;

    public OpenClickListener(PhotoSavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setDataAndType is used because setData and setType each clear the other's value on
            // an Intent.
            intent.setDataAndType(activity.sourceUri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.open_failed_text), Toast.LENGTH_SHORT).show();
        }
    }
}
