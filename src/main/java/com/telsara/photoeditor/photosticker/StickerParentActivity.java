/*
 * Lets the user place stickers on a base picture. onCreate either takes the base bitmap from
 * DefaultBitmapHolder, copied into the holder of the feature named by an intent flag, or loads the
 * intent Uri through Glide into an ImageLoadTarget built from this activity. showBasePicture puts
 * the picture in a FrameLayout sized to it. A category tap opens StickerSelectActivity with
 * request code 10, and the chosen drawable is added above the picture as a RotatableImageView that
 * accept or discard then settles. The accept menu item captures the container into
 * TimestampHelper.stickerBitmap and either returns to the caller or opens
 * PhotoIntermediateActivity.
 */
package com.telsara.photoeditor.photosticker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import dialog.DialogBuilder;

import com.bumptech.glide.Glide;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;
import com.google.android.material.button.MaterialButton;

import compat.ColorHelper;

import holders.DefaultBitmapHolder;
import holders.SharedBitmapHolder;

import effects.EffectsState;
import common.TimestampHelper;

import base.HostActivity;

import app.editor.RotatableImageView;

import app.torlelin.listeners.DrawTextState;

import photo.frames.FrameCache;

import edit.EditState;

import collage.CollageState;

import stickeractions.GoBackListener;
import stickeractions.ImageLoadTarget;
import stickeractions.NeverShowCheckListener;
import stickeractions.BasePictureListener;

import java.util.ArrayList;

public class StickerParentActivity extends HostActivity implements BasePictureListener, View.OnClickListener {
    public static final int initialMode = 0;
    /**
     * Sticker added by the last picker result that is not yet accepted or discarded; the accept
     * and discard buttons act on this view.
     */
    public RotatableImageView currentSticker = null;
    public MaterialButton acceptButton, discardButton;
    /**
     * Holds the base image as child 0 and the stickers above it in the order they were added. It
     * is created by showBasePicture, so it is null until the base picture is shown.
     */
    public FrameLayout stickerContainer;
    /**
     * Layout area that receives stickerContainer, centred, in showBasePicture.
     */
    public ViewGroup mashUpParent = null;
    public LinearLayout categoryLayout, acceptDiscardLayout, glassesLayout, carnivalLayout, tattooLayout, hatsLayout, beardLayout, animalsLayout, crownLayout, teethLayout, partyLayout, piratesLayout, hornsLayout;
    public Menu menu;
    /**
     * Undo item from the options menu, set in onCreateOptionsMenu; onClick and the undo handling
     * use it once the menu exists.
     */
    public MenuItem undoItem;
    public ProgressDialog progressDialog;
    //Drag zoom
    public SharedPreferences preferences;
    /**
     * Limits the drag and zoom hint to once per activity instance, on top of the stored
     * show_dialog preference.
     */
    public boolean showHint = true;

    /**
     * Accepted stickers, oldest first. Its size decides whether leaving asks for confirmation and
     * whether undo has anything to remove.
     */
    public ArrayList stickerList;
    public Uri imageUri = null;
    /**
     * Display size in pixels, filled in onCreate. It is used as the Glide size limit and as the
     * fit bounds in showBasePicture.
     */
    public int screenWidth = 0, screenHeight = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 10 is a sticker picker result and 101 is the intermediate screen; any other code
        // is ignored.
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    categoryLayout.setVisibility(View.GONE);
                    acceptDiscardLayout.setVisibility(View.VISIBLE);
                    // A missing extra falls back to the drawable given as the default. The decoded
                    // bitmap is wrapped in a RotatableImageView added last to stickerContainer, so
                    // it draws over the picture and any earlier stickers.
                    int mashUpImage = intent.getIntExtra("selected_mash_up_image_drawable", R.drawable.photo_mash_glass_2);
                    Bitmap bitmapTemp = BitmapFactory.decodeResource(getResources(), mashUpImage);
                    currentSticker = new RotatableImageView(this, bitmapTemp);
                    stickerContainer.addView(currentSticker);

                    // The hint dialog appears only while show_dialog is stored as true and
                    // showHint is still set. Check box changes go to a NeverShowCheckListener
                    // built from this activity.
                    if (preferences.getBoolean("show_dialog", true) && showHint) {
                        DialogBuilder builder = new DialogBuilder(this, 0);
                        builder.setTitle(getResources().getString(R.string.position_picture_text));
                        builder.setPositiveButton(getResources().getString(R.string.go_back_text), new GoBackListener());
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_drag_zoom_hint, null);
                        builder.setView(dialogLayout);
                        Dialog dialog = builder.create();
                        CheckBox checkBox = dialogLayout.findViewById(R.id.cb_never_show);
                        checkBox.setOnCheckedChangeListener(new NeverShowCheckListener(this));
                        dialog.show();
                        // Cleared after the first display, so later stickers in this session skip
                        // the hint even if the check box was left unticked.
                        showHint = false;
                    }
                }
                break;
            case 101:
                // A RESULT_OK from PhotoIntermediateActivity also closes this screen.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // Only accepted stickers count, so a sticker that is placed but not accepted does not
        // trigger the confirmation on its own.
        if (stickerList.size() > 0) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the accept and discard buttons and the eleven category tiles. All tiles share
        // request code 10, so onActivityResult treats their results alike.
        switch (view.getId()) {
            case R.id.ll_accept:
                // Accepting records the sticker for undo, swaps the bar back to the categories and
                // removes its touch listener, so the sticker can no longer be moved.
                stickerList.add(currentSticker);
                categoryLayout.setVisibility(View.VISIBLE);
                acceptDiscardLayout.setVisibility(View.GONE);
                currentSticker.setOnTouchListener(null);
                undoItem.setVisible(true);
                break;
            case R.id.ll_discard:
                // Discarding removes the view but never adds it to stickerList, so undo and the
                // exit check ignore it.
                stickerContainer.removeView(currentSticker);
                categoryLayout.setVisibility(View.VISIBLE);
                acceptDiscardLayout.setVisibility(View.GONE);
                break;
            // Category codes 1001 to 1011 are passed to StickerSelectActivity. showBasePicture uses
            // the same codes for the home shortcuts, so the two places must match.
            case R.id.ll_glasses:
                Intent intent1 = new Intent(this, StickerSelectActivity.class);
                intent1.putExtra("selected_mash_up_category", 1001);
                startActivityForResult(intent1, 10);
                break;
            case R.id.ll_beard:
                Intent intent2 = new Intent(this, StickerSelectActivity.class);
                intent2.putExtra("selected_mash_up_category", 1002);
                startActivityForResult(intent2, 10);
                break;
            case R.id.ll_hats:
                Intent intent3 = new Intent(this, StickerSelectActivity.class);
                intent3.putExtra("selected_mash_up_category", 1003);
                startActivityForResult(intent3, 10);
                break;
            case R.id.ll_animals:
                Intent intent4 = new Intent(this, StickerSelectActivity.class);
                intent4.putExtra("selected_mash_up_category", 1004);
                startActivityForResult(intent4, 10);
                break;
            case R.id.ll_crown:
                Intent intent5 = new Intent(this, StickerSelectActivity.class);
                intent5.putExtra("selected_mash_up_category", 1005);
                startActivityForResult(intent5, 10);
                break;
            case R.id.ll_teeth:
                Intent intent6 = new Intent(this, StickerSelectActivity.class);
                intent6.putExtra("selected_mash_up_category", 1006);
                startActivityForResult(intent6, 10);
                break;
            case R.id.ll_party:
                Intent intent7 = new Intent(this, StickerSelectActivity.class);
                intent7.putExtra("selected_mash_up_category", 1007);
                startActivityForResult(intent7, 10);
                break;
            case R.id.ll_pirates:
                Intent intent8 = new Intent(this, StickerSelectActivity.class);
                intent8.putExtra("selected_mash_up_category", 1008);
                startActivityForResult(intent8, 10);
                break;
            case R.id.ll_horns:
                Intent intent10 = new Intent(this, StickerSelectActivity.class);
                intent10.putExtra("selected_mash_up_category", 1009);
                startActivityForResult(intent10, 10);
                break;
            case R.id.ll_carnival:
                Intent intent11 = new Intent(this, StickerSelectActivity.class);
                intent11.putExtra("selected_mash_up_category", 1010);
                startActivityForResult(intent11, 10);
                break;
            case R.id.ll_tattoo:
                Intent intent12 = new Intent(this, StickerSelectActivity.class);
                intent12.putExtra("selected_mash_up_category", 1011);
                startActivityForResult(intent12, 10);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_sticker);
        mashUpParent = findViewById(R.id.fl_mash_up_parent);
        Toolbar toolbar = findViewById(R.id.toolbar);
        categoryLayout = findViewById(R.id.ll_parent_mash_up_category);
        acceptDiscardLayout = findViewById(R.id.ll_parent_accept_discard);
        acceptButton = findViewById(R.id.ll_accept);
        discardButton = findViewById(R.id.ll_discard);

        glassesLayout = findViewById(R.id.ll_glasses);
        carnivalLayout = findViewById(R.id.ll_carnival);
        tattooLayout = findViewById(R.id.ll_tattoo);
        hatsLayout = findViewById(R.id.ll_hats);
        beardLayout = findViewById(R.id.ll_beard);
        animalsLayout = findViewById(R.id.ll_animals);
        crownLayout = findViewById(R.id.ll_crown);
        teethLayout = findViewById(R.id.ll_teeth);
        partyLayout = findViewById(R.id.ll_party);
        piratesLayout = findViewById(R.id.ll_pirates);
        hornsLayout = findViewById(R.id.ll_horns);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }
        }
        // The progress dialog cannot be dismissed by an outside touch; showBasePicture dismisses it
        // once the base image is in place.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.processing_image_hint));
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        //Drag zoom
        preferences = getSharedPreferences("PhotoEditorDragZoomFile", MODE_PRIVATE);
        stickerList = new ArrayList<>();
        // The display size in pixels, for example 1080 by 1920, is stored for fitting the base
        // picture.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Only the first flag that is set is used, in this order. Each branch copies
        // DefaultBitmapHolder.bitmap into that feature's static holder before showing it.
        if (getIntent().getBooleanExtra("is_edit", false)) {
            EditState.bitmap = DefaultBitmapHolder.bitmap;
            showBasePicture(EditState.bitmap);
        } else if (getIntent().getBooleanExtra("is_effects", false)) {
            EffectsState.bitmap = DefaultBitmapHolder.bitmap;
            showBasePicture(EffectsState.bitmap);
        } else if (getIntent().getBooleanExtra("is_filters", false)) {
            SharedBitmapHolder.bitmap = DefaultBitmapHolder.bitmap;
            showBasePicture(SharedBitmapHolder.bitmap);
        } else if (getIntent().getBooleanExtra("is_frames", false)) {
            FrameCache.previewBitmap = DefaultBitmapHolder.bitmap;
            showBasePicture(FrameCache.previewBitmap);
        } else if (getIntent().getBooleanExtra("is_draw", false)) {
            DrawTextState.drawBitmap = DefaultBitmapHolder.bitmap;
            showBasePicture(DrawTextState.drawBitmap);
        } else if (getIntent().getBooleanExtra("is_text", false)) {
            DrawTextState.textBitmap = DefaultBitmapHolder.bitmap;
            showBasePicture(DrawTextState.textBitmap);
        } else if (getIntent().getBooleanExtra("is_sticker", false)) {
            TimestampHelper.stickerBitmap = DefaultBitmapHolder.bitmap;
            showBasePicture(TimestampHelper.stickerBitmap);
        } else if (getIntent().getBooleanExtra("is_collage", false)) {
            CollageState.bitmap = DefaultBitmapHolder.bitmap;
            showBasePicture(CollageState.bitmap);
        } else {
            // Without a feature flag, the picture comes from the intent Uri. Glide decodes it no
            // larger than the screen and fits it centred. The progress dialog shown above is
            // dismissed only in showBasePicture.
            imageUri = getIntent().getData();
            Glide.with(getApplicationContext()).load(imageUri).asBitmap().atMost().override(screenWidth, screenHeight).fitCenter().into(new ImageLoadTarget(this));
        }
        // The activity itself handles every category tile and the accept and discard buttons
        // through onClick.
        glassesLayout.setOnClickListener(this);
        carnivalLayout.setOnClickListener(this);
        tattooLayout.setOnClickListener(this);
        hatsLayout.setOnClickListener(this);
        beardLayout.setOnClickListener(this);
        animalsLayout.setOnClickListener(this);
        teethLayout.setOnClickListener(this);
        crownLayout.setOnClickListener(this);
        piratesLayout.setOnClickListener(this);
        partyLayout.setOnClickListener(this);
        hornsLayout.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        discardButton.setOnClickListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_undo_accept, menu);
        this.undoItem = this.menu.findItem(R.id.action_undo);
        // The undo item starts hidden and is shown once a sticker is accepted.
        this.undoItem.setVisible(false);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home, undo and accept are checked in separate if blocks, and every path ends by passing
        // the item to the superclass.
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // Like the back key, the up arrow asks for confirmation only when accepted stickers
            // exist.
            if (stickerList.size() > 0) {
                showExitDialog();
            } else {
                finish();
            }
        }
        if (id == R.id.action_undo) {
            if (stickerList.size() > 0) {
                // Example: with three stickers, the list drops to two and child index 3, the
                // newest sticker, is removed.
                stickerList.remove(stickerList.size() - 1);
                // child 0 is the base image, so the removed sticker sits one index further
                stickerContainer.removeViewAt(stickerList.size() + 1);
                if (stickerList.size() == 0) {
                    undoItem.setVisible(false);
                }
            } else {
                // If the list is empty while undo is still visible, the item is just hidden.
                undoItem.setVisible(false);
            }
        }
        if (id == R.id.action_accept) {
            try {
                // The drawing cache renders the container at its own size, which showBasePicture
                // set to the picture's size. The copy uses RGB_565, so any transparency is lost.
                stickerContainer.setDrawingCacheEnabled(true);
                TimestampHelper.stickerBitmap = stickerContainer.getDrawingCache().copy(Bitmap.Config.RGB_565, false);
                Intent intent = new Intent(this, PhotoIntermediateActivity.class);
                intent.putExtra("is_sticker", true);
                // When the screen was launched with any feature flag, the caller gets RESULT_OK
                // with an intent carrying is_sticker, and the bitmap stays in
                // TimestampHelper.stickerBitmap. Otherwise PhotoIntermediateActivity is opened
                // with request code 101.
                if (getIntent().getBooleanExtra("is_edit", false) || getIntent().getBooleanExtra("is_effects", false) || getIntent().getBooleanExtra("is_filters", false) || getIntent().getBooleanExtra("is_frames", false) || getIntent().getBooleanExtra("is_draw", false) || getIntent().getBooleanExtra("is_text", false) || getIntent().getBooleanExtra("is_sticker", false) || getIntent().getBooleanExtra("is_collage", false)) {
                    setResult(RESULT_OK, intent);
                } else {
                    startActivityForResult(intent, 101);
                }
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Puts the base picture on screen and ends loading. The picture, scaled down if needed, is
     * stored in TimestampHelper.stickerBitmap and wrapped in a centred container of exactly its
     * size, and then the category bar is shown.
     */
    public final void showBasePicture(Bitmap bitmap) {
        // A picture larger than the screen (a full-size one from the intermediate screen) is fitted
        // to it, as a picked photo is by Glide; otherwise the drawing cache at accept is null.
        float fit = Math.min((float) screenWidth / bitmap.getWidth(), (float) screenHeight / bitmap.getHeight());
        // Example: a 2160 by 2880 picture on a 1080 by 1920 screen gives fit = min(0.5, 0.667) =
        // 0.5 and becomes 1080 by 1440. A fit of 1 or more leaves the bitmap as it is, and
        // Math.max keeps each side at least one pixel.
        if (fit < 1f) bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * fit)), Math.max(1, Math.round(bitmap.getHeight() * fit)), true);
        TimestampHelper.stickerBitmap = bitmap;
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutParams.gravity = Gravity.CENTER;
        // Each call builds a new container and stores it in the field, so stickers go onto the
        // container holding the latest base picture.
        stickerContainer = new FrameLayout(this);
        stickerContainer.setLayoutParams(layoutParams);
        stickerContainer.addView(image);
        mashUpParent.addView(stickerContainer);
        categoryLayout.setVisibility(View.VISIBLE);
        progressDialog.dismiss();
        // Home shortcut flags open the picker for their category straight away. Each flag is
        // checked separately, so setting more than one flag launches more than one picker.
        if (getIntent().getBooleanExtra("is_home_sticker_glasses", false)) {
            Intent intent = new Intent(this, StickerSelectActivity.class);
            intent.putExtra("selected_mash_up_category", 1001);
            startActivityForResult(intent, 10);
        }
        if (getIntent().getBooleanExtra("is_home_sticker_beard", false)) {
            Intent intent = new Intent(this, StickerSelectActivity.class);
            intent.putExtra("selected_mash_up_category", 1002);
            startActivityForResult(intent, 10);
        }
        if (getIntent().getBooleanExtra("is_home_sticker_carnival", false)) {
            Intent intent = new Intent(this, StickerSelectActivity.class);
            intent.putExtra("selected_mash_up_category", 1010);
            startActivityForResult(intent, 10);
        }
        if (getIntent().getBooleanExtra("is_home_sticker_hats", false)) {
            Intent intent = new Intent(this, StickerSelectActivity.class);
            intent.putExtra("selected_mash_up_category", 1003);
            startActivityForResult(intent, 10);
        }
        if (getIntent().getBooleanExtra("is_home_sticker_tattoo", false)) {
            Intent intent = new Intent(this, StickerSelectActivity.class);
            intent.putExtra("selected_mash_up_category", 1011);
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Confirmation shown when leaving with accepted stickers. Proceed dismisses the dialog and
     * finishes without setting a result; cancel only dismisses it.
     */
    public final void showExitDialog() {
        DialogBuilder alertDialog = new DialogBuilder(this, 0);
        alertDialog.setTitle(getResources().getString(R.string.exit_session_title));
        alertDialog.setMessage(getResources().getString(R.string.exit_session_message));
        alertDialog.setPositiveButton(getResources().getString(R.string.proceed_text), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel_text), new CancelClickListener());
        alertDialog.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
