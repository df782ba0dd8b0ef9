/*
 * Robolectric tests of the JPEG converter. convert() fills in ImageConverterActivity: it picks a
 * file through an ACTION_GET_CONTENT request answered with a file Uri, chooses an output entry by
 * index and presses convert. It returns the intent meant for MediaProcessActivity. The process
 * screen runs the command and starts either the result screen or the failure screen, which the
 * tests wait for. Outputs land in the helper's media store provider, whose files list the tests
 * read.
 */
package com.telsara.photoeditor.phototools;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.convert.ImageConverterActivity;
import com.telsara.photoeditor.phototools.convert.process.MediaProcessActivity;
import com.telsara.photoeditor.phototools.convert.result.MediaResultActivity;
import com.telsara.photoeditor.phototools.convert.result.MediaResultFailedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** Convert a picked JPEG to PNG through the processing screen to the result (or failure) screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConvertJobTest {

    private ToolsTestSupport.MediaStoreProvider store;

    @Before
    public void mediaStore() {
        store = Robolectric.buildContentProvider(ToolsTestSupport.MediaStoreProvider.class).create("media").get();
    }

    /** The form with the file picked; returns the intent it hands to the processing screen. */
    private Intent convert(File input, int outputIndex) {
        // The form is built with no extras; everything is chosen through its views.
        ImageConverterActivity form = Robolectric.buildActivity(ImageConverterActivity.class).setup().get();
        form.findViewById(R.id.bt_jpeg_to_png).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker asks only for JPEG content.
        assertEquals("image/jpeg", picker.getType());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(input)));
        assertTrue(form.hasInputFile);
        // The selected-file label shows the Uri's path, which here is the cache file's path.
        assertEquals(input.getPath(), ((TextView) form.findViewById(R.id.tv_selected_file)).getText().toString());

        // The spinner's item listener is called directly, with the index as both position and id;
        // in the first test, index 0 produces a .png.
        form.outputSpinner.getOnItemClickListener().onItemClick(null, null, outputIndex, outputIndex);
        form.findViewById(R.id.bt_convert).performClick();
        // The form finishes once it has started processing.
        assertTrue(form.isFinishing());
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void aJpegBecomesAPngThatOpensAndShares() throws Exception {
        // A solid red 60x40 picture, saved as a JPEG in the cache.
        Bitmap made = ToolsTestSupport.picture(60, 40, Color.RED);
        File input = ToolsTestSupport.write(made, new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.jpg"), Bitmap.CompressFormat.JPEG);

        Intent processing = convert(input, 0);
        assertEquals(MediaProcessActivity.class.getName(), processing.getComponent().getClassName());
        // After -i, the input is referred to with a saf: prefix rather than a plain file path.
        assertTrue(processing.getStringExtra("key_ffmpeg_command").startsWith("-i saf:"));
        MediaProcessActivity process = Robolectric.buildActivity(MediaProcessActivity.class, processing).setup().get();
        Intent result = waitFor(() -> shadowOf(process).getNextStartedActivity());

        assertEquals(MediaResultActivity.class.getName(), result.getComponent().getClassName());
        File output = store.files.get(0);
        // The expected name is File_ followed by a four-digit field and five two-digit fields, all
        // separated by underscores, ending in .png.
        assertTrue(output.getName(), output.getName().matches("File_\\d{4}(_\\d\\d){5}\\.png"));
        byte[] bytes = Files.readAllBytes(output.toPath());
        // A PNG starts with byte 0x89 followed by 'P', as the PNG signature requires.
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals('P', bytes[1]);
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(60, png.getWidth());
        assertEquals(40, png.getHeight());
        int pixel = png.getPixel(30, 30);
        // The tolerances allow for JPEG loss in the red input; the PNG keeps what the JPEG decoded
        // to.
        assertTrue(Color.red(pixel) > 230 && Color.green(pixel) < 25 && Color.blue(pixel) < 25);

        MediaResultActivity screen = Robolectric.buildActivity(MediaResultActivity.class, result).setup().get();
        assertEquals(screen.getString(R.string.file_converted_success_text), ((TextView) screen.findViewById(R.id.tv_completed_text)).getText().toString());
        assertEquals(output.getName(), ((TextView) screen.findViewById(R.id.tv_output_file_name)).getText().toString());
        screen.findViewById(R.id.bt_open_file).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Open views the content Uri that the result screen received under key_content_uri.
        assertEquals(result.getParcelableExtra("key_content_uri"), open.getData());
        screen.findViewById(R.id.bt_share_file).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        // Share puts an intent carrying that same Uri as EXTRA_STREAM inside a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(result.getParcelableExtra("key_content_uri"),
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFileThatIsNoPictureEndsOnTheFailureScreen() throws Exception {
        File input = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        // Text bytes under a .jpg name: only the content is wrong, not the extension.
        Files.write(input.toPath(), "not a picture".getBytes());

        // This run uses the second output entry.
        MediaProcessActivity process = Robolectric.buildActivity(MediaProcessActivity.class, convert(input, 1)).setup().get();
        Intent failed = waitFor(() -> shadowOf(process).getNextStartedActivity());

        assertEquals(MediaResultFailedActivity.class.getName(), failed.getComponent().getClassName());
        MediaResultFailedActivity screen = Robolectric.buildActivity(MediaResultFailedActivity.class, failed).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.tv_development_fail_logs)).getText().toString();
        // The failure screen shows the processing log, which must contain the decoder's message
        // for bad input.
        assertTrue(shown, shown.contains("Invalid data found when processing input"));
        // An output entry was still reserved in the store, but it holds no bytes.
        assertFalse(store.files.get(0).length() > 0);
        assertNotNull(process);
    }
}
