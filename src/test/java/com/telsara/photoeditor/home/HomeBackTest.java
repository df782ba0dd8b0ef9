/*
 * Tests Home's back handling against the rating preference file. With no flag stored, back shows a
 * prompt: its never box writes the flag and its positive button opens the store page. With the
 * flag already stored, back shows an exit dialog instead. Dialogs are found through ShadowDialog's
 * latest dialog, and the preference file is read and seeded directly through the application
 * context.
 */
package com.telsara.photoeditor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.telsara.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Back on Home shows the rating prompt; once "never" is stored it shows the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeBackTest {

    /**
     * Opens the preference file by the name Home is expected to use, so a test can read or seed
     * rate_never without going through the activity.
     */
    private SharedPreferences ratingPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences("PhotoEditorRating", Context.MODE_PRIVATE);
    }

    @Test
    public void backShowsTheRatingPromptAndItsNeverBoxStoresRateNever() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.onBackPressed();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        CheckBox never = prompt.findViewById(R.id.cb_rating_never_show);
        assertNotNull(never);
        // The flag must start out false, so the true value seen after the click can only come from
        // the click itself.
        assertFalse(ratingPreferences().getBoolean("rate_never", false));

        never.performClick();

        assertTrue(ratingPreferences().getBoolean("rate_never", false));
    }

    @Test
    public void rateOpensTheStorePage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.telsara.photoeditor", store.getDataString());
    }

    @Test
    public void withRateNeverStoredBackShowsTheExitDialog() {
        // commit() writes synchronously, so the flag is already stored before Home is built.
        ratingPreferences().edit().putBoolean("rate_never", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.onBackPressed();

        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The missing never box tells the exit dialog apart from the rating prompt. Its message is
        // then found by searching the dialog's whole view tree for the exit string.
        assertNull(exit.findViewById(R.id.cb_rating_never_show));
        ArrayList<android.view.View> message = new ArrayList<>();
        exit.getWindow().getDecorView().findViewsWithText(message, home.getString(R.string.exit_confirmation_text), android.view.View.FIND_VIEWS_WITH_TEXT);
        assertFalse(message.isEmpty());
    }
}
