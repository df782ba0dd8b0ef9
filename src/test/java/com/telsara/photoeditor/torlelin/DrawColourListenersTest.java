/*
 * Checks, through reflection over a table, that each colour listener of the draw screen sets the
 * activity's paint to its resource colour and dismisses the dialog it was built with. The single
 * test starts TorleLinParentActivity in edit mode once. For each row it then shows a fresh
 * AlertDialog, builds the listener with the activity and that dialog, clicks it, and compares
 * paint.getColor() with the resolved colour, naming the failing class in the message.
 */
package com.telsara.photoeditor.torlelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.telsara.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.torlelin.listeners.*;
import holders.DefaultBitmapHolder;

/** Each swatch of the draw screen sets the paint to its own colour and closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class DrawColourListenersTest {

    /**
     * Each row pairs a listener class with a colour resource id. Every class needs a public
     * (TorleLinParentActivity, AlertDialog) constructor and must implement View.OnClickListener;
     * otherwise getConstructor or the cast fails the test.
     */
    private static final Object[][] TABLE = {
            {BlackColorListener.class, R.color.black}, {WhiteColorListener.class, R.color.white},
            {RedColorListener.class, R.color.red}, {PinkColorListener.class, R.color.pink},
            {PurpleColorListener.class, R.color.purple}, {DeepPurpleColorListener.class, R.color.deep_purple},
            {IndigoColorListener.class, R.color.indigo}, {BlueColorListener.class, R.color.blue},
            {LightBlueColorListener.class, R.color.light_blue}, {CyanColorListener.class, R.color.cyan},
            {TealColorListener.class, R.color.teal}, {GreenColorListener.class, R.color.green},
            {LightGreenColorListener.class, R.color.light_green}, {LimeColorListener.class, R.color.lime},
            {YellowColorListener.class, R.color.yellow}, {AmberColorListener.class, R.color.amber},
            {OrangeColorListener.class, R.color.orange}, {DeepOrangeColorListener.class, R.color.deep_orange},
            {BrownColorListener.class, R.color.brown}, {BlueGreyColorListener.class, R.color.blue_grey},
    };

    @Test
    public void eachSwatchSetsItsOwnColour() throws Exception {
        // Set before the activity is built; the intent below carries only is_edit, with no picture
        // Uri.
        DefaultBitmapHolder.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TorleLinParentActivity.class).putExtra("is_edit", true);
        TorleLinParentActivity a = Robolectric.buildActivity(TorleLinParentActivity.class, intent).setup().get();
        for (Object[] row : TABLE) {
            // A new dialog per row keeps one swatch's dismissal from hiding another swatch's
            // failure.
            AlertDialog dialog = new AlertDialog.Builder(a).create();
            dialog.show();
            View.OnClickListener listener = (View.OnClickListener) ((Class<?>) row[0])
                    .getConstructor(TorleLinParentActivity.class, AlertDialog.class).newInstance(a, dialog);

            // A null View is passed, so the listeners must not read their argument.
            listener.onClick(null);

            String name = ((Class<?>) row[0]).getSimpleName();
            assertEquals(name, ContextCompat.getColor(a, (Integer) row[1]), a.paint.getColor());
            assertFalse(name, dialog.isShowing());
        }
    }
}
