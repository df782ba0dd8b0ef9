/*
 * Shows the app's about screen: it tints the status bar by API level, binds the version label,
 * toolbar and feedback row, then fills in the installed version name. onCreate must look up the
 * views before it calls showVersion, because that method writes to tv_version. Any exception
 * during setup is printed and the screen closes.
 */
package com.telsara.photoeditor.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.feedback.EmailFeedbackListener;

import com.telsara.photoeditor.R;

import compat.ColorHelper;

import base.HostActivity;

public class AboutActivity extends HostActivity {

    public Toolbar toolbar_about;
    public LinearLayout ll_feedback;
    public TextView tv_version;
    public String version = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.form_about);

            // setStatusBarColor exists only from API 21, so older devices keep the default bar;
            // API 23 and up get the dedicated color, and 21 to 22 get black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
                else
                    getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }

            tv_version = findViewById(R.id.tv_version);
            toolbar_about = findViewById(R.id.toolbar);
            ll_feedback = findViewById(R.id.ll_feedback);

            showVersion();

            // Action bar errors are swallowed here, so the feedback row below still gets its
            // listener even without a usable toolbar.
            try {
                setSupportActionBar(toolbar_about);
                setTitle("");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().show();
            } catch (Exception ex) {
            }

            ll_feedback.setOnClickListener(new EmailFeedbackListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        // The up arrow closes the screen, and every item, home included, is still passed to super.
        if (menuItem.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(menuItem);

    }


    public final void showVersion() {

        PackageManager pm = getPackageManager();

        try {
            // Flags 0 asks for basic package info only, which is enough to read versionName.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // Reached only when the package manager cannot find this app's own package; the label
            // then shows this fallback.
            version = "1.0.0";
        }

        // The label is the localized prefix, one space, then the version, so versionName 2.3 reads
        // as prefix 2.3.
        tv_version.setText(getResources().getText(R.string.version_text) + " " + version);

    }

}
