/*
 * Handles the result of an image picker. On success it stores an FFmpegKit read parameter and the
 * resolved path for the picked Uri on the converter activity, and shows the path on screen.
 */
package app.convert.listeners;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.editor.UriPathResolver;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.telsara.photoeditor.phototools.convert.ImageConverterActivity;

/**
 * Stores the picked image on the activity; hasInputFile ends true only when a result with data
 * arrived and resolving it threw nothing.
 */
public final class ImagePickResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ImageConverterActivity activity;

    @Override
    public final void onActivityResult(ActivityResult result) {
        try {
            // A cancelled or failed pick returns before any assignment, so hasInputFile keeps its
            // previous value.
            if (result.getResultCode() != Activity.RESULT_OK) return;
            if (result.getData() != null) {
                // Set before resolving, so any exception thrown afterwards is caught and turns it
                // back to false.
                activity.hasInputFile = true;
                Uri uri = result.getData().getData();
                // Converts the content Uri into the Storage Access Framework parameter FFmpegKit
                // uses to read the file.
                activity.inputFilePath = FFmpegKitConfig.getSafParameterForRead(activity, uri);
                String inputPath = UriPathResolver.getPath(activity, uri);
                // The label changes only when a path resolves; inputFilePath is stored either way.
                if (inputPath != null) {
                    activity.selectedFileText.setText(inputPath);
                }
                return;
            }
            activity.hasInputFile = false;
            return;
        } catch (Exception e) {
            e.printStackTrace();
            activity.hasInputFile = false;
        }
    }


    public ImagePickResultCallback(ImageConverterActivity activity) {
        this.activity = activity;
    }
}
