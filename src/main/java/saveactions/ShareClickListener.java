/*
 * Builds an ACTION_SEND for the saved picture and wraps it in a chooser titled with
 * share_file_using; any failure to start it shows share_failed_text.
 */
package saveactions;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photosave.PhotoSavedActivity;

/**
 * Shares the saved picture through the chooser. The screen's Uri is already one that other apps
 * may read (a MediaStore Uri, or a FileProvider Uri before API 29), so it is sent as it is, with a
 * read grant.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final PhotoSavedActivity activity;

    public ShareClickListener(PhotoSavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            // EXTRA_STREAM carries the Uri itself; no file path or bytes are attached.
            intent.putExtra(Intent.EXTRA_STREAM, activity.sourceUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // createChooser carries the read grant from the wrapped intent onto the chooser, so
            // the chosen app can still open the Uri.
            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_file_using)));
        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.share_failed_text), Toast.LENGTH_SHORT).show();
        }
    }
}
