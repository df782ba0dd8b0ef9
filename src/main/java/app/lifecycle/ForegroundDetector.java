/*
 * Tracks whether the app is in the foreground or background by combining activity lifecycle
 * callbacks with memory-trim callbacks, and tells registered listeners about each change. Creating
 * or resuming an activity flips inBackground from true to false, and a UI-hidden trim flips it
 * from false to true. Each flip uses compareAndSet, so only the call that actually changes the
 * state notifies. Listeners are called while holding the lock on the shared instance.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.concurrent.GuardedBy;

/**
 * This class detect when application moves to foreground or background states.
 */
public final class ForegroundDetector
        implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Shared object whose monitor guards listeners and initialized, as the annotations below
     * record.
     */
    public static final ForegroundDetector instance = new ForegroundDetector();

    /**
     * Starts false, so the app counts as foreground until the first UI-hidden trim arrives.
     */
    public final AtomicBoolean inBackground = new AtomicBoolean();
    public final AtomicBoolean hasActivity = new AtomicBoolean();

    @GuardedBy("instance")
    public final ArrayList<ForegroundListener> listeners = new ArrayList<>();

    @GuardedBy("instance")
    public boolean initialized = false;

    /** Listener that handle state changes. */

    public interface ForegroundListener {

        void onForegroundChanged(boolean inBackground);
    }

    /**
     * Listeners run synchronously under the instance lock. A listener that changes the list from
     * inside its callback would make the for-each iterator throw ConcurrentModificationException.
     */
    public final void notifyListeners(boolean inBackground) {
        synchronized (instance) {
            for (ForegroundListener listener : listeners) {
                listener.onForegroundChanged(inBackground);
            }
        }
    }

    // Implementation of Application.ActivityLifecycleCallbacks

    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // compareAndSet succeeds only on a real background-to-foreground change, so a burst of
        // creates or resumes notifies once.
        boolean wasBackground = inBackground.compareAndSet(true, false);
        hasActivity.set(true);

        if (wasBackground) {
            notifyListeners(false);
        }
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        boolean wasBackground = inBackground.compareAndSet(true, false);
        hasActivity.set(true);

        if (wasBackground) {
            notifyListeners(false);
        }
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
    }

    // Implementation of ComponentCallbacks2

    @Override
    public final void onTrimMemory(int level) {
        // Only the UI-hidden level marks the app as backgrounded; other trim levels are ignored.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // Notifies only if this call moved the state from foreground to background.
            if (inBackground.compareAndSet(false, true)) {
                hasActivity.set(true);
                notifyListeners(true);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    public final void onLowMemory() {
    }
}
