/*
 * Drives the photo edit hub with a 30x20 picture whose only red pixel starts at the top left. Each
 * tool is opened the way the hub opens it, and the tool's result is fed back to the hub by hand.
 * Every accepted result lands in the shared EditState: its bitmap is the current picture, and its
 * history gains one entry per accepted step, so the tests read it after each step. Undo walks that
 * history back in order, crop starts from the current bitmap, and back or accept decide whether
 * the hub closes. Native graphics mode makes pixels, sizes and PNG files real.
 */
package com.telsara.photoeditor.photoedit;

import static com.telsara.photoeditor.photoedit.EditPictures.marked;
import static com.telsara.photoeditor.photoedit.EditPictures.png;
import static com.telsara.photoeditor.photoedit.EditPictures.redAt;
import static com.telsara.photoeditor.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import edit.EditState;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

/** A picked photo in the edit hub, its tools with undo, and accept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditHubTest {

    /**
     * The hub under test, built fresh for each test with the picked photo as its data.
     */
    private PhotoEditParentActivity hub;

    @Before
    public void openAPickedPhoto() throws Exception {
        // This plain activity is needed only for a cache directory to write the PNG into before
        // the hub is built.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        Uri picked = png(app.getCacheDir(), "picked.png", marked(30, 20));
        // setup() runs the hub through create, start and resume, but its decode of the file may
        // finish later, hence the wait below.
        hub = Robolectric.buildActivity(PhotoEditParentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoEditParentActivity.class).setData(picked)).setup().get();
        // Polls until the hub holds the decoded picture, so every test starts with
        // EditState.bitmap set to the 30x20 original.
        waitFor(() -> hub.originalBitmap != null);
    }

    /** Opens a tool of the hub and returns the tool screen, started as the hub starts it. */
    private <T extends Activity> T openTool(int button, Class<T> tool) {
        // The click must start the tool for a result; if it started nothing that way, started is
        // null and the next line throws.
        hub.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(tool.getName(), started.intent.getComponent().getClassName());
        // Crop is started with request code 69 and every other tool with 101, and backToHub must
        // be given the same code.
        assertEquals(started.requestCode, button == R.id.ll_crop ? 69 : 101);
        // Building the tool from the very intent the hub sent keeps every extra the hub put on it.
        return Robolectric.buildActivity(tool, started.intent).setup().get();
    }

    private void backToHub(Activity tool, int requestCode) {
        // The tool and the hub are separate controllers, so the tool's stored result code and data
        // are passed to the hub's onActivityResult directly.
        hub.onActivityResult(requestCode, shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
    }

    @Test
    public void toolResultsComeBackAndUndoTakesThemBackOneByOne() {
        // With a picture loaded, the tool bar is shown.
        assertEquals(View.VISIBLE, hub.editToolsParent.getVisibility());
        assertEquals("30x20", EditState.bitmap.getWidth() + "x" + EditState.bitmap.getHeight());
        Bitmap original = EditState.bitmap;

        PhotoCommonEditActivity gamma = openTool(R.id.ll_gamma, PhotoCommonEditActivity.class);
        assertTrue(gamma.filter instanceof GPUImageGammaFilter);
        // Progress 80 must read "80" in the label, so the label and the seek bar share one scale.
        gamma.seekBar.setProgress(80);
        assertEquals("80", gamma.seekBarValueText.getText().toString());
        shadowOf(gamma).clickMenuItem(R.id.action_accept);
        backToHub(gamma, 101);
        // Kept so the first undo can be checked to return this exact object, not a copy.
        Bitmap adjusted = EditState.bitmap;

        PhotoEditRotateActivity rotate = openTool(R.id.ll_rotate, PhotoEditRotateActivity.class);
        rotate.findViewById(R.id.ll_rotate_right_90).performClick();
        shadowOf(rotate).clickMenuItem(R.id.action_accept);
        backToHub(rotate, 101);
        // A right turn swaps the sides, so 30x20 becomes 20x30; two accepted tools give two
        // history entries and show the undo item.
        assertEquals("20x30", EditState.bitmap.getWidth() + "x" + EditState.bitmap.getHeight());
        assertEquals(2, EditState.history.size());
        assertTrue(hub.undoItem.isVisible());

        // Each undo pops one entry: first back to the gamma result, then to the original, after
        // which history is empty and undo is hidden again.
        shadowOf(hub).clickMenuItem(R.id.action_undo);
        assertSame(adjusted, EditState.bitmap);
        shadowOf(hub).clickMenuItem(R.id.action_undo);
        assertSame(original, EditState.bitmap);
        assertEquals(0, EditState.history.size());
        assertFalse(hub.undoItem.isVisible());
    }

    @Test
    public void cropToolCropsThePictureAsItIsNow() {
        PhotoEditFlipActivity flip = openTool(R.id.ll_flip, PhotoEditFlipActivity.class);
        // A horizontal flip of the 30x20 picture moves the red pixel from 0,0 to 29,0, which is
        // what the crop input is checked for.
        flip.findViewById(R.id.ll_flip_horizontal).performClick();
        shadowOf(flip).clickMenuItem(R.id.action_accept);
        backToHub(flip, 101);

        Bitmap flipped = EditState.bitmap;
        UCropActivity crop = openTool(R.id.ll_crop, UCropActivity.class);
        // The crop starts from the flipped picture, not from the picked file.
        Uri input = crop.getIntent().getParcelableExtra("com.yalantis.ucrop.InputUri");
        assertEquals("29,0", redAt(BitmapFactory.decodeFile(input.getPath())));
        // The hub gives no ratio and the box is not dragged: Crop keeps the whole picture.
        crop.findViewById(android.R.id.button1).performClick();
        Uri output = shadowOf(crop).getResultIntent().getParcelableExtra("com.yalantis.ucrop.OutputUri");
        assertEquals("30x20", BitmapFactory.decodeFile(output.getPath()).getWidth() + "x" + BitmapFactory.decodeFile(output.getPath()).getHeight());
        // After the crop the hub holds two history entries, flip then crop, and its picture view
        // shows the new EditState.bitmap.
        backToHub(crop, 69);

        // (The hub decodes the crop with MediaStore.Images.Media.getBitmap, which this host
        // answers with a stand-in picture, so only the step itself is checked here.)
        assertTrue(EditState.bitmap != flipped);
        assertEquals(2, EditState.history.size());
        assertSame(EditState.bitmap, ((android.graphics.drawable.BitmapDrawable) hub.pictureView.getDrawable()).getBitmap());
    }

    @Test
    public void backWithStepsAsksFirstAndAcceptOpensTheIntermediateScreen() {
        PhotoEditFlipActivity flip = openTool(R.id.ll_flip, PhotoEditFlipActivity.class);
        // A vertical flip moves the red pixel of the 30x20 picture from 0,0 to 0,19.
        flip.findViewById(R.id.ll_flip_vertical).performClick();
        shadowOf(flip).clickMenuItem(R.id.action_accept);
        backToHub(flip, 101);
        assertEquals("0,19", redAt(EditState.bitmap));

        // With one step in history, back asks first instead of closing, and the negative button
        // keeps the hub open.
        hub.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(hub.isFinishing());

        // Accept starts the intermediate screen for a result with is_edit set, and finishes the
        // hub.
        shadowOf(hub).clickMenuItem(R.id.action_accept);
        ShadowActivity.IntentForResult next = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(PhotoIntermediateActivity.class.getName(), next.intent.getComponent().getClassName());
        assertTrue(next.intent.getBooleanExtra("is_edit", false));
        assertTrue(hub.isFinishing());
    }
}
