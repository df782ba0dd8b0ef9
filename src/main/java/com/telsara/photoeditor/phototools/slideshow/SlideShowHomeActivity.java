/*
 * Settings screen that collects how many pictures a slideshow should have and which music to use,
 * then opens the picture picker with those choices. The slider listener, the radio-group listener
 * and both activity-result callbacks are built with this activity and share its public fields:
 * picCount, audioChoice, audioPath and the two audio flags. Device music is chosen through the
 * system document picker. While device music is selected, the Add pictures button refuses to go on
 * until both audio flags allow it.
 */
package com.telsara.photoeditor.phototools.slideshow;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;

import com.telsara.photoeditor.R;
import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import base.HostActivity;

import callbacks.AudioPickedCallback;
import callbacks.MusicPreferenceChangeListener;
import callbacks.PicCountChangeListener;
import callbacks.PicturesPickedCallback;

import compat.ColorHelper;

import androidx.activity.result.contract.ActivityResultContracts;

public class SlideShowHomeActivity extends HostActivity implements View.OnClickListener {
    public Button addPicturesButton;
    public ActivityResultLauncher<Intent> audioPickerLauncher;
    /**
     * 2 is the starting value; 3 means music from the device and is the only value onClick checks.
     */
    public int audioChoice = 2;
    /**
     * Starts false, so choosing device music blocks the next step until this flag is set.
     */
    public boolean audioFileValid = false;
    public RadioGroup musicPreferenceGroup;
    public TextView picCountView;
    public ActivityResultLauncher<Intent> picturesPickerLauncher;
    public Slider picCountSlider;
    public Button audioFilePickerButton;
    public TextView audioPathView;
    public LinearLayout audioFilePickerParent;
    public Toolbar toolbar;
    /**
     * Overwritten in onCreate with the slider's initial value.
     */
    public int picCount = 5;
    public String audioPath = "";
    public String[] pickedPaths;
    /**
     * Starts true and is checked only after audioFileValid, so its snackbar can appear only once a
     * file counts as valid.
     */
    public boolean audioFileProper = true;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_add_slideshow_pictures:
                // Device music needs both flags before its path and choice are forwarded; any
                // other choice sends only the picture count.
                if (this.audioChoice == 3) {
                    if (!this.audioFileValid) {
                        showSnackbar(getResources().getString(R.string.slideshow_no_audio_validation));
                        return;
                    }
                    if (!this.audioFileProper) {
                        showSnackbar(getResources().getString(R.string.slideshow_audio_file_improper));
                        return;
                    }
                    Intent intent = new Intent(this, SlideShowPhotosActivity.class);
                    intent.putExtra("ffmpeg_slideshow_image_count", this.picCount);
                    intent.putExtra("ffmpeg_all_audio_path", this.audioPath);
                    intent.putExtra("ffmpeg_all_audio_choice", this.audioChoice);
                    // Going through the launcher means PicturesPickedCallback receives the result;
                    // null means no launch options.
                    this.picturesPickerLauncher.launch(intent, null);
                    return;
                }
                Intent intent = new Intent(this, SlideShowPhotosActivity.class);
                intent.putExtra("ffmpeg_slideshow_image_count", this.picCount);
                this.picturesPickerLauncher.launch(intent, null);
                return;
            case R.id.bt_audio_file_picker:
                try {
                    // Opens the system document picker limited to MP3 files; the grant flags ask
                    // for read access that can be persisted.
                    Intent audioPickerIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    audioPickerIntent.addCategory("android.intent.category.OPENABLE");
                    audioPickerIntent.setType("audio/mp3");
                    audioPickerIntent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"audio/mpeg"});
                    audioPickerIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    audioPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.audioPickerLauncher.launch(audioPickerIntent, null);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.form_slideshow_home);
        this.toolbar = findViewById(R.id.toolbar);
        this.audioPathView = findViewById(R.id.tv_audio_file_path);
        this.picCountView = findViewById(R.id.tv_pic_count_value);
        this.picCountSlider = findViewById(R.id.sl_slideshow_pics_count);
        this.musicPreferenceGroup = findViewById(R.id.rg_slideshow_music_preference);
        RadioButton defaultMusicButton = findViewById(R.id.rb_default_music);
        RadioButton deviceMusicButton = findViewById(R.id.rb_music_from_device);
        RadioButton noMusicButton = findViewById(R.id.rb_no_music);
        this.audioFilePickerButton = findViewById(R.id.bt_audio_file_picker);
        this.audioFilePickerParent = findViewById(R.id.ll_audio_file_picker_parent);
        this.addPicturesButton = findViewById(R.id.bt_add_slideshow_pictures);
        // Read before the listeners are attached so that the label is correct from the start.
        this.picCount = (int) this.picCountSlider.getValue();
        this.picCountView.setText(this.picCount + " " + getResources().getString(R.string.photos_text));
        this.picCountSlider.addOnChangeListener(new PicCountChangeListener(this));
        this.musicPreferenceGroup.setOnCheckedChangeListener(new MusicPreferenceChangeListener(this));
        this.audioFilePickerButton.setOnClickListener(this);
        this.addPicturesButton.setOnClickListener(this);
        // Both launchers are registered in onCreate because registration must happen before the
        // activity is started.
        this.audioPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AudioPickedCallback(this));
        this.picturesPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PicturesPickedCallback(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();
        this.toolbar.setTitleTextColor(Color.WHITE);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            if (sdkInt >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow closes this screen, and the event is still passed on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void showSnackbar(String message) {
        // The view is used only to find a parent to attach to.
        Snackbar snackbar = Snackbar.make(this.audioFilePickerParent, message, Snackbar.LENGTH_LONG);
        // Tints the background with the accent colour; the text colours are then set on the
        // content layout, reached as the first child of the snackbar view.
        snackbar.getView().setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.common_accent_color)));
        int actionColor = getResources().getColor(R.color.common_text_color);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(actionColor);
        int messageColor = getResources().getColor(R.color.common_text_color);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(messageColor);
        snackbar.show();
    }
}
