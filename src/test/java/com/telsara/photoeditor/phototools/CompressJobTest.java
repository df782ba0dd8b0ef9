/*
 * Robolectric tests of the compress tool. compress() opens ImageCompressActivity, picks a 120x80
 * noise JPEG, sets the slider and presses convert. It then runs MediaProcessActivity until that
 * screen starts the result screen, while the helper's media store provider collects each output
 * file in order. One test checks that the output is smaller and that the success text shows; the
 * other checks that level L gives exactly the bytes of a JPEG at quality 100 - 10L.
 */
package com.telsara.photoeditor.phototools;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.compress.ImageCompressActivity;
import com.telsara.photoeditor.phototools.convert.process.MediaProcessActivity;
import com.telsara.photoeditor.phototools.convert.result.MediaResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** Compress a picked JPEG at a chosen level; and the rule that maps the level to a JPEG quality. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressJobTest {

    private ToolsTestSupport.MediaStoreProvider store;
    private File input;

    @Before
    public void pictureAndStore() throws Exception {
        store = Robolectric.buildContentProvider(ToolsTestSupport.MediaStoreProvider.class).create("media").get();
        // Noise compresses poorly, so a lower quality gives a clearly smaller file than the input.
        input = ToolsTestSupport.write(ToolsTestSupport.noise(120, 80),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.jpg"), Bitmap.CompressFormat.JPEG);
    }

    /** Picks the picture, sets the level, compresses; returns the result screen's intent. */
    private Intent compress(int level) throws Exception {
        ImageCompressActivity form = Robolectric.buildActivity(ImageCompressActivity.class).setup().get();
        // The click queues a picker request, which is answered below with a file Uri pointing at
        // the input.
        form.findViewById(R.id.bt_jpeg_to_png).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // receiveResult answers that request as if the user had chosen the input file.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(input)));
        ((Slider) form.findViewById(R.id.sl_compressor_level)).setValue(level);
        // The label echoes the level, so level 8 shows the level text followed by " : 8".
        assertEquals(form.getString(R.string.compression_level_text) + " : " + level,
                ((TextView) form.findViewById(R.id.tv_compressor_level)).getText().toString());
        form.findViewById(R.id.bt_convert).performClick();

        Intent processing = shadowOf(form).getNextStartedActivity();
        // The level sits between spaces in the command, so level 8 cannot match 18 or 80.
        assertTrue(processing.getStringExtra("key_ffmpeg_command").contains(" -compression_level " + level + " "));
        MediaProcessActivity process = Robolectric.buildActivity(MediaProcessActivity.class, processing).setup().get();
        // waitFor repeats until processing starts the next screen, then returns that intent.
        return waitFor(() -> shadowOf(process).getNextStartedActivity());
    }

    @Test
    public void theCompressedJpegIsSmallerAndTheResultSaysCompressed() throws Exception {
        Intent result = compress(8);

        // Index 0 is the only output of this test.
        File output = store.files.get(0);
        assertTrue(output.getName().endsWith(".jpeg"));
        assertTrue(output.length() + " < " + input.length(), output.length() < input.length());
        Bitmap smaller = BitmapFactory.decodeFile(output.getPath());
        // Compression keeps the size: 120x80 in and out.
        assertEquals(120, smaller.getWidth());
        assertEquals(80, smaller.getHeight());

        MediaResultActivity screen = Robolectric.buildActivity(MediaResultActivity.class, result).setup().get();
        assertEquals(screen.getString(R.string.file_compression_success_text),
                ((TextView) screen.findViewById(R.id.tv_completed_text)).getText().toString());
    }

    @Test
    public void levelLMeansJpegQuality100Minus10L() throws Exception {
        // The reference is encoded from the decoded input, the same pixels the tool starts from.
        Bitmap decoded = BitmapFactory.decodeFile(input.getPath());
        int[] levels = {0, 3, 9};
        for (int i = 0; i < levels.length; i++) {
            compress(levels[i]);
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            // Level 0 gives quality 100, level 3 gives 70 and level 9 gives 10.
            decoded.compress(Bitmap.CompressFormat.JPEG, 100 - 10 * levels[i], expected);
            // Each call inserts one more row, so output i belongs to levels[i]; a byte-for-byte
            // match pins the quality exactly.
            assertArrayEquals("level " + levels[i], expected.toByteArray(), Files.readAllBytes(store.files.get(i).toPath()));
        }
    }
}
