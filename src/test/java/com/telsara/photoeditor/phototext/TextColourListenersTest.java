/*
 * Checks each colour listener class in ui.listeners against the colour resource it must set. For
 * every row of TABLE, the listener is built by reflection with the activity and clicked twice:
 * once after the text indicator is selected and once after the background indicator is selected.
 * Each time, textColor or bgColor must hold the resource id, the indicator's background must show
 * the resolved colour, and the swatch panel must be hidden.
 */
package com.telsara.photoeditor.phototext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telsara.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import holders.DefaultBitmapHolder;
import ui.listeners.*;

/** Each swatch of the add-text dialog sets its own colour, as text colour or as background. */
@RunWith(RobolectricTestRunner.class)
public class TextColourListenersTest {

    /**
     * Each row pairs a listener class with the R.color id it must store; every row sets both
     * targets, so rows do not depend on each other.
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
        // Any bitmap will do; the screen only needs one in the holder to open in edit mode.
        DefaultBitmapHolder.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoTextParentActivity.class).putExtra("is_edit", true);
        PhotoTextParentActivity a = Robolectric.buildActivity(PhotoTextParentActivity.class, intent).setup().get();
        a.findViewById(R.id.fab_add_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Object[] row : TABLE) {
            String name = ((Class<?>) row[0]).getSimpleName();
            int colour = (Integer) row[1];
            // white is shown as the card colour on the indicators
            int shown = ContextCompat.getColor(a, colour == R.color.white ? R.color.card_background_color : colour);
            // Every listener has a constructor that takes the activity, so reflection lets one
            // loop cover all twenty classes.
            View.OnClickListener listener = (View.OnClickListener) ((Class<?>) row[0])
                    .getConstructor(PhotoTextParentActivity.class).newInstance(a);

            // The indicator clicked first decides which colour the listener sets. onClick(null)
            // passes here because the listener never touches its view.
            a.textColorIndicator.performClick();
            listener.onClick(null);
            // The field keeps the resource id itself, while the indicator shows the resolved ARGB
            // value.
            assertEquals(name, colour, a.textColor);
            assertEquals(name, shown, ((ColorDrawable) a.textColorIndicator.getBackground()).getColor());

            a.bgColorIndicator.performClick();
            listener.onClick(null);
            assertEquals(name, colour, a.bgColor);
            assertEquals(name, shown, ((ColorDrawable) a.bgColorIndicator.getBackground()).getColor());
            // After a pick, the swatch panel is hidden again.
            assertEquals(name, View.GONE, a.colorSelectParent.getVisibility());
        }
    }
}
