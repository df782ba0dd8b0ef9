/*
 * Positive button of the slot-replace confirmation on the slideshow screen.
 */
package listeners;

import android.content.DialogInterface;

import com.telsara.photoeditor.phototools.slideshow.SlideShowPhotosActivity;

/**
 * Confirms replacing a slot's picture: opens the picker again for the tapped slot.
 */
public final class ChangeImageProceedListener implements DialogInterface.OnClickListener {
    public final SlideShowPhotosActivity activity;

    public ChangeImageProceedListener(SlideShowPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the picker is launched, so it is no longer showing when
        // the user comes back. openImagePicker is static and gets the activity passed in.
        dialog.dismiss();
        SlideShowPhotosActivity.openImagePicker(activity);
    }
}
