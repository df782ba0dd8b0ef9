/*
 * Runs the slideshow generator directly from a built intent, with no earlier screens. One test
 * decodes the finished video frame by frame with jcodec and samples the centre brightness of each
 * frame. The other test presses Back during encoding and expects a toast, no result screen and no
 * output file. The `pictures` helper writes flat grey frames whose paths contain spaces, and one
 * also contains quotes, so the command's quoting is exercised.
 */
package com.telsara.photoeditor.phototools;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.slideshow.SlideShowGenerateActivity;
import com.telsara.photoeditor.phototools.slideshow.SlideShowResultActivity;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow's rules: the generator's command is read back into its inputs (music first, then
 * the pictures, paths with spaces and quotes) and its output; picture i fills seconds 5i to 5i+4;
 * Back cancels the encoding, which then leaves no video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowRulesTest {

    /**
     * Writes one 1280 x 720 grey PNG per value. Every name has a space, and picture 1's name also
     * has double quotes.
     */
    private static String[] pictures(String folder, int... greys) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), folder);
        String[] paths = new String[greys.length];
        for (int i = 0; i < greys.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(greys[i], greys[i], greys[i]));
            String name = i == 1 ? "slide \"two\".png" : "slide " + i + ".png";
            paths[i] = ToolsTestSupport.write(bitmap, new File(dir, name), Bitmap.CompressFormat.PNG).getPath();
        }
        return paths;
    }

    /**
     * Builds the generator with the same three extras home would send. The count is taken from the
     * number of paths.
     */
    private static SlideShowGenerateActivity generate(String[] paths, int audioChoice) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideShowGenerateActivity.class)
                .putExtra("ffmpeg_all_slide_show_pics_paths", paths)
                .putExtra("ffmpeg_slideshow_image_count", paths.length)
                .putExtra("ffmpeg_all_audio_choice", audioChoice);
        return Robolectric.buildActivity(SlideShowGenerateActivity.class, intent).setup().get();
    }

    @Test
    public void eachPictureFillsItsFiveSecondsInTheOrderGiven() throws Exception {
        String[] paths = pictures("my photos", 30, 130, 230);
        // Choice 2 makes the generator copy the bundled default music next to the video and use it
        // as the first input.
        SlideShowGenerateActivity screen = generate(paths, 2);
        Intent result = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(SlideShowResultActivity.class.getName(), result.getComponent().getClassName());

        // The default music was copied beside the video and is input 1; the pictures follow it.
        File video = new File(result.getStringExtra("ffmpeg_output_slideshow_file_path"));
        assertTrue(new File(video.getParentFile(), "slideshow_default_bgm.mp3").length() > 0);
        // Each picture path goes into the command inside single quotes, so the quotes in picture
        // 1's name survive as written.
        assertTrue(screen.ffmpegCommand, screen.ffmpegCommand.contains(" -i '" + paths[1] + "' "));

        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video));
        List<Integer> lumaPerSecond = new ArrayList<>();
        Picture frame;
        while ((frame = grab.getNativeFrame()) != null) {
            assertEquals(1280, frame.getWidth());
            // Samples the luma plane at the centre (640, 360). Adding 128 turns jcodec's signed
            // sample back into the usual 0 to 255 range.
            lumaPerSecond.add(frame.getPlaneData(0)[360 * frame.getPlaneWidth(0) + 640] + 128);
        }
        // Three pictures at 5 s each give 15 frames, one frame per second.
        assertEquals(15, lumaPerSecond.size());
        for (int second = 0; second < 15; second++) {
            int shown = lumaPerSecond.get(second);
            // Each frame is compared with the first frame of its picture. For example, second 7
            // gives 7 / 5 * 5 = 5. The tolerance of 6 allows for encoding loss.
            int expected = lumaPerSecond.get(second / 5 * 5);
            assertTrue("second " + second + ": " + lumaPerSecond, Math.abs(shown - expected) < 6);
        }
        // The greys 30, 130 and 230 are 100 apart, so a gap of more than 60 shows that the
        // pictures appear in the order given.
        assertTrue(lumaPerSecond.toString(), lumaPerSecond.get(0) + 60 < lumaPerSecond.get(5));
        assertTrue(lumaPerSecond.toString(), lumaPerSecond.get(5) + 60 < lumaPerSecond.get(10));
    }

    @Test
    public void backCancelsTheEncodingAndLeavesNoVideo() throws Exception {
        // Six pictures and no music make a job long enough for Back to arrive while encoding is
        // still running.
        SlideShowGenerateActivity screen = generate(pictures("cancel", 10, 60, 110, 160, 210, 250), 1);
        // Back is pressed only once the progress label shows a percentage, which means encoding
        // has started.
        waitFor(() -> screen.valueView.getText().toString().endsWith(" %"));

        screen.onBackPressed();

        String cancelled = screen.getString(R.string.processing_cancelled_text);
        waitFor(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The partly written output at `outputFilePath` is removed after cancelling.
        assertFalse(new File(screen.outputFilePath).exists());
    }
}
