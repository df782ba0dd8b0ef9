/*
 * Runs the splash screen on Robolectric's paused main looper and moves the clock forward by hand.
 * Nothing may start before 1.5 s, and Home starts exactly at 1.5 s. The test then builds Home from
 * that intent, lays out its category list and checks the category names and the Edit row's
 * options. A second test finishes the splash early and expects Home never to open.
 */
package com.telsara.photoeditor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The splash shows the version, leads to Home after 1.5 s, and Home lists its 9 categories. */
@RunWith(RobolectricTestRunner.class)
public class SplashToHomeTest {

    @Test
    public void splashOpensHomeWhichListsItsCategories() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(splash.versionView.getText().toString().contains("1.1.15"));

        // At 1400 ms the delayed start has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The next 100 ms bring the clock to 1500 ms, so the start runs and the splash finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView list = home.findViewById(R.id.rec_home_category);
        // The list is laid out 8000 pixels tall, so all nine rows get bound. Otherwise
        // `findViewHolderForAdapterPosition` returns null for rows outside the laid-out area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        assertEquals(9, list.getAdapter().getItemCount());
        String[] names = {"Edit", "Filters", "Stickers", "Collage", "Effects", "Draw", "Text", "Frames", "Tools"};
        for (int i = 0; i < 9; i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_home_category_name);
            assertEquals(names[i], name.getText().toString());
        }
        // Edit: crop, rotate, flip, brightness, contrast, then the view-more tile.
        RecyclerView editOptions = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rec_options_list);
        assertEquals(6, editOptions.getAdapter().getItemCount());
    }

    @Test
    public void splashLeftBeforeTheDelayOpensNothing() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Finishing before the delay must stop the pending start. Idling the full 1500 ms then
        // opens nothing.
        splash.finish();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
