/*
 * A polling helper for tests that must wait on background work while main-thread callbacks still
 * run.
 */
package com.telsara.photoeditor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper while the app's worker threads (Glide, the runners, tasks) finish. */
public final class MainLooper {
    private MainLooper() {
    }

    /** Idles the main looper until the condition gives a value other than null or false, and returns it. */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        // Two minutes from now; past that the loop ends and fail throws AssertionError, so the
        // return after it only satisfies the compiler.
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(20);
        }
        fail("timed out");
        return null;
    }
}
