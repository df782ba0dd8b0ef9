/*
 * Starts a system content picker, limited to images that can be opened as a stream, through the
 * activity's imagePickerLauncher.
 */
package picker;

import android.content.Intent;
import android.view.View;

import com.telsara.photoeditor.phototools.magnify.MagnifierActivity;

/**
 * Opens the image picker for the magnifier; the result comes back to ImagePickResultCallback.
 */
public final class AddLoupeClickListener implements View.OnClickListener {
    public final MagnifierActivity activity;

    public AddLoupeClickListener(MagnifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.imagePickerLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
