/*
 * Shows the app version on a splash screen and posts launch.SplashRunnable to run 1500 ms later on
 * the main thread. The status bar color is chosen by API level, as on the slideshow result screen.
 */
package com.telsara.photoeditor.splash;

import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.telsara.photoeditor.R;

import base.HostActivity;

public class SplashScreenActivity extends HostActivity {

    public TextView versionView;
    public String versionName = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_splash_screen);
        versionView = findViewById(R.id.tv_version);

        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A fixed fallback string is shown if the package manager cannot find this package.
            versionName = "1.1.15";
        }
        versionView.setText(getResources().getText(R.string.version_text) + " " + versionName);
        // Handler() binds to the current thread's looper, which is the main thread in onCreate,
        // and the runnable receives this activity.
        new Handler().postDelayed(new launch.SplashRunnable(this), 1500);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            }
        }

    }



}
