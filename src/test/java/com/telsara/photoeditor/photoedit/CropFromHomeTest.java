package com.telsara.photoeditor.photoedit;

import static com.telsara.photoeditor.photoedit.EditPictures.halves;
import static com.telsara.photoeditor.photoedit.EditPictures.png;
import static com.telsara.photoeditor.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.telsara.photoeditor.home.HomeActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import edit.EditState;

/** J5: crop a picked photo from Home (901), then the edit hub with the crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropFromHomeTest {

    @Test
    public void thePickedPhotoIsCroppedAndOpensInTheHub() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Uri picked = png(home.getCacheDir(), "picked.png", halves(40, 20));

        home.onActivityResult(901, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult toCrop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        assertEquals(69, toCrop.requestCode);
        assertEquals(picked, toCrop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri"));

        // The crop screen's accept action; a square ratio shows the cut.
        toCrop.intent.putExtra("com.yalantis.ucrop.AspectRatioX", 1f).putExtra("com.yalantis.ucrop.AspectRatioY", 1f);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, toCrop.intent).setup().get();
        crop.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri out = shadowOf(crop).getResultIntent().getParcelableExtra("com.yalantis.ucrop.OutputUri");
        assertEquals(toCrop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri"), out);
        Bitmap written = BitmapFactory.decodeFile(out.getPath());
        assertEquals("20x20", written.getWidth() + "x" + written.getHeight());
        // The centred square keeps red on its left and blue on its right.
        assertTrue(Color.red(written.getPixel(3, 10)) > 200 && Color.blue(written.getPixel(16, 10)) > 200);

        home.onActivityResult(69, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Intent toHub = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoEditParentActivity.class.getName(), toHub.getComponent().getClassName());
        assertEquals(out, toHub.getData());

        PhotoEditParentActivity hub = Robolectric.buildActivity(PhotoEditParentActivity.class, toHub).setup().get();
        waitFor(() -> hub.originalBitmap != null);
        assertEquals("20x20", EditState.bitmap.getWidth() + "x" + EditState.bitmap.getHeight());
    }
}
