/*
 * Receives the result of the picker the compress screen launches and turns the chosen Uri into an
 * input FFmpegKit can read.
 */
package compresslisteners;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.telsara.photoeditor.phototools.compress.ImageCompressActivity;

/**
 * Stores the picked image on the compress form; hasInputFile ends true only when a result with
 * data arrived and making its read parameter threw nothing.
 */
public final class ImagePickResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ImageCompressActivity activity;

    public ImagePickResultCallback(ImageCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        try {
            // A cancelled pick returns here and leaves hasInputFile and inputFilePath as they
            // were.
            if (result.getResultCode() != Activity.RESULT_OK) return;
            // Either the Intent or its Uri may be absent, and both cases fall through to the false
            // branch below.
            Uri uri = result.getData() != null ? result.getData().getData() : null;
            if (uri != null) {
                // The path is set before the flag, so when the flag turns true the path is already
                // the new one. If this call throws, the catch sets the flag to false, and the path
                // keeps whatever it held before.
                activity.inputFilePath = FFmpegKitConfig.getSafParameterForRead(activity, uri);
                activity.hasInputFile = true;
                return;
            }
            activity.hasInputFile = false;
        } catch (Exception e) {
            e.printStackTrace();
            activity.hasInputFile = false;
        }
    }
}
