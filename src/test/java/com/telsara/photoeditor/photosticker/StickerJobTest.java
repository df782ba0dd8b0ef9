/*
 * Robolectric tests of StickerParentActivity. addSticker drives one round trip: click a category,
 * build StickerSelectActivity from the started intent, click a list item, and hand its result
 * back, after which the accept/discard bar shows. One test starts from a white photo Uri, accepts
 * one sticker and discards another, then accepts the whole picture and checks the bitmap left in
 * TimestampHelper and the start of the intermediate screen. The other test starts in edit mode
 * from DefaultBitmapHolder and checks the order of undo.
 */
package com.telsara.photoeditor.photosticker;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photocollage.CollageJobTest;
import com.telsara.photoeditor.photoframes.FramesJobTest;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import common.TimestampHelper;
import holders.DefaultBitmapHolder;
import stickers.StickerCategories;

/** A photo, a category, stickers placed and accepted or discarded, undo, accept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerJobTest {

    /** Opens the category, picks its sticker at position, and answers the sticker screen with it. */
    static void addSticker(StickerParentActivity parent, View category, int code, int position) {
        category.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(parent).getNextStartedActivityForResult();
        // Every category uses request code 10; the category itself travels as an int extra, for
        // example 1003 for hats.
        assertEquals(10, pick.requestCode);
        assertEquals(code, pick.intent.getIntExtra("selected_mash_up_category", 0));
        StickerSelectActivity select = Robolectric.buildActivity(StickerSelectActivity.class, pick.intent).setup().get();
        // The item at this position is clicked in the select screen's list, and the screen then
        // finishes with the chosen sticker as its result.
        FramesJobTest.click(select, select.recyclerView, position);
        assertTrue(select.isFinishing());
        // The select screen's recorded result is delivered to the parent by hand.
        parent.onActivityResult(pick.requestCode, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(View.VISIBLE, parent.acceptDiscardLayout.getVisibility());
    }

    @Test
    public void stickersArePlacedAndAccepted() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StickerParentActivity.class)
                .setData(CollageJobTest.photo(RuntimeEnvironment.getApplication(), "sticker_base.png", Color.WHITE));
        StickerParentActivity parent = Robolectric.buildActivity(StickerParentActivity.class, start).setup().get();
        // The sticker container is not ready right after setup, so the test waits for it before
        // placing stickers.
        waitFor(() -> parent.stickerContainer != null);
        assertEquals(View.VISIBLE, parent.categoryLayout.getVisibility());

        addSticker(parent, parent.hatsLayout, 1003, 0);
        parent.acceptButton.performClick();
        assertTrue(parent.undoItem.isVisible());
        addSticker(parent, parent.tattooLayout, 1011, 2);
        parent.discardButton.performClick();
        // After one accept and one discard, only the accepted sticker is kept; the container holds
        // its non-sticker child plus that sticker, so the count is 2.
        assertEquals(1, parent.stickerList.size());
        assertEquals(2, parent.stickerContainer.getChildCount());

        // The views are laid out before the final picture is drawn from them.
        FramesJobTest.layout(parent);
        parent.onOptionsItemSelected(new RoboMenuItem(R.id.action_accept));
        Bitmap result = TimestampHelper.stickerBitmap;
        assertNotNull(result);
        // A centre that is no longer white shows a sticker was drawn over the white base photo.
        int centre = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        assertTrue(centre != Color.WHITE);
        Intent toIntermediate = shadowOf(parent).getNextStartedActivity();
        assertEquals(PhotoIntermediateActivity.class.getName(), toIntermediate.getComponent().getClassName());
        // This extra marks the hand-over as a sticker result.
        assertTrue(toIntermediate.getBooleanExtra("is_sticker", false));
    }

    /** Undo takes off the sticker accepted last, and only that one. */
    @Test
    public void undoRemovesTheLastAcceptedSticker() {
        // Edit mode starts from the holder's bitmap, so no Uri is set on the intent.
        Bitmap current = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        DefaultBitmapHolder.bitmap = current;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StickerParentActivity.class).putExtra("is_edit", true);
        StickerParentActivity parent = Robolectric.buildActivity(StickerParentActivity.class, start).setup().get();

        addSticker(parent, parent.glassesLayout, 1001, 1);
        parent.acceptButton.performClick();
        // Index 0 is the container's non-sticker child, so index 1 is the first accepted sticker.
        View first = parent.stickerContainer.getChildAt(1);
        addSticker(parent, parent.crownLayout, 1005, 0);
        parent.acceptButton.performClick();
        // One base child plus two stickers.
        assertEquals(3, parent.stickerContainer.getChildCount());

        parent.onOptionsItemSelected(new RoboMenuItem(R.id.action_undo));
        assertEquals(1, parent.stickerList.size());
        assertEquals(2, parent.stickerContainer.getChildCount());
        // The same view object remains, which proves undo removed the later sticker and not the
        // earlier one.
        assertSame(first, parent.stickerContainer.getChildAt(1));
        assertTrue(parent.undoItem.isVisible());

        parent.onOptionsItemSelected(new RoboMenuItem(R.id.action_undo));
        assertEquals(0, parent.stickerList.size());
        assertEquals(1, parent.stickerContainer.getChildCount());
        // With nothing left to undo, the undo menu item is hidden.
        assertFalse(parent.undoItem.isVisible());
    }
}
