package app.ads.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.annotation.RecentlyNonNull;

import platform.VersionChecks;

public final class PackageHelper {
    @RecentlyNonNull
    public final Context context;

    public PackageHelper(@RecentlyNonNull Context context) {
        this.context = context;
    }
    @RecentlyNonNull
    public final CharSequence getApplicationLabel2(@RecentlyNonNull String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no package with that name is installed.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }
    @RecentlyNonNull
    public final ApplicationInfo getApplicationInfo2(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }
    @RecentlyNonNull
    public final PackageInfo getPackageInfo2(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }
    // For the own process the result is cached per application context
    public final boolean isInstantApp2() {
        // The cache applies only to calls made by this process; for another binder caller the
        // answer is looked up for that caller's uid.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            Context context = this.context;
            synchronized (AdUtils.class) {
                Context applicationContext = context.getApplicationContext();
                // Recomputed when nothing is cached or the application context differs by identity
                // from the cached one.
                if (AdUtils.context == null || AdUtils.cachedInstantApp == null || AdUtils.context != applicationContext) {
                    AdUtils.cachedInstantApp = null;
                    // Before Oreo there is no isInstantApp query, so the presence of the
                    // instant-apps runtime class decides.
                    if (VersionChecks.isAtLeastOreo()) {
                        AdUtils.cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
                    } else {
                        try {
                            context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                            AdUtils.cachedInstantApp = Boolean.TRUE;
                        } catch (ClassNotFoundException e) {
                            AdUtils.cachedInstantApp = Boolean.FALSE;
                        }
                    }
                    AdUtils.context = applicationContext;
                    return AdUtils.cachedInstantApp;
                }
                return AdUtils.cachedInstantApp;
            }
        } else if (!VersionChecks.isAtLeastOreo()) {
            return false;
        } else {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // getNameForUid returns null for an unknown uid, which is treated as not instant.
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
            return false;
        }
    }
}
