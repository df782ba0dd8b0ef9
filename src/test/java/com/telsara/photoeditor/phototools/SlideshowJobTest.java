/*
 * Drives the slideshow flow through its screens by building each activity from the intent the
 * previous one started, then feeding results back through the Robolectric shadows. The first test
 * picks two photos without music, crops them through the real crop screen, generates the video,
 * and works the result screen's play, open, share, details and delete actions. The second test
 * recreates the photos screen between a tap and a crop result, then checks that both saved crops
 * survive. The third test picks an MP3 on the device and checks that the video's single audio
 * track lasts as long as the pictures. Encoding runs off the test thread, so the tests poll with
 * `waitFor` and idle the main looper after clicks.
 */
package com.telsara.photoeditor.phototools;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.slideshow.SlideShowGenerateActivity;
import com.telsara.photoeditor.phototools.slideshow.SlideShowHomeActivity;
import com.telsara.photoeditor.phototools.slideshow.SlideShowPhotosActivity;
import com.telsara.photoeditor.phototools.slideshow.SlideShowResultActivity;
import com.telsara.photoeditor.phototools.slideshow.VideoPlayActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.editor.ResourceCopier;

import java.io.File;
import java.util.List;

/** Count and music, pick and crop each photo, generate the video, and its result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowJobTest {

    /**
     * Clicks a button of the dialog shown most recently. The dialog must be showing and must be an
     * androidx `AlertDialog`, or the cast fails.
     */
    private static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(which).performClick();
        // Idling the main looper runs whatever the click posted before the test checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The durations in seconds of the video's audio tracks. */
    private static double[] audioTrackSeconds(File video) throws Exception {
        // Reads the MP4 with jcodec and takes each audio track's total duration in seconds. A
        // video without sound gives an empty array.
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video));
        List<org.jcodec.common.DemuxerTrack> tracks = demuxer.getAudioTracks();
        double[] seconds = new double[tracks.size()];
        for (int i = 0; i < seconds.length; i++) seconds[i] = tracks.get(i).getMeta().getTotalDuration();
        demuxer.close();
        return seconds;
    }

    @Test
    public void twoCroppedPhotosWithoutMusicBecomeAVideoThatPlaysSharesAndDeletes() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // One photo is a landscape PNG and the other a portrait JPEG. Both must still come out as
        // 1280 x 720 after cropping.
        File[] photos = {
                ToolsTestSupport.write(ToolsTestSupport.picture(400, 300, Color.RED), new File(cache, "one.png"), Bitmap.CompressFormat.PNG),
                ToolsTestSupport.write(ToolsTestSupport.picture(300, 400, Color.BLUE), new File(cache, "two.jpg"), Bitmap.CompressFormat.JPEG)};

        // Home: two photos, no music.
        SlideShowHomeActivity home = Robolectric.buildActivity(SlideShowHomeActivity.class).setup().get();
        ((Slider) home.findViewById(R.id.sl_slideshow_pics_count)).setValue(2);
        // The count label follows the slider: the value 2 turns into "2 " followed by the photos
        // string.
        assertEquals("2 " + home.getString(R.string.photos_text), ((TextView) home.findViewById(R.id.tv_pic_count_value)).getText().toString());
        // Choosing device music shows the audio picker row, and choosing no music hides it again.
        home.musicPreferenceGroup.check(R.id.rb_music_from_device);
        assertEquals(View.VISIBLE, home.audioFilePickerParent.getVisibility());
        home.musicPreferenceGroup.check(R.id.rb_no_music);
        assertEquals(View.GONE, home.audioFilePickerParent.getVisibility());
        home.findViewById(R.id.bt_add_slideshow_pictures).performClick();
        Intent toPhotos = shadowOf(home).getNextStartedActivityForResult().intent;
        // The photos screen is started for a result and carries the chosen count, so it offers
        // exactly that many rows.
        assertEquals(2, toPhotos.getIntExtra("ffmpeg_slideshow_image_count", 0));

        // Photos: each row picks a picture, which is cropped to 16:9.
        SlideShowPhotosActivity photosScreen = Robolectric.buildActivity(SlideShowPhotosActivity.class, toPhotos).setup().get();
        RecyclerView list = photosScreen.findViewById(R.id.rec_slideshow_photos);
        for (int i = 0; i < 2; i++) {
            // Tapping row i starts a picker with request code 501. The picker's result then leads
            // the screen to start the crop screen straight away.
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            ShadowActivity.IntentForResult pick = shadowOf(photosScreen).getNextStartedActivityForResult();
            assertEquals(501, pick.requestCode);
            shadowOf(photosScreen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photos[i])));
            ShadowActivity.IntentForResult crop = shadowOf(photosScreen).getNextStartedActivityForResult();
            assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
            // Runs the real crop activity on the crop intent. `cropAndSaveImage` sets its result
            // code and result intent, and these are handed back to the photos screen as the crop's
            // result.
            UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
            cropScreen.cropAndSaveImage();
            shadowOf(photosScreen).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
            // Idling lets the screen finish handling the crop before the next row is tapped.
            shadowOf(Looper.getMainLooper()).idle();
        }
        photosScreen.findViewById(R.id.bt_create_slideshow).performClick();
        // The create button asks for confirmation first. Only the positive answer finishes the
        // screen with the chosen paths.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(photosScreen::isFinishing);
        Intent picked = shadowOf(photosScreen).getResultIntent();
        String[] paths = picked.getStringArrayExtra("ffmpeg_all_slide_show_pics_paths");
        assertEquals(2, paths.length);
        for (String path : paths) {
            Bitmap saved = BitmapFactory.decodeFile(path);
            // Both crops are saved at 1280 x 720, the 16:9 size, whatever their source shape was.
            assertEquals(1280, saved.getWidth());
            assertEquals(720, saved.getHeight());
        }
        int pixel = BitmapFactory.decodeFile(paths[1]).getPixel(640, 500);
        // A range is checked instead of an exact colour, because the second photo went through
        // JPEG and was scaled. The point must still be clearly blue.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);

        // Home hands the pictures, their count and "no music" to the generator.
        shadowOf(home).receiveResult(toPhotos, Activity.RESULT_OK, picked);
        Intent toGenerate = shadowOf(home).getNextStartedActivity();
        assertEquals(SlideShowGenerateActivity.class.getName(), toGenerate.getComponent().getClassName());
        assertArrayEquals(paths, toGenerate.getStringArrayExtra("ffmpeg_all_slide_show_pics_paths"));
        assertEquals(2, toGenerate.getIntExtra("ffmpeg_slideshow_image_count", 0));
        // Choice 1 is what "no music" turns into. The MP3 test below sees 3 for a file from the
        // device.
        assertEquals(1, toGenerate.getIntExtra("ffmpeg_all_audio_choice", 0));
        // Clearing the queue keeps the generator's later intents from mixing with home's.
        shadowOf(home).clearNextStartedActivities();

        // Generate: the video lands in the slideshow folder, then the result screen opens.
        SlideShowGenerateActivity generate = Robolectric.buildActivity(SlideShowGenerateActivity.class, toGenerate).setup().get();
        // The generator encodes in the background. `waitFor` polls until it starts the result
        // screen, and by then the progress label reads 100 %.
        Intent toResult = waitFor(() -> shadowOf(generate).getNextStartedActivity());
        assertEquals(SlideShowResultActivity.class.getName(), toResult.getComponent().getClassName());
        assertEquals("100 %", generate.valueView.getText().toString());
        File video = new File(toResult.getStringExtra("ffmpeg_output_slideshow_file_path"));
        // The video is saved in a folder named "slideshow" under a name of the form Slideshow_,
        // then digits and underscores, then .mp4.
        assertTrue(video.getPath(), video.getParentFile().getName().equals("slideshow") && video.getName().matches("Slideshow_[\\d_]+\\.mp4"));
        assertTrue(video.length() > 0);
        // With no music the MP4 has no audio track at all, not even a silent one.
        assertEquals(0, audioTrackSeconds(video).length);

        // Result: play, open, share, details, delete.
        SlideShowResultActivity result = Robolectric.buildActivity(SlideShowResultActivity.class, toResult).setup().get();
        assertEquals(video.getName(), ((TextView) result.findViewById(R.id.tv_tool_bar_title)).getText().toString());
        result.findViewById(R.id.fl_play_slideshow).performClick();
        Intent play = shadowOf(result).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertFalse(player.isFinishing());
        // The player is given the video as a file Uri.
        assertEquals(Uri.fromFile(video).toString(), shadowOf(player.videoView).getVideoURIString());

        result.findViewById(R.id.bt_open_other_apps).performClick();
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());
        // Opening in another app sends a content Uri with the video type, not the file path.
        assertEquals("content", open.getData().getScheme());
        result.findViewById(R.id.mcv_share_slideshow).performClick();
        // Sharing starts a chooser whose wrapped EXTRA_INTENT is the ACTION_SEND carrying the
        // stream.
        Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        result.findViewById(R.id.bt_more_detail).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals(video.getName(), ((TextView) details.findViewById(R.id.tv_file_name_value)).getText().toString());
        assertEquals(video.getPath(), ((TextView) details.findViewById(R.id.tv_file_path_value)).getText().toString());
        // The size is only checked for its " MB" suffix, because the encoded size varies.
        assertTrue(((TextView) details.findViewById(R.id.tv_file_size_value)).getText().toString().endsWith(" MB"));
        details.dismiss();

        result.findViewById(R.id.bt_delete_file).performClick();
        // Delete asks for confirmation. The positive answer removes the file, sets RESULT_OK and
        // finishes the result screen.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        assertTrue(result.isFinishing());
    }

    @Test
    public void aRotatedPhotosScreenKeepsItsCropsAndTheSlotBeingFilled() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Two ready 1280 x 720 crops are written, so crop results can be delivered straight to
        // `onActivityResult` without the picker.
        File first = ToolsTestSupport.write(ToolsTestSupport.picture(1280, 720, Color.RED), new File(cache, "crop_0.PNG"), Bitmap.CompressFormat.PNG);
        File second = ToolsTestSupport.write(ToolsTestSupport.picture(1280, 720, Color.BLUE), new File(cache, "crop_1.PNG"), Bitmap.CompressFormat.PNG);
        Intent toPhotos = new Intent(RuntimeEnvironment.getApplication(), SlideShowPhotosActivity.class).putExtra("ffmpeg_slideshow_image_count", 2);
        ActivityController<SlideShowPhotosActivity> controller = Robolectric.buildActivity(SlideShowPhotosActivity.class, toPhotos).setup();
        // No row has been tapped yet, and the check of key "0" below shows that this crop fills
        // the first slot.
        controller.get().onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(first)));

        // Slot 2 is tapped, and the screen turns while the picker is in front.
        RecyclerView list = controller.get().findViewById(R.id.rec_slideshow_photos);
        // Tapping row 1 marks slot 1 as the one being filled and starts the picker. The picker is
        // never answered here.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // `recreate` replaces the activity the way a rotation does. The new instance must still
        // know about the first crop and that slot 1 is being filled.
        SlideShowPhotosActivity turned = controller.recreate().get();
        turned.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(second)));

        // Crop paths are stored in `prefs` under the slot index as a string key. The default "" is
        // returned only when a slot was lost.
        assertEquals(first.getPath(), turned.prefs.getString("0", ""));
        assertEquals(second.getPath(), turned.prefs.getString("1", ""));
    }

    @Test
    public void aPickedMp3IsTheVideosSoundCutToItsLength() throws Exception {
        // 50 s of MP3: the bundled placeholder tone, picked as a file on the device.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File mp3 = new File(cache, "song.mp3");
        // Copies the bundled tone into the cache, so it can be picked like any MP3 on the device.
        ResourceCopier.copyRawResource(RuntimeEnvironment.getApplication().getResources(), R.raw.slideshow_default_bgm, mp3);
        File photo = ToolsTestSupport.write(ToolsTestSupport.picture(1280, 720, Color.GREEN), new File(cache, "image_0.PNG"), Bitmap.CompressFormat.PNG);

        SlideShowHomeActivity home = Robolectric.buildActivity(SlideShowHomeActivity.class).setup().get();
        home.musicPreferenceGroup.check(R.id.rb_music_from_device);
        home.findViewById(R.id.bt_add_slideshow_pictures).performClick();
        // With device music chosen but no file picked, adding pictures starts nothing.
        assertNull(shadowOf(home).getNextStartedActivityForResult());  // no file picked yet: a snackbar says so

        home.findViewById(R.id.bt_audio_file_picker).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        // The audio picker uses ACTION_OPEN_DOCUMENT, and its result shows only the file's name.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
        assertEquals("song.mp3", ((TextView) home.findViewById(R.id.tv_audio_file_path)).getText().toString());

        home.findViewById(R.id.bt_add_slideshow_pictures).performClick();
        Intent toPhotos = shadowOf(home).getNextStartedActivityForResult().intent;
        // Choice 3 stands for music from the device. It is passed to the photos screen and then to
        // the generator.
        assertEquals(3, toPhotos.getIntExtra("ffmpeg_all_audio_choice", 0));
        // The photos screen's result is faked with one path. Home takes the count from the paths
        // it gets back, which gives 1 below.
        shadowOf(home).receiveResult(toPhotos, Activity.RESULT_OK,
                new Intent().putExtra("ffmpeg_all_slide_show_pics_paths", new String[] {photo.getPath()}));
        Intent toGenerate = shadowOf(home).getNextStartedActivity();
        assertEquals(3, toGenerate.getIntExtra("ffmpeg_all_audio_choice", 0));
        File copy = new File(toGenerate.getStringExtra("ffmpeg_all_audio_path"));
        // Home passes on its own copy of the chosen MP3, with the same length in bytes as the
        // original.
        assertEquals(mp3.length(), copy.length());
        assertEquals(1, toGenerate.getIntExtra("ffmpeg_slideshow_image_count", 0));
        shadowOf(home).clearNextStartedActivities();

        // One picture makes a 5 s video: its one audio track is the music cut to 5 s (within an MP3 frame).
        SlideShowGenerateActivity generate = Robolectric.buildActivity(SlideShowGenerateActivity.class, toGenerate).setup().get();
        Intent toResult = waitFor(() -> shadowOf(generate).getNextStartedActivity());
        double[] audio = audioTrackSeconds(new File(toResult.getStringExtra("ffmpeg_output_slideshow_file_path")));
        assertEquals(1, audio.length);
        // One picture gives 5 s of video. The 50 s track is cut to 5 s, within 0.03 s for MP3
        // frame boundaries.
        assertEquals(5.0, audio[0], 0.03);
    }
}
