/*
 * Shows one adjustable GPUImage filter over the shared EditState.bitmap and lets a slider tune it.
 * onCreate maps the edit_choice extra to a filter and a title, sets the filter to the bar's
 * midpoint and renders the first preview into filteredBitmap. The SeekBarChangeListener receives
 * the whole activity, so the public fields here are reachable from it while the user drags. On
 * accept the preview is written back to EditState.bitmap. Control then either returns by result
 * code to the parent that started this screen, or restarts the parent with a home flag.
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.apptools.seekbar.DoubleSidedSeekBar;
import com.telsara.photoeditor.photofilters.FilterFactory;

import compat.ColorHelper;

import base.HostActivity;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import edit.EditState;
import edit.SeekBarChangeListener;
import edit.SeekBarValueTimer;

/**
 * Adjusts one GPUImage filter on EditState.bitmap, picked by the "edit_choice" extra, and
 * passes the result back through EditState.bitmap on accept.
 */
public class PhotoCommonEditActivity extends HostActivity
{
    /**
     * Read from the edit_choice extra in onCreate; values 0 to 5 each pick a filter, and any other
     * value falls back to the same filter and title as 0.
     */
    public int editChoice = DEFAULT_CHOICE;
    private static final int DEFAULT_CHOICE = 0;

    public GPUImage gpuImage;
    public GPUImageFilter filter;
    /**
     * Wraps the current filter so the slider can set its value and so onCreate can tell whether
     * the filter has anything to adjust.
     */
    public FilterFactory.FilterAdjustability filterAdjuster;

    public ImageView pictureView;
    public DoubleSidedSeekBar seekBar;
    public TextView seekBarValueText;
    public TextView seekBarTitleText;
    public TextView toolbarTitleText;
    public LinearLayout seekBarValueParent;

    public Toolbar toolbar;

    public SeekBarValueTimer seekBarValueTimer;

    /**
     * Latest preview, first built in onCreate; this bitmap, not what the view shows, is what
     * accept copies to EditState.bitmap, and null means there is nothing to return.
     */
    public Bitmap filteredBitmap = null;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_photo_edit_adjust);

        toolbar = findViewById(R.id.toolbar);

        pictureView = findViewById(R.id.iv_picture);
        seekBar = findViewById(R.id.sb_adjust);
        seekBarValueParent = findViewById(R.id.ll_seek_bar_value_parent);
        seekBarValueText = findViewById(R.id.tv_seek_bar_value);
        seekBarTitleText = findViewById(R.id.tv_seek_bar_title);
        toolbarTitleText = findViewById(R.id.tv_toolbar_title);

        // Creating the Material Lollipop Status Bar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // setStatusBarColor exists only from Lollipop on, hence the outer check; Marshmallow
            // and later get the themed color, and earlier versions get black.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            else
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
        }

        setSupportActionBar(toolbar);
        // An empty title keeps the action bar from drawing its own label, so the title TextView in
        // the layout is the one the user sees.
        setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // A missing extra gives DEFAULT_CHOICE, which is 0 and selects the brightness case.
        editChoice = getIntent().getIntExtra("edit_choice", DEFAULT_CHOICE);

        gpuImage = new GPUImage(this);

        // Each case pairs a FilterFactory id with the toolbar title; the parent sends 0 to 5 for
        // brightness, contrast, exposure, saturate, gamma and sharpen.
        switch(editChoice)
        {
            case 0:
                filter = FilterFactory.createFilter(getApplicationContext(), 11);
                toolbarTitleText.setText(getResources().getString(R.string.brightness_text));
                break;

            case 1:
                filter = FilterFactory.createFilter(getApplicationContext(), 1);
                toolbarTitleText.setText(getResources().getString(R.string.contrast_text));
                break;

            case 2:
                filter = FilterFactory.createFilter(getApplicationContext(), 16);
                toolbarTitleText.setText(getResources().getString(R.string.exposure_text));
                break;

            case 3:
                filter = FilterFactory.createFilter(getApplicationContext(), 15);
                toolbarTitleText.setText(getResources().getString(R.string.saturate_text));
                break;

            case 4:
                filter = FilterFactory.createFilter(getApplicationContext(), 10);
                toolbarTitleText.setText(getResources().getString(R.string.gamma_text));
                break;

            case 5:
                filter = FilterFactory.createFilter(getApplicationContext(), 3);
                toolbarTitleText.setText(getResources().getString(R.string.sharpen_text));
                break;

            default:
                filter = FilterFactory.createFilter(getApplicationContext(), 11);
                toolbarTitleText.setText(getResources().getString(R.string.brightness_text));
                break;
        }

        // The slider heading copies the title chosen by the switch, so the switch must run first.
        String seekBarTitle = "" + toolbarTitleText.getText().toString();

        seekBarTitleText.setText(seekBarTitle);

        // Must come before getBitmapWithFilterApplied below, which renders with whatever filter is
        // set here.
        gpuImage.setFilter(filter);

        // Changing the SeekBar visibility for Filters which have no attribute
        filterAdjuster = new FilterFactory.FilterAdjustability(filter);
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the screen keeps its
        // shape for filters without a setting.
        seekBar.setVisibility(filterAdjuster.isAdjustable() ? View.VISIBLE : View.INVISIBLE);

        seekBar.setProgress(50);
        seekBar.setMax(100);
        // The filter starts at the value of the bar's middle, not at its constructor's default.
        filterAdjuster.setValue(50);

        // First preview at the midpoint value; if the user accepts without touching the bar, this
        // is the bitmap that gets returned.
        filteredBitmap = gpuImage.getBitmapWithFilterApplied(EditState.bitmap);
        pictureView.setImageBitmap(filteredBitmap);

        // Adding a Seekbar Listener which performs actions when the SeekBar slide position changes --->
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Home and accept are tested one after the other without else, and both paths still reach
        // the superclass call at the end.
        int id = item.getItemId();

        // Up closes without writing EditState.bitmap, so the preview is discarded.
        if(id == android.R.id.home)
            finish();

        if (id == R.id.action_accept)
        {
            // A null preview closes the screen with no result set, so a parent waiting on request
            // 101 gets RESULT_CANCELED and keeps its picture.
            if(filteredBitmap != null)
            {
                // A home flag means this screen was opened outside the parent. The parent is
                // started again with a matching flag so it shows EditState.bitmap instead
                // of reloading its source.
                if(getIntent().getBooleanExtra("is_home_edit_brightness", false))
                {
                    EditState.bitmap = filteredBitmap;

                    Intent intent = new Intent(PhotoCommonEditActivity.this, PhotoEditParentActivity.class);
                    intent.putExtra("is_brightness_home", true);
                    startActivity(intent);
                    finish();
                }
                else if(getIntent().getBooleanExtra("is_home_edit_contrast", false))
                {
                    // Checked only when the brightness flag is absent, so if both flags are set
                    // the brightness path wins; the parent is told through is_contrast_home
                    // instead.
                    EditState.bitmap = filteredBitmap;

                    Intent intent = new Intent(PhotoCommonEditActivity.this, PhotoEditParentActivity.class);
                    intent.putExtra("is_contrast_home", true);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    // Opened by the parent with request 101. The parent reads
                    // EditState.bitmap on RESULT_OK, so it must be written before
                    // setResult.
                    EditState.bitmap = filteredBitmap;
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
            else
            {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_accept, menu);
        // Returning true lets the accept menu be shown.
        return true;
    }
}
