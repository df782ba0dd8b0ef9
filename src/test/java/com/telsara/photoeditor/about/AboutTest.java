/*
 * Drives Home and About under Robolectric without a device. One test hands Home's menu handler the
 * About item and reads the next started activity from the shadow. The other reads About's version
 * text, then clicks the feedback row and inspects the chooser and the send intent it wraps.
 */
package com.telsara.photoeditor.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Home's menu opens About, which shows the version and sends the feedback mail. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void homeMenuOpensAbout() {
        // setup() takes the activity through create, start and resume, so its views and menu
        // handling are ready before the item is passed in.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A fake item that carries only the About id is enough, because onOptionsItemSelected is
        // called directly rather than through a real menu.
        MenuItem about = new RoboMenuItem(R.id.action_about);

        home.onOptionsItemSelected(about);

        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndItsFeedbackRowSendsTheMail() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        TextView version = about.findViewById(R.id.tv_version);
        // The shown text is also the failure message, so a mismatch reports what was displayed.
        // Only the ending is checked, so any label in front of the version passes.
        assertTrue(version.getText().toString(), version.getText().toString().endsWith("1.1.15"));

        about.findViewById(R.id.ll_feedback).performClick();

        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent as its EXTRA_INTENT extra, so the send action,
        // the mail MIME type and the recipient are all checked on that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"feedback@studio-app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
