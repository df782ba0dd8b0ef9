/*
 * Mirrors the shared EditState.bitmap horizontally or vertically and hands the result back.
 * onCreate takes EditState.bitmap into flippedBitmap and shows it, and onCreateOptionsMenu hides
 * the accept item. Each tap on a flip layout replaces flippedBitmap with a flipped version of
 * itself and reveals accept. Accept writes flippedBitmap to EditState.bitmap and either returns
 * RESULT_OK to the parent or restarts the parent with a home flag.
 */
package com.telsara.photoeditor.photoedit;

import android.app.Activity;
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

import app.editor.BitmapFlipper;

import com.telsara.photoeditor.R;

import compat.ColorHelper;

import base.HostActivity;

import edit.EditState;

/**
 * Mirrors EditState.bitmap. Each tap flips the previous result, so flips accumulate until
 * accept.
 */
public class PhotoEditFlipActivity extends HostActivity implements View.OnClickListener
{
    public ImageView pictureView;
    public LinearLayout horizontalFlipLayout;
    public LinearLayout verticalFlipLayout;
    public Menu optionsMenu;
    public MenuItem acceptItem;

    /**
     * Working result that each flip replaces; it stays null when EditState.bitmap was null, which
     * turns taps into no-ops and accept into a plain close.
     */
    public Bitmap flippedBitmap = null;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_photo_edit_flip);

        pictureView = findViewById(R.id.iv_picture);
        horizontalFlipLayout = findViewById(R.id.ll_flip_horizontal);
        verticalFlipLayout = findViewById(R.id.ll_flip_vertical);

        if(EditState.bitmap != null)
        {
            pictureView.setImageBitmap(EditState.bitmap);
            // Only the reference is taken here; this screen writes EditState.bitmap only on
            // accept, so backing out leaves the shared picture untouched.
            flippedBitmap = EditState.bitmap;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // Creating the Material Lollipop Status Bar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            else
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
        }

        horizontalFlipLayout.setOnClickListener(this);
        verticalFlipLayout.setOnClickListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_accept, menu);

        acceptItem = optionsMenu.findItem(R.id.action_accept);
        // Accept stays hidden until the first flip, so an untouched picture can only leave through
        // Up, which sets no result.
        acceptItem.setVisible(false);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Up closes without writing EditState.bitmap, so the flips are dropped; execution still
        // continues to the accept check below.
        if(id == android.R.id.home)
            finish();

        if (id == R.id.action_accept)
        {
            if(flippedBitmap != null)
            {
                // From home, restart the parent with "is_flip_home" so it shows
                // EditState.bitmap.
                if (getIntent().getBooleanExtra("is_home_edit_flip", false))
                {
                    EditState.bitmap = flippedBitmap;

                    Intent intent = new Intent(PhotoEditFlipActivity.this, PhotoEditParentActivity.class);
                    intent.putExtra("is_flip_home", true);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    // The parent's request 101 expects EditState.bitmap to be updated
                    // before RESULT_OK.
                    EditState.bitmap = flippedBitmap;
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
            else
            {
                // Reached only when no picture was handed over; closes with no result set.
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        // Nothing to mirror when no picture was handed over.
        if(flippedBitmap == null)
            return;

        // Each case flips the latest result rather than the first picture, so a horizontal tap
        // then a vertical tap give both mirrorings together.
        switch(v.getId())
        {
            case R.id.ll_flip_horizontal:
                flippedBitmap = BitmapFlipper.flip(flippedBitmap, BitmapFlipper.FLIP_HORIZONTAL);
                pictureView.setImageBitmap(flippedBitmap);
                // acceptItem is set in onCreateOptionsMenu, so the menu must already be built when
                // a tap arrives.
                acceptItem.setVisible(true);
                break;

            case R.id.ll_flip_vertical:
                flippedBitmap = BitmapFlipper.flip(flippedBitmap, BitmapFlipper.FLIP_VERTICAL);
                pictureView.setImageBitmap(flippedBitmap);
                acceptItem.setVisible(true);
                break;
        }
    }
}
