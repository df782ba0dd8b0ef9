/*
 * Robolectric tests of PhotoIntermediateActivity, each starting from a 40x30 green bitmap that is
 * put in EditState.bitmap before the activity is built in edit mode. The first test clicks every
 * tool button and checks each started intent. It then runs the edit hub on that intent and feeds
 * the hub's result back to the screen. The other two tests register a FakeMediaStore under the
 * "media" authority and press save. They check either the written JPEG together with the saved
 * screen's labels and buttons, or the failed screen when the store refuses the insert. The static
 * holders carry the picture between screens, so the setup order matters.
 */
package com.telsara.photoeditor.photointermediate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photoedit.PhotoEditParentActivity;
import com.telsara.photoeditor.photoeffects.PhotoEffectsEditActivity;
import com.telsara.photoeditor.photofilters.PhotoFilterEditActivity;
import com.telsara.photoeditor.photoframes.FramesMainCategoryActivity;
import com.telsara.photoeditor.photosave.PhotoFailedActivity;
import com.telsara.photoeditor.photosave.PhotoSavedActivity;
import com.telsara.photoeditor.photosticker.StickerParentActivity;
import com.telsara.photoeditor.phototext.PhotoTextParentActivity;
import com.telsara.photoeditor.torlelin.TorleLinParentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.text.DecimalFormat;

import edit.EditState;
import holders.DefaultBitmapHolder;

/** The intermediate screen: tools on the current picture, and saving it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIntermediateTest {

    private PhotoIntermediateActivity screen;
    private Bitmap picture;

    @Before
    public void openWithTheHubsPicture() {
        // A solid colour lets later checks recognise the picture from a single pixel, even after
        // lossy JPEG encoding.
        picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        // This must be set before the activity is built; the first test checks that this same
        // object reaches DefaultBitmapHolder and the image view.
        EditState.bitmap = picture;
        // setup() runs create, start and resume, so the views and picture are in place before any
        // test step.
        screen = Robolectric.buildActivity(PhotoIntermediateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoIntermediateActivity.class).putExtra("is_edit", true)).setup().get();
        // The interstitial's load fails (no ad service), so saving does not wait for an ad.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachToolGetsThePictureAndItsResultComesBack() {
        // assertSame checks identity: the very Bitmap object, not a copy, reaches the holder and
        // the view.
        assertSame(picture, DefaultBitmapHolder.bitmap);
        assertSame(picture, ((BitmapDrawable) screen.pictureView.getDrawable()).getBitmap());

        // The two arrays are parallel: button i must start tools[i].
        int[] buttons = {R.id.ll_edit, R.id.ll_effects, R.id.ll_filter, R.id.ll_frames, R.id.ll_draw, R.id.ll_text, R.id.ll_sticker};
        Class<?>[] tools = {PhotoEditParentActivity.class, PhotoEffectsEditActivity.class, PhotoFilterEditActivity.class,
                FramesMainCategoryActivity.class, TorleLinParentActivity.class, PhotoTextParentActivity.class, StickerParentActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            // Taking the next started activity removes it from the queue, so each pass sees only
            // the intent from its own click.
            ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(tools[i].getName(), started.intent.getComponent().getClassName());
            // All seven tools use request code 101, the code later passed to onActivityResult.
            assertEquals(101, started.requestCode);
            assertTrue(started.intent.getBooleanExtra("is_edit", false));
        }

        // The edit hub, as the edit button starts it: it works on the current picture and hands
        // its result back.
        screen.findViewById(R.id.ll_edit).performClick();
        Intent toHub = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The real hub is built from the intent the screen sent, so that intent's extras decide
        // how the hub gets its picture.
        PhotoEditParentActivity hub = Robolectric.buildActivity(PhotoEditParentActivity.class, toHub).setup().get();
        assertSame(picture, hub.originalBitmap);
        // A 20x30 crop is a new object, so the later assertSame proves the result replaced the
        // original picture.
        Bitmap edited = Bitmap.createBitmap(picture, 0, 0, 20, 30);
        EditState.bitmap = edited;
        // This simulates a sub-tool finishing with OK after it has left its result in
        // EditState.bitmap.
        hub.onActivityResult(101, Activity.RESULT_OK, new Intent());
        // Accepting is what sets the hub's result, which must be RESULT_OK.
        shadowOf(hub).clickMenuItem(R.id.action_accept);
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());

        // The hub's recorded result code and intent are handed to the screen by hand, which closes
        // the round trip.
        screen.onActivityResult(101, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        assertSame(edited, DefaultBitmapHolder.bitmap);
        assertSame(edited, ((BitmapDrawable) screen.pictureView.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesAJpegAndTheSavedScreenDescribesIt() throws Exception {
        // Registering the provider under "media" sends the resolver's media store calls to this
        // test's store.
        FakeMediaStore store = Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get();
        // A null interstitial confirms that the ad load failed during setup, so save proceeds at
        // once.
        assertNull(screen.interstitialAd);

        shadowOf(screen).clickMenuItem(R.id.action_save);

        // This is the first and only insert; its values are what the screen asked the store to
        // record.
        ContentValues row = store.rows.get(0);
        String name = row.getAsString("_display_name");
        // The expected name is IMG_ followed by a four-digit field, then five two-digit fields,
        // all separated by underscores, ending in .jpeg.
        assertTrue(name, name.matches("IMG_\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}\\.jpeg"));
        assertEquals("image/jpeg", row.getAsString("mime_type"));
        assertEquals("Pictures/BrightleafPhotoEditor", row.getAsString("relative_path"));
        // This is the file behind row 0, written through openFile during the save.
        File file = store.files.get(0);
        Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The picture is saved at full size, with no scaling: 40x30 in and out.
        assertEquals("40x30", saved.getWidth() + "x" + saved.getHeight());
        // A threshold is used instead of an exact value because JPEG is lossy; the centre must
        // still be strongly green.
        assertTrue(Color.green(saved.getPixel(20, 15)) > 200);

        Intent toSaved = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoSavedActivity.class.getName(), toSaved.getComponent().getClassName());
        // The intermediate screen finishes after starting the saved screen.
        assertTrue(screen.isFinishing());
        // The saved screen receives the new Uri as intent data; the checks below show it reads
        // name, size and path from the store's query.
        PhotoSavedActivity savedScreen = Robolectric.buildActivity(PhotoSavedActivity.class, toSaved).setup().get();
        assertEquals(name, ((TextView) savedScreen.findViewById(R.id.tv_name)).getText().toString());
        // The size is shown as bytes/1024 with two decimals, so 2048 bytes shows as 2.00 KB.
        assertEquals(new DecimalFormat("0.00").format(file.length() / 1024.0) + " KB",
                ((TextView) savedScreen.findViewById(R.id.tv_size)).getText().toString());
        assertEquals(file.getAbsolutePath(), ((TextView) savedScreen.findViewById(R.id.tv_path)).getText().toString());

        savedScreen.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(savedScreen).getNextStartedActivity();
        // Share goes through a chooser whose wrapped ACTION_SEND intent carries the saved Uri as
        // EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(toSaved.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        savedScreen.findViewById(R.id.bt_open).performClick();
        Intent open = shadowOf(savedScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Open views the same Uri that the saved screen received.
        assertEquals(toSaved.getData(), open.getData());
    }

    @Test
    public void aSaveThatCannotBeWrittenOpensTheFailedScreen() {
        // The media store takes no new picture (as when the storage is full).
        Robolectric.buildContentProvider(FakeMediaStore.Full.class).create("media");
        // With the Full store, insert returns null, and the save must then go to the failed
        // screen.
        shadowOf(screen).clickMenuItem(R.id.action_save);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoFailedActivity.class.getName(), next.getComponent().getClassName());
        PhotoFailedActivity failed = Robolectric.buildActivity(PhotoFailedActivity.class, next).setup().get();
        // The failed screen shows its failure text.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_failed).getVisibility());
    }
}
