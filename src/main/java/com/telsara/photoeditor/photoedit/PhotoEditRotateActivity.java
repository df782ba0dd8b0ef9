/*
 * Lets the user turn a shared picture in quarter or half turns and then hand it back. onCreate
 * takes the picture from EditState as a working bitmap and wires four rotate buttons to onClick.
 * Each click replaces the working bitmap with a rotated one and reveals the accept item created in
 * onCreateOptionsMenu. Accepting stores the working bitmap in EditState, then either returns a
 * result to the caller or opens the parent editor, depending on a launch flag.
 */
package com.telsara.photoeditor.photoedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.telsara.photoeditor.R;

import compat.ColorHelper;

import base.HostActivity;

import app.editor.BitmapFlipper;

import edit.EditState;

/**
 * Rotates the bitmap held in EditState.bitmap. Accepting writes the rotated result back
 * there instead of sending it in an Intent.
 */
public class PhotoEditRotateActivity extends HostActivity implements View.OnClickListener {

    /**
     * Working picture that rotations replace; stays null when EditState held no bitmap, which
     * turns clicks into no-ops and makes accept just close.
     */
    public Bitmap bitmap = null;
    public ImageView pictureView;
    public MenuItem acceptItem;
    public Menu menu;
    public LinearLayout rotateLeft90Layout, rotateLeft180Layout;
    public LinearLayout rotateRight90Layout, rotateRight180Layout;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_photo_edit_rotate);

        pictureView = findViewById(R.id.iv_picture);

        rotateLeft90Layout = findViewById(R.id.ll_rotate_left_90);
        rotateLeft180Layout = findViewById(R.id.ll_rotate_left_180);
        rotateRight90Layout = findViewById(R.id.ll_rotate_right_90);
        rotateRight180Layout = findViewById(R.id.ll_rotate_right_180);

        // EditState.bitmap itself is not changed here, so backing out without accepting leaves it
        // pointing at its earlier value.
        if (EditState.bitmap != null) {
            pictureView.setImageBitmap(EditState.bitmap);
            bitmap = EditState.bitmap;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().show();

        // Status bar colouring needs API 21; API 23 and up get a dedicated colour, API 21–22 get
        // black.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }
        }

        // Create action listeners
        rotateLeft90Layout.setOnClickListener(this);
        rotateLeft180Layout.setOnClickListener(this);
        rotateRight90Layout.setOnClickListener(this);
        rotateRight180Layout.setOnClickListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_accept, this.menu);
        acceptItem = this.menu.findItem(R.id.action_accept);
        // Hidden until the first rotation, so accept is offered only after a change.
        acceptItem.setVisible(false);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Nothing to turn when no picture was handed over.
        if (bitmap == null)
            return;
        switch (v.getId()) {
            case R.id.ll_rotate_left_90:
                // Rotations stack on the current bitmap: two left-90 clicks give the same turn as
                // one left-180 click, and left-180 and right-180 give the same picture. Negative
                // angles turn left.
                bitmap = BitmapFlipper.rotate(bitmap, -90.0F);
                pictureView.setImageBitmap(bitmap);
                acceptItem.setVisible(true);
                break;
            case R.id.ll_rotate_left_180:
                bitmap = BitmapFlipper.rotate(bitmap, -180.0F);
                pictureView.setImageBitmap(bitmap);
                acceptItem.setVisible(true);
                break;
            case R.id.ll_rotate_right_90:
                bitmap = BitmapFlipper.rotate(bitmap, 90.0F);
                pictureView.setImageBitmap(bitmap);
                acceptItem.setVisible(true);
                break;
            case R.id.ll_rotate_right_180:
                bitmap = BitmapFlipper.rotate(bitmap, 180.0F);
                pictureView.setImageBitmap(bitmap);
                acceptItem.setVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes but does not return, so the call still falls through to the superclass
        // handler below.
        if (id == android.R.id.home) {
            finish();
        }

        if (id == R.id.action_accept) {
            if (bitmap != null) {
                // Launched from the home flow: instead of returning a result, it opens the parent
                // editor with its own flag and closes this screen.
                if (getIntent().getBooleanExtra("is_home_edit_rotate", false)) {
                    EditState.bitmap = bitmap;
                    Intent intent = new Intent(this, PhotoEditParentActivity.class);
                    intent.putExtra("is_rotate_home", true);
                    startActivity(intent);
                    finish();

                } else {
                    EditState.bitmap = bitmap;
                    // The result Intent carries no data; the caller must read the rotated picture
                    // from EditState.bitmap.
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            } else {
                // With no picture there is nothing to save, so accept only closes the screen.
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
