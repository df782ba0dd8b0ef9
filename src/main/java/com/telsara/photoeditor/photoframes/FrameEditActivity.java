/*
 * Lets the user place a photo behind a chosen frame and then accept the composite. onCreate loads
 * the frame resource named by FrameCache.frameResId through Glide into a FrameEditTarget sized to
 * the screen width. addFrame takes a frame bitmap and a photo bitmap and builds a frame-sized
 * container, with a RotatableImageView for the photo beneath an ImageView for the frame. Accepting
 * snapshots that container into FrameCache.previewBitmap, then either returns RESULT_OK to the
 * caller or opens PhotoIntermediateActivity, depending on the editor flags in the launching
 * intent. Leaving by home or back drops FrameCache.previewBitmap and clears FrameCache.bitmaps.
 */
package com.telsara.photoeditor.photoframes;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import dialog.DialogBuilder;

import com.bumptech.glide.Glide;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;

import app.editor.RotatableImageView;
import base.HostActivity;

import photo.frames.FrameCache;
import photo.frames.FrameEditTarget;

public class FrameEditActivity extends HostActivity {
    /**
     * Display width in pixels, used for both sides of the square frame target.
     */
    public int screenWidth = 0;
    /**
     * Preferences file for the drag-and-zoom hint. showPositionHint writes "show_dialog" here.
     */
    public SharedPreferences prefs;
    public boolean showDragZoomHint = true;
    /**
     * frameContainer, frameImage and dragZoomView stay null until addFrame runs. The accept action
     * reads frameContainer.
     */
    public FrameLayout frameContainer;
    public ImageView frameImage;
    public Bitmap frameBitmap;
    public RotatableImageView dragZoomView = null;
    /**
     * Set in onCreate, and addFrame adds the frame container to it, so addFrame must run after
     * onCreate.
     */
    public ViewGroup parentLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_frame_edit);

        parentLayout = findViewById(R.id.fl_frame_edit_parent);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ContextCompat.getColor(FrameEditActivity.this, R.color.status_bar_color_m));
            } else
                getWindow().setStatusBarColor(ContextCompat.getColor(FrameEditActivity.this, R.color.black));
        }

        // MODE_PRIVATE keeps this preferences file readable only by this app.
        prefs = getSharedPreferences("PhotoFrameDragZoomFile", Context.MODE_PRIVATE);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example, a 1080 px wide display gives a 1080 by 1080 target.
        screenWidth = size.x;

        // The frame loads into a screenWidth by screenWidth target. FrameCache.frameResId holds
        // the frame's resource id, set when a frame is clicked on the select screen.
        try {
            Glide
                    .with(getApplicationContext())
                    .load(FrameCache.frameResId)
                    .asBitmap()
                    .into(new FrameEditTarget(this, screenWidth, screenWidth));
        } catch (Exception e) {
            // A failure while starting the load is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_accept, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Home drops the shared preview and the collected crops so a later visit does not reuse
        // them. The accept check below still runs but cannot match this id.
        if (id == android.R.id.home) {
            FrameCache.previewBitmap = null;
            FrameCache.bitmaps.clear();
            finish();
        }

        if (id == R.id.action_accept) {
            try {
                // Until addFrame has run, frameContainer is null. The exception is caught below
                // and the screen stays open.
                frameContainer.setDrawingCacheEnabled(true);
                Bitmap composite = frameContainer.getDrawingCache();
                // RGB_565 drops alpha and uses 2 bytes per pixel, so a 1080 by 1080 snapshot takes
                // about 2.3 MB. The copy is a separate bitmap from the view's drawing cache.
                FrameCache.previewBitmap = composite.copy(Bitmap.Config.RGB_565, false);
                Intent intent = new Intent(FrameEditActivity.this, PhotoIntermediateActivity.class);
                intent.putExtra("is_frames", true);
                FrameCache.bitmaps.clear();
                // If the launch carried any editor flag, the frames result goes back to that
                // caller. Otherwise PhotoIntermediateActivity starts under request 111. In both
                // cases this screen then finishes.
                if (getIntent().getBooleanExtra("is_edit", false) || getIntent().getBooleanExtra("is_effects", false) || getIntent().getBooleanExtra("is_filters", false) || getIntent().getBooleanExtra("is_frames", false) || getIntent().getBooleanExtra("is_draw", false) || getIntent().getBooleanExtra("is_text", false) || getIntent().getBooleanExtra("is_sticker", false) || getIntent().getBooleanExtra("is_collage", false)) {
                    setResult(RESULT_OK, intent);
                } else startActivityForResult(intent, 111);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                if (resultCode == RESULT_OK) {
                    finish();
                }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like home: the shared preview and the crops are dropped before finishing,
        // and the superclass is not called.
        FrameCache.previewBitmap = null;
        FrameCache.bitmaps.clear();
        finish();
    }

    public void addFrame(Bitmap frame, Bitmap photo) {
        // The container takes the frame bitmap's pixel size and is centered in the parent. For
        // example, a 1080 by 1350 frame gives a 1080 by 1350 container.
        FrameLayout.LayoutParams paramsFL = new FrameLayout.LayoutParams(
                frame.getWidth(), frame.getHeight());
        paramsFL.gravity = Gravity.CENTER;

        frameContainer = new FrameLayout(this);
        frameContainer.setLayoutParams(paramsFL);

        // The photo view is added first, so it draws beneath the frame image added next, and it
        // shows only where the frame's pixels are transparent.
        dragZoomView = new RotatableImageView(this, photo);
        frameContainer.addView(dragZoomView);

        frameImage = new ImageView(this);
        frameImage.setImageBitmap(frame);
        frameContainer.addView(frameImage);

        parentLayout.addView(frameContainer);
    }

    public void showPositionHint() {
        DialogBuilder builder = new DialogBuilder(FrameEditActivity.this, 0);
        builder.setTitle(getResources().getString(R.string.position_picture_text));
        // This button only dismisses the dialog.
        builder.setPositiveButton(getResources().getString(R.string.go_back_text), new DismissClickListener());
        View v = getLayoutInflater().inflate(R.layout.dialog_drag_zoom_hint, null);
        builder.setView(v);

        final Dialog dialog = builder.create();
        // Choose to never show again
        CheckBox checkBox = v.findViewById(R.id.cb_never_show);
        // Checking the box writes "show_dialog" as false right away. Unchecking writes nothing, so
        // a stored false is never turned back to true here.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("show_dialog", false);
                    editor.apply();
                }
            }
        });
        dialog.show();
    }
}
