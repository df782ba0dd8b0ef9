/*
 * Wraps PackageManager lookups for one Context, letting NameNotFoundException propagate to the
 * caller, and answers whether the caller is an instant app. For the own process, the answer is
 * cached in two static fields shared by every instance and guarded by the class lock. For another
 * calling process, it is computed on each call from that caller's uid.
 */
package app.ads.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.annotation.NonNull;

import android.os.Build;

public final class PackageHelper {
    @NonNull
    public final Context context;
    // Application context for which cachedInstantApp was computed
    public static Context cachedContext;
    public static Boolean cachedInstantApp;

    public PackageHelper(@NonNull Context context) {
        this.context = context;
    }
    @NonNull
    public final CharSequence getApplicationLabel(@NonNull String packageName) throws PackageManager.NameNotFoundException {
        // Looks up the ApplicationInfo with flags 0, then asks the same PackageManager for its
        // label.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }
    @NonNull
    public final ApplicationInfo getApplicationInfo(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }
    @NonNull
    public final PackageInfo getPackageInfo(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }
    // For the own process the result is cached per application context
    public final boolean isInstantApp() {
        // Outside an incoming binder call, getCallingUid returns the own uid, so this branch
        // covers local callers.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            Context context = this.context;
            synchronized (PackageHelper.class) {
                Context applicationContext = context.getApplicationContext();
                // Contexts are compared by reference, so a different application context forces a
                // fresh answer.
                if (PackageHelper.cachedContext == null || PackageHelper.cachedInstantApp == null || PackageHelper.cachedContext != applicationContext) {
                    // The cache is cleared first; if loadClass throws something other than
                    // ClassNotFoundException, cachedContext stays unchanged and the next call
                    // tries again.
                    PackageHelper.cachedInstantApp = null;
                    // From API 26 the platform answers directly. Older versions treat the presence
                    // of the instant-apps runtime class in the class loader as a yes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        PackageHelper.cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
                    } else {
                        try {
                            context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                            PackageHelper.cachedInstantApp = Boolean.TRUE;
                        } catch (ClassNotFoundException e) {
                            PackageHelper.cachedInstantApp = Boolean.FALSE;
                        }
                    }
                    PackageHelper.cachedContext = applicationContext;
                    return PackageHelper.cachedInstantApp;
                }
                return PackageHelper.cachedInstantApp;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        } else {
            // getNameForUid can return null for an unknown uid, and that case counts as not
            // instant.
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
            return false;
        }
    }
}
