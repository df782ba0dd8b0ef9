package com.telsara.photoeditor.phototools.slideshow;

import android.content.DialogInterface;

public final class SlideShowConfirmListener implements DialogInterface.OnClickListener {
    public final SlideShowPhotosActivity activity;

    public SlideShowConfirmListener(SlideShowPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each confirmation starts a new SavePhotosTask, created as an inner instance of the given
        // activity.
        activity.new SavePhotosTask().execute();
    }
}
