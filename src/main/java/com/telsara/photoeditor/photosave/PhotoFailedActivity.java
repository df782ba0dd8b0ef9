/*
 * Shows the screen that reports a failed photo save. It inflates the failure layout, sets up the
 * toolbar with an up arrow and tints the status bar. Both the back key and the up arrow simply
 * finish the activity.
 */
package com.telsara.photoeditor.photosave;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telsara.photoeditor.R;

import compat.ColorHelper;

import base.HostActivity;

public class PhotoFailedActivity extends HostActivity {
    public Toolbar toolbar;

    @Override
    public final void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_photo_save_failed);
        toolbar = findViewById(R.id.toolbar);
        ImageView failedImage = findViewById(R.id.iv_failed);
        TextView failedText = findViewById(R.id.tv_failed);
        // Action bar setup is wrapped so that a missing toolbar or support action bar only logs a
        // stack trace and the screen still opens.
        try {
            setSupportActionBar(toolbar);
            setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The status bar colour can only be set from Lollipop on. From Marshmallow the themed
        // colour is used, and before that plain black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
