/*
 * Tests the older collage flow from end to end. The select grid starts the editor for a result,
 * passing the chosen layout and cell count. Cells are filled by answering the picker through the
 * shadow, and undo empties the cell filled last. Save writes a JPEG behind a content URI, which
 * the saved screen then opens. OK from the saved screen finishes the editor with OK, and OK from
 * the editor finishes the grid. A save that fails must leave the editor usable.
 */
package com.telsara.photoeditor.photocollage;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photosave.PhotoSavedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The old collage — a style from the grid, each cell filled from the picker, undo, then the
 * saved JPEG shown by the current saved screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCollageEditActivityTest {

    /**
     * Writes a 60x40 PNG of one colour into the cache directory and returns its file URI, for the
     * picker to answer with.
     */
    private static Uri picture(Activity activity, String name, int colour) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps a cell, answers the picker with the picture and waits for it to land in the cell. */
    private static void fill(PhotoCollageEditActivity activity, View cell, int requestCode, Uri uri) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        cell.performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // The undo history grows by one for each filled cell, so its size before the answer is the
        // mark the wait compares against. The exact check for one more afterwards catches a fill
        // that was recorded twice.
        int filled = activity.undoHistory.size();
        // receiveResult delivers the answer through the activity's result callback with the
        // picker's own intent, so the request code matches the cell that asked.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> activity.undoHistory.size() > filled);
        assertEquals(filled + 1, activity.undoHistory.size());
    }

    @Test
    public void theGridOpensTheEditorWithTheStylesLayoutAndCellCount() {
        PhotoCollageSelectActivity select = Robolectric.buildActivity(PhotoCollageSelectActivity.class).setup().get();
        // Idling lets posted work run before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = select.findViewById(R.id.rec_collage_select);
        assertEquals(20, grid.getAdapter().getItemCount());
        // A RecyclerView that is not attached has no item views until it is measured and laid out,
        // so it is given an explicit 480x800 size first.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        // Child 1 is the second item, which the assertions below tie to style_2 with two cells.
        grid.getChildAt(1).performClick();

        ShadowActivity.IntentForResult editor = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(153, editor.requestCode);
        assertEquals(PhotoCollageEditActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(R.layout.view_collage_style_2, editor.intent.getIntExtra("selected_collage_view_layout", 0));
        assertEquals(2, editor.intent.getIntExtra("view_count", 0));

        // A finished save closes the grid as well.
        shadowOf(select).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
        assertTrue(select.isFinishing());
    }

    @Test
    public void aFilledCollageIsSavedAndShownByTheSavedScreen() throws Exception {
        Intent start = new Intent().putExtra("selected_collage_view_layout", R.layout.view_collage_style_2).putExtra("view_count", 2);
        PhotoCollageEditActivity activity = Robolectric.buildActivity(PhotoCollageEditActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Save stays hidden until every cell counted by view_count holds a picture, while undo
        // shows from the first fill onwards.
        assertFalse(activity.saveMenuItem.isVisible());

        fill(activity, activity.collageLayout1, 251, picture(activity, "one.png", Color.RED));
        assertTrue(activity.undoMenuItem.isVisible());
        assertFalse(activity.saveMenuItem.isVisible());
        fill(activity, activity.collageLayout2, 252, picture(activity, "two.png", Color.BLUE));
        assertTrue(activity.saveMenuItem.isVisible());

        // Undo empties the cell filled last; filling it again brings save back.
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertEquals(0, activity.collageLayout2.getChildCount());
        assertFalse(activity.saveMenuItem.isVisible());
        fill(activity, activity.collageLayout2, 252, picture(activity, "three.png", Color.GREEN));

        shadowOf(activity).clickMenuItem(R.id.action_save);

        ShadowActivity.IntentForResult saved = shadowOf(activity).getNextStartedActivityForResult();
        // The saved screen is started for a result, so its OK can be passed back to close this
        // editor.
        assertEquals(101, saved.requestCode);
        assertEquals(PhotoSavedActivity.class.getName(), saved.intent.getComponent().getClassName());
        Uri uri = saved.intent.getData();
        // The JPEG is reached through a content resolver URI, not a file path. Decoding it back
        // proves that a readable image was written at the collage view's pixel size.
        assertEquals("content", uri.getScheme());
        Bitmap jpeg;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            jpeg = BitmapFactory.decodeStream(in);
        }
        assertEquals(activity.collageView.getWidth(), jpeg.getWidth());
        assertEquals(activity.collageView.getHeight(), jpeg.getHeight());

        // Building the saved screen from the same intent checks that it can read the URI and show
        // a name starting with IMAGE.
        PhotoSavedActivity shown = Robolectric.buildActivity(PhotoSavedActivity.class, saved.intent).setup().get();
        TextView name = shown.findViewById(R.id.tv_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertTrue(name.getText().toString().startsWith("IMAGE"));

        // Back from the saved screen with OK closes the editor for its grid.
        shadowOf(activity).receiveResult(saved.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(jpeg);
    }

    @Test
    public void aSaveThatCannotWriteTellsTheUserAndKeepsSaveAndUndo() throws Exception {
        Intent start = new Intent().putExtra("selected_collage_view_layout", R.layout.view_collage_style_1).putExtra("view_count", 1);
        PhotoCollageEditActivity activity = Robolectric.buildActivity(PhotoCollageEditActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fill(activity, activity.collageLayout1, 251, picture(activity, "one.png", Color.RED));
        // A file stands where the Collage folder should be, so the JPEG cannot be opened.
        File folder = new File(activity.createOutputFilePath()).getParentFile();
        assertTrue(folder.delete() && folder.createNewFile());

        shadowOf(activity).clickMenuItem(R.id.action_save);

        // The failure must stop before the saved screen is started, and it must not hide save or
        // undo.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.edit_save_failed_message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.saveMenuItem.isVisible());
        assertTrue(activity.undoMenuItem.isVisible());
    }
}
