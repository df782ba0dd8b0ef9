/*
 * Lets the user pick one of eighteen filters for the shared EditState picture and then keep or
 * drop the outcome. Each button starts a new FilterTask for this activity with its own code from 0
 * to 17. Accept copies the result field into EditState.bitmap and returns RESULT_OK when result is
 * non-null. Otherwise accept, like toolbar back, just closes and the shared picture stays as it
 * was.
 */
package com.telsara.photoeditor.photoedit.filters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telsara.photoeditor.R;
import edit.EditState;

/**
 * Shows EditState.bitmap in an ImageView and starts a FilterTask per click. A result is written
 * back to EditState.bitmap only on accept.
 */
public class PhotoEditFiltersActivity extends AppCompatActivity implements View.OnClickListener
{
    Toolbar toolbar;
    MenuItem acceptMenuItem;
    /**
     * Saved in onCreateOptionsMenu so initAcceptItem can find the accept item.
     */
    Menu menu;
    /**
     * Null means there is nothing to keep; onOptionsItemSelected reads it on accept to decide
     * whether EditState.bitmap changes.
     */
    Bitmap result = null;
    /**
     * Shows EditState.bitmap at creation when one is set.
     */
    ImageView pictureView;
    LinearLayout grayScaleButton;
    LinearLayout maskButton;
    LinearLayout solarizeButton;
    LinearLayout smearButton;
    LinearLayout invertButton;
    LinearLayout oilPaintButton;
    LinearLayout embossButton;
    LinearLayout reflectionButton;
    LinearLayout crystalButton;
    LinearLayout blackFilterButton;
    LinearLayout diffuseButton;
    LinearLayout snowButton;
    LinearLayout highlightButton;
    LinearLayout stampButton;
    LinearLayout marbleButton;
    LinearLayout bumpButton;
    LinearLayout smoothButton;
    LinearLayout waterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // bindViews comes first because showPicture, setupToolbar and setClickListeners all use
        // the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_photo_edit_filters);
        bindViews();
        showPicture();
        setupToolbar();
        setClickListeners();
    }

    private void setClickListeners()
    {
        grayScaleButton.setOnClickListener(this);
        maskButton.setOnClickListener(this);
        solarizeButton.setOnClickListener(this);
        smearButton.setOnClickListener(this);
        invertButton.setOnClickListener(this);
        oilPaintButton.setOnClickListener(this);
        embossButton.setOnClickListener(this);
        reflectionButton.setOnClickListener(this);
        crystalButton.setOnClickListener(this);
        blackFilterButton.setOnClickListener(this);
        diffuseButton.setOnClickListener(this);
        snowButton.setOnClickListener(this);
        highlightButton.setOnClickListener(this);
        stampButton.setOnClickListener(this);
        marbleButton.setOnClickListener(this);
        bumpButton.setOnClickListener(this);
        smoothButton.setOnClickListener(this);
        waterButton.setOnClickListener(this);
    }

    private void showPicture()
    {
        // With no shared bitmap the view keeps whatever the layout gives it.
        if (EditState.bitmap != null)
        {
            pictureView.setImageBitmap(EditState.bitmap);
        }
    }

    private void bindViews()
    {
        toolbar = findViewById(R.id.tool_bar);
        pictureView = findViewById(R.id.iv_picture);
        grayScaleButton = findViewById(R.id.ll_gray_scale);
        maskButton = findViewById(R.id.ll_mask);
        solarizeButton = findViewById(R.id.ll_solarize);
        smearButton = findViewById(R.id.ll_smear);
        invertButton = findViewById(R.id.ll_invert);
        oilPaintButton = findViewById(R.id.ll_oil_paint);
        embossButton = findViewById(R.id.ll_emboss);
        reflectionButton = findViewById(R.id.ll_reflection);
        crystalButton = findViewById(R.id.ll_crystal);
        blackFilterButton = findViewById(R.id.ll_black_filter);
        diffuseButton = findViewById(R.id.ll_diffuse);
        snowButton = findViewById(R.id.ll_snow);
        highlightButton = findViewById(R.id.ll_highlight);
        stampButton = findViewById(R.id.ll_stamp);
        marbleButton = findViewById(R.id.ll_marble);
        bumpButton = findViewById(R.id.ll_bump);
        smoothButton = findViewById(R.id.ll_smooth);
        waterButton = findViewById(R.id.ll_water);
    }

    private void setupToolbar()
    {
        // Finds the same toolbar view that bindViews already bound.
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null after setSupportActionBar installs the toolbar.
        getSupportActionBar().setTitle(getResources().getString(R.string.filter_text));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setTitleTextColor(Color.WHITE);
    }

    private void initAcceptItem()
    {
        acceptMenuItem = menu.findItem(R.id.action_accept);
        // Hidden when the menu is first built.
        acceptMenuItem.setVisible(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Stored before inflate; initAcceptItem then finds the item in the inflated menu.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_accept, menu);
        initAcceptItem();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            // Home closes without a result and leaves EditState.bitmap unchanged.
            finish();
        }
        if (itemId == R.id.action_accept)
        {
            // Example: once result holds a filtered bitmap, accept makes it the shared picture and
            // returns RESULT_OK; with result still null the activity closes with the default
            // RESULT_CANCELED.
            if (result != null)
            {
                EditState.bitmap = result;
                setResult(RESULT_OK, new Intent());
                finish();
            }
            else
            {
                finish();
            }
        }
        // super runs for every item, even after finish, which only schedules the close.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each click starts a separate FilterTask, so repeated clicks create several tasks. The codes
     * do not follow the button order: oil paint is 5 and smooth is 16.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_gray_scale:
                // Gray scale is code 0; across the eighteen buttons each code from 0 to 17 is used
                // exactly once.
                new FilterTask(this).execute(0);
                break;
            case R.id.ll_smooth:
                new FilterTask(this).execute(16);
                break;
            case R.id.ll_mask:
                new FilterTask(this).execute(1);
                break;
            case R.id.ll_solarize:
                new FilterTask(this).execute(2);
                break;
            case R.id.ll_smear:
                new FilterTask(this).execute(3);
                break;
            case R.id.ll_invert:
                new FilterTask(this).execute(4);
                break;
            case R.id.ll_emboss:
                new FilterTask(this).execute(6);
                break;
            case R.id.ll_reflection:
                new FilterTask(this).execute(7);
                break;
            case R.id.ll_crystal:
                new FilterTask(this).execute(8);
                break;
            case R.id.ll_black_filter:
                new FilterTask(this).execute(9);
                break;
            case R.id.ll_highlight:
                new FilterTask(this).execute(12);
                break;
            case R.id.ll_diffuse:
                new FilterTask(this).execute(10);
                break;
            case R.id.ll_snow:
                new FilterTask(this).execute(11);
                break;
            case R.id.ll_stamp:
                new FilterTask(this).execute(13);
                break;
            case R.id.ll_marble:
                new FilterTask(this).execute(14);
                break;
            case R.id.ll_bump:
                new FilterTask(this).execute(15);
                break;
            case R.id.ll_water:
                new FilterTask(this).execute(17);
                break;
            case R.id.ll_oil_paint:
                new FilterTask(this).execute(5);
                break;
        }
    }
}
