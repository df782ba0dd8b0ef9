/*
 * Drives the real startup path under Robolectric: it resolves the launcher from the packaged
 * manifest, runs it, and advances the fake clock past its delay. It then builds whatever activity
 * the splash started, using that same Intent. The Home screen is laid out at display size and
 * drawn into a bitmap, and its two levels of RecyclerViews are walked row by row to print their
 * texts.
 */
package com.telsara.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start of the program on this host (not a test: surefire's default includes do not match the
 * name). Run it with
 *   mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the manifest's launcher activity, lets the splash delay pass, arrives on Home, prints
 * what Home shows and writes a PNG of the Home screen to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // The launcher activity, as the manifest declares it (MAIN / LAUNCHER).
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // queryIntentActivities resolves against the manifest Robolectric loads, and the first
        // match is taken if several activities declare LAUNCHER.
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("The manifest declares no MAIN/LAUNCHER activity");
        }
        String launcherName = launchers.get(0).activityInfo.name;
        launch.setClassName(context, launcherName);
        System.out.println("Launcher: " + launcherName);

        // visible() attaches the window, which the decor view needs before it can be measured and
        // drawn; asSubclass throws ClassCastException if the class is not an Activity.
        Activity splash = Robolectric.buildActivity(Class.forName(launcherName).asSubclass(Activity.class), launch).setup().visible().get();
        TextView version = splash.findViewById(R.id.tv_version);
        System.out.println("Splash shows: " + (version != null ? version.getText() : ""));

        // The splash's delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("The splash started no activity after 1.5 s");
        }
        System.out.println("Splash finishing: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());

        // Built from the splash's own Intent, so any extras the splash put on it reach Home.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The screen as a phone shows it.
        View decor = home.getWindow().getDecorView();
        // With xhdpi (density 2), the qualifiers give 822 by 1782 pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        layOut(decor, width, height);
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File png = new File("target", "home-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 is ignored by PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // What Home lists: each category row, and the tiles of its options row.
        System.out.println("Home (" + home.getClass().getName() + "):");
        RecyclerView categories = home.findViewById(R.id.rec_home_category);
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            // A row is only bound once it is scrolled into range and laid out; without the layOut
            // call, findViewHolderForAdapterPosition returns null.
            categories.scrollToPosition(i);
            layOut(categories, categories.getWidth(), categories.getHeight());
            View row = categories.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder line = new StringBuilder(((TextView) row.findViewById(R.id.tv_home_category_name)).getText());
            line.append(':');
            RecyclerView options = row.findViewById(R.id.rec_options_list);
            for (int j = 0; j < options.getAdapter().getItemCount(); j++) {
                options.scrollToPosition(j);
                layOut(options, options.getWidth(), options.getHeight());
                View tile = options.findViewHolderForAdapterPosition(j).itemView;
                TextView label = tile.findViewById(R.id.tv_option_code);
                // A tile shows either an option code or a view-more label, so the hidden one is
                // swapped for the other.
                if (label.getVisibility() != View.VISIBLE) {
                    label = tile.findViewById(R.id.tv_view_more);
                }
                // For labels A, B and C, the line reads "name: A, B, C".
                line.append(j == 0 ? " " : ", ").append(label.getText());
            }
            View viewAll = row.findViewById(R.id.bt_view_all_options);
            if (viewAll.getVisibility() == View.VISIBLE) {
                line.append(" [").append(((TextView) viewAll).getText()).append(']');
            }
            System.out.println("  " + line);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + width + "x" + height + ")");
    }

    /**
     * Measures with EXACTLY specs, so the view takes the given size whatever its layout params
     * say, and then keeps its current left and top.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
    }
}
