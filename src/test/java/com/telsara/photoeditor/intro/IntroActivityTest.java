/*
 * Checks the intro's paging against the titles array in resources. Each Next click should show the
 * next title, and on the last page the button should read the done text. One more click there, or
 * Skip at any time, should finish the activity.
 */
package com.telsara.photoeditor.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.telsara.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The intro of the old home screen turns its pages with Next and closes on Done or Skip.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void nextTurnsThePagesAndDoneCloses() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        String[] titles = activity.getResources().getStringArray(R.array.intro_titles);
        TextView title = activity.findViewById(R.id.tv_intro_title);
        Button next = activity.findViewById(R.id.bt_intro_next);

        // The loop stops one page short of the last so that Done's click can be checked on its
        // own. With a one-title array it runs zero times and the first title is already the last.
        for (int page = 0; page < titles.length - 1; page++) {
            assertEquals(titles[page], title.getText().toString());
            next.performClick();
        }
        assertEquals(titles[titles.length - 1], title.getText().toString());
        assertEquals(activity.getString(R.string.intro_done_text), next.getText().toString());
        assertFalse(activity.isFinishing());

        next.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipClosesAtOnce() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        activity.findViewById(R.id.bt_intro_skip).performClick();
        assertTrue(activity.isFinishing());
    }
}
