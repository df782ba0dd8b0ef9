/*
 * Links the photo picking screen to the generator. It keeps the returned paths on the activity and
 * passes them on in a new intent under the same extra key.
 */
package callbacks;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.telsara.photoeditor.phototools.slideshow.SlideShowGenerateActivity;
import com.telsara.photoeditor.phototools.slideshow.SlideShowHomeActivity;

/**
 * The photos screen's result: the saved pictures, in slide order. It starts the generator with
 * them, their count and the music chosen on the home screen (the choice is always sent, so "no
 * music" stays no music).
 */
public final class PicturesPickedCallback implements ActivityResultCallback<ActivityResult> {

    public final SlideShowHomeActivity activity;

    public PicturesPickedCallback(SlideShowHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A cancelled result or one without data starts nothing.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
        activity.pickedPaths = result.getData().getStringArrayExtra("ffmpeg_all_slide_show_pics_paths");
        // An empty array also stops here, so the generator is never started without pictures.
        if (activity.pickedPaths == null || activity.pickedPaths.length == 0) return;
        Intent intent = new Intent(activity, SlideShowGenerateActivity.class);
        intent.putExtra("ffmpeg_all_slide_show_pics_paths", activity.pickedPaths);
        // The count is taken from the array length, so it always matches the paths sent.
        intent.putExtra("ffmpeg_slideshow_image_count", activity.pickedPaths.length);
        // audioPath may still be null when no device file was picked; it is sent as it is.
        intent.putExtra("ffmpeg_all_audio_path", activity.audioPath);
        intent.putExtra("ffmpeg_all_audio_choice", activity.audioChoice);
        activity.startActivity(intent);
    }
}
