/*
 * Lets the user place text overlays on one base image and export the composite. onCreate takes the
 * base bitmap from a static holder chosen by intent flags, or loads the intent's URI through
 * Glide, and setBaseImage wraps it in drawingFrame, sized to the bitmap. The add button opens a
 * colour and size dialog; the finished text reaches addTextView, which renders it to a bitmap
 * overlay on drawingFrame and records it in textItems for undo. Accept draws drawingFrame into a
 * new bitmap, stores it in DrawTextState.textBitmap, then returns it as the result or opens the
 * preview screen.
 */
package com.telsara.photoeditor.phototext;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import collage.CollageState;

import com.bumptech.glide.Glide;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import effects.EffectsState;
import common.TimestampHelper;

import holders.DefaultBitmapHolder;
import holders.SharedBitmapHolder;

import app.torlelin.listeners.DrawTextState;

import edit.EditState;

import photo.frames.FrameCache;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import java.util.ArrayList;

import textlisteners.AddTextProceedListener;
import ui.listeners.BitmapLoadTarget;
import ui.listeners.BlackColorListener;
import ui.listeners.BlueColorListener;
import ui.listeners.BlueGreyColorListener;
import ui.listeners.BrownColorListener;
import ui.listeners.AddTextGoBackListener;
import ui.listeners.CyanColorListener;
import ui.listeners.DeepOrangeColorListener;
import ui.listeners.DeepPurpleColorListener;
import ui.listeners.DisableTextModeListener;
import ui.listeners.DismissListener;
import ui.listeners.EnableTextModeListener;
import ui.listeners.AmberColorListener;
import ui.listeners.GreenColorListener;
import ui.listeners.HideDialogPreferenceListener;
import ui.listeners.IndigoColorListener;
import ui.listeners.LightBlueColorListener;
import ui.listeners.LightGreenColorListener;
import ui.listeners.LimeColorListener;
import ui.listeners.OrangeColorListener;
import ui.listeners.PinkColorListener;
import ui.listeners.PurpleColorListener;
import ui.listeners.RedColorListener;
import ui.listeners.TealColorListener;
import ui.listeners.TextSizeListener;
import ui.listeners.WhiteColorListener;
import ui.listeners.YellowColorListener;

import app.editor.ScalableImageView;

/**
 * Screen that lays user text over a base image. Each text is rendered to a bitmap and placed as a
 * ScalableImageView on drawingFrame. On accept, a snapshot of the frame becomes
 * DrawTextState.textBitmap.
 */
public class PhotoTextParentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 0 marks "no colour", used for bgColor; any other value in the colour fields is a colour
     * resource ID passed to ContextCompat.getColor.
     */
    public static final int NO_VALUE = 0;
    private static final int GET_TEXT_DETAILS_REQUEST_CODE = 102;
    /**
     * A RESULT_OK from the preview screen also closes this screen.
     */
    private static final int PREVIEW_ACTIVITY_REQUEST_CODE = 101;
    /**
     * Holds drawingFrame, which setBaseImage adds centred.
     */
    public ViewGroup drawingParent = null;
    /**
     * drawingFrame has the base image as child 0 and text overlays as children 1 to n in the order
     * added; textContainer hosts each new TextView only until it has been laid out.
     */
    public FrameLayout drawingFrame, textContainer;
    public ProgressDialog progressDialog;
    public FloatingActionButton addTextButton;
    public SharedPreferences prefs;
    /**
     * Limits the drag-and-zoom hint to at most one display per activity instance, on top of the
     * stored show_dialog preference.
     */
    public boolean showHint = true;
    public Uri imageUri = null;
    /**
     * textColor and bgColor hold colour resource IDs, and textSize is in sp; the add-text dialog
     * is prefilled from them.
     */
    public int textColor = NO_VALUE;
    public int bgColor = NO_VALUE;
    public int textSize = 20;
    public Menu menu;
    public MenuItem undoItem;

    public ScalableImageView stickerView = null;
    /**
     * One entry per overlay on drawingFrame, so a size of n means drawingFrame has n + 1 children;
     * undo and the exit prompt both rely on this count.
     */
    public ArrayList textItems;
    public boolean textColorMode = false;


    /**
     * Screen size in pixels, used as the upper bound when Glide decodes a URI image.
     */
    public int screenWidth = 0, screenHeight = 0;


    public SeekBar textSizeSeekBar;
    public EditText photoTextEdit;
    public TextInputLayout textInputLayout;
    public TextView textSizeValue, noneText;
    public RelativeLayout textColorIndicator, bgColorIndicator;
    public LinearLayout colorSelectParent, bgColorContainer;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PREVIEW_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case GET_TEXT_DETAILS_REQUEST_CODE:


                if (resultCode == Activity.RESULT_OK) {

                    // Missing extras default to white text, no background and size 20; the text
                    // string itself has no default.
                    addTextView(data.getIntExtra("selected_text_color", R.color.white), data.getIntExtra("selected_bg_color", NO_VALUE), data.getIntExtra("selected_text_size", 20), data.getStringExtra("selected_text"));

                }
                break;
        }
    }


    @Override
    public final void onBackPressed() {

        // With any overlay placed, leaving asks for confirmation first; with none, the screen
        // closes at once.
        if (textItems.size() > 0) {
            confirmExit();
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Each press inflates a fresh dialog and reassigns the dialog fields below to its views,
        // so they always refer to the dialog opened most recently.
        if (v.getId() == R.id.fab_add_text) {

            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0);

            builder.setTitle(getResources().getString(R.string.add_text_text));
            builder.setPositiveButton(getResources().getString(R.string.proceed_text), new AddTextProceedListener(this));
            builder.setNegativeButton(getResources().getString(R.string.go_back_text), new AddTextGoBackListener(this));

            final View dialogView = getLayoutInflater().inflate(R.layout.dialog_photo_text_add, null);

            builder.setView(dialogView);

            final Dialog dialog = builder.create();



            textSizeSeekBar = dialogView.findViewById(R.id.sb_text_size);
            textColorIndicator = dialogView.findViewById(R.id.rl_text_color_indicator);
            bgColorIndicator = dialogView.findViewById(R.id.rl_bg_color_indicator);

            textInputLayout = dialogView.findViewById(R.id.tip_photo_text);

            photoTextEdit = dialogView.findViewById(R.id.et_photo_text);

            textSizeValue = dialogView.findViewById(R.id.tv_text_size_value);

            try {

                // The hint's default colour, set through TextInputLayout's own API. If it fails,
                // the exception is only printed and the dialog still opens.
                ColorStateList fDefaultTextColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_edit_text_primary_color));
                textInputLayout.setDefaultHintTextColor(fDefaultTextColor);

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            final LinearLayout black = dialogView.findViewById(R.id.ll_black);
            final LinearLayout white = dialogView.findViewById(R.id.ll_white);

            final LinearLayout red = dialogView.findViewById(R.id.ll_red);
            final LinearLayout pink = dialogView.findViewById(R.id.ll_pink);

            final LinearLayout purple = dialogView.findViewById(R.id.ll_purple);
            final LinearLayout deepPurple = dialogView.findViewById(R.id.ll_deep_purple);
            final LinearLayout indigo = dialogView.findViewById(R.id.ll_indigo);


            final LinearLayout blue = dialogView.findViewById(R.id.ll_blue);
            final LinearLayout lightBlue = dialogView.findViewById(R.id.ll_light_blue);
            final LinearLayout cyan = dialogView.findViewById(R.id.ll_cyan);
            final LinearLayout teal = dialogView.findViewById(R.id.ll_teal);

            final LinearLayout green = dialogView.findViewById(R.id.ll_green);
            final LinearLayout lightGreen = dialogView.findViewById(R.id.ll_light_green);
            final LinearLayout lime = dialogView.findViewById(R.id.ll_lime);

            final LinearLayout yellow = dialogView.findViewById(R.id.ll_yellow);
            final LinearLayout amber = dialogView.findViewById(R.id.ll_amber);
            final LinearLayout orange = dialogView.findViewById(R.id.ll_orange);
            final LinearLayout deepOrange = dialogView.findViewById(R.id.ll_deep_orange);
            final LinearLayout brown = dialogView.findViewById(R.id.ll_brown);


            final LinearLayout blueGrey = dialogView.findViewById(R.id.ll_blue_grey);


            bgColorContainer = dialogView.findViewById(R.id.ll_bg_color_container);

            colorSelectParent = dialogView.findViewById(R.id.ll_color_select_parent);

            noneText = dialogView.findViewById(R.id.tv_none);

            // The colour grid starts hidden.
            colorSelectParent.setVisibility(View.GONE);



            // The size label and seek bar start from the current textSize, 20 until changed.
            textSizeValue.setText(textSize + "");

            textSizeSeekBar.setProgress(textSize);

            // A white text colour is shown on the indicator as card_background_color rather than
            // as white.
            if (textColor == R.color.white) {
                textColorIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.card_background_color));
            } else {
                textColorIndicator.setBackgroundColor(ContextCompat.getColor(this, textColor));
            }

            // With no background chosen, the indicator keeps its layout colour and the "none"
            // label stays visible.
            if (bgColor != NO_VALUE) {
                if (bgColor == R.color.white) {
                    bgColorIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.card_background_color));
                } else {
                    bgColorIndicator.setBackgroundColor(ContextCompat.getColor(this, bgColor));
                }
                noneText.setVisibility(View.GONE);

            }


            // Every listener receives the activity so it can act on these fields and views.
            textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeListener(this));
            textColorIndicator.setOnClickListener(new EnableTextModeListener(this));
            bgColorIndicator.setOnClickListener(new DisableTextModeListener(this));


            brown.setOnClickListener(new BrownColorListener(PhotoTextParentActivity.this));


            blueGrey.setOnClickListener(new BlueGreyColorListener(PhotoTextParentActivity.this));


            lime.setOnClickListener(new LimeColorListener(PhotoTextParentActivity.this));


            yellow.setOnClickListener(new YellowColorListener(PhotoTextParentActivity.this));


            amber.setOnClickListener(new AmberColorListener(PhotoTextParentActivity.this));


            orange.setOnClickListener(new OrangeColorListener(PhotoTextParentActivity.this));


            deepOrange.setOnClickListener(new DeepOrangeColorListener(PhotoTextParentActivity.this));


            cyan.setOnClickListener(new CyanColorListener(PhotoTextParentActivity.this));


            teal.setOnClickListener(new TealColorListener(PhotoTextParentActivity.this));


            green.setOnClickListener(new GreenColorListener(PhotoTextParentActivity.this));


            lightGreen.setOnClickListener(new LightGreenColorListener(PhotoTextParentActivity.this));


            purple.setOnClickListener(new PurpleColorListener(PhotoTextParentActivity.this));


            deepPurple.setOnClickListener(new DeepPurpleColorListener(PhotoTextParentActivity.this));


            blue.setOnClickListener(new BlueColorListener(PhotoTextParentActivity.this));


            indigo.setOnClickListener(new IndigoColorListener(PhotoTextParentActivity.this));


            lightBlue.setOnClickListener(new LightBlueColorListener(PhotoTextParentActivity.this));


            red.setOnClickListener(new RedColorListener(PhotoTextParentActivity.this));


            pink.setOnClickListener(new PinkColorListener(PhotoTextParentActivity.this));


            black.setOnClickListener(new BlackColorListener(PhotoTextParentActivity.this));


            white.setOnClickListener(new WhiteColorListener(PhotoTextParentActivity.this));


            dialog.show();
        }


    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_photo_text);



        drawingParent = findViewById(R.id.fl_draw_image_parent);

        Toolbar myToolbar = findViewById(R.id.toolbar);

        addTextButton = findViewById(R.id.fab_add_text);

        textContainer = findViewById(R.id.fl_tv_containers);// for loading textviews


        setSupportActionBar(myToolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color_m));

            } else {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));

            }
        }


        // The progress dialog stays up until setBaseImage dismisses it, so it must exist before
        // any branch below can reach setBaseImage.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.processing_image_hint));
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);

        // New text defaults to white.
        textColor = R.color.white;


        // This file holds the show_dialog flag that addTextView reads to decide on the
        // drag-and-zoom hint.
        prefs = getSharedPreferences("PhotoTextDragZoomFile", MODE_PRIVATE);
        textItems = new ArrayList();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        screenWidth = size.x;
        screenHeight = size.y;


        // The first true flag decides which editor's static bitmap receives DefaultBitmapHolder.bitmap and becomes the
        // base image. Later flags are not checked.
        if (getIntent().getBooleanExtra("is_edit", false)) {

            EditState.bitmap = DefaultBitmapHolder.bitmap;

            setBaseImage(EditState.bitmap);


        } else if (getIntent().getBooleanExtra("is_effects", false)) {

            EffectsState.bitmap = DefaultBitmapHolder.bitmap;

            setBaseImage(EffectsState.bitmap);


        } else if (getIntent().getBooleanExtra("is_filters", false)) {

            SharedBitmapHolder.bitmap = DefaultBitmapHolder.bitmap;

            setBaseImage(SharedBitmapHolder.bitmap);

        } else if (getIntent().getBooleanExtra("is_frames", false)) {

            FrameCache.previewBitmap = DefaultBitmapHolder.bitmap;

            setBaseImage(FrameCache.previewBitmap);

        } else if (getIntent().getBooleanExtra("is_draw", false)) {

            DrawTextState.drawBitmap = DefaultBitmapHolder.bitmap;

            setBaseImage(DrawTextState.drawBitmap);

        } else if (getIntent().getBooleanExtra("is_text", false)) {

            DrawTextState.textBitmap = DefaultBitmapHolder.bitmap;

            setBaseImage(DrawTextState.textBitmap);

        } else if (getIntent().getBooleanExtra("is_sticker", false)) {

            TimestampHelper.stickerBitmap = DefaultBitmapHolder.bitmap;

            setBaseImage(TimestampHelper.stickerBitmap);

        } else if (getIntent().getBooleanExtra("is_collage", false)) {

            CollageState.bitmap = DefaultBitmapHolder.bitmap;

            setBaseImage(CollageState.bitmap);

        } else {

            // With no flag set, the image comes from the intent's URI; Glide decodes it no larger
            // than the screen, scaled with fitCenter, and delivers the bitmap to BitmapLoadTarget.
            imageUri = getIntent().getData();

            Glide.with(getApplicationContext())
                    .load(imageUri)
                    .asBitmap()
                    .atMost()
                    .override(screenWidth, screenHeight)
                    .fitCenter()
                    .into(new BitmapLoadTarget(PhotoTextParentActivity.this));


        }

        addTextButton.setOnClickListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // The undo item starts hidden and is shown by addTextView once an overlay exists, so the
        // menu must be created before the first overlay is added.
        this.menu = menu;

        getMenuInflater().inflate(R.menu.menu_undo_accept, this.menu);

        undoItem = this.menu.findItem(R.id.action_undo);

        undoItem.setVisible(false);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {


            if (textItems.size() > 0) {
                confirmExit();
            } else {
                finish();
            }
        }


        // Example: with three overlays drawingFrame has four children; after removing the last
        // list entry the size is 2, so removeViewAt(3) removes the newest overlay and the base
        // image at index 0 is never touched.
        if (id == R.id.action_undo) {
            if (textItems.size() > 0) {

                textItems.remove(textItems.size() - 1);

                drawingFrame.removeViewAt(((textItems.size()) + 1));

                if (textItems.size() == 0) {
                    undoItem.setVisible(false);
                }
            } else {

                // Undo with an empty list only hides the item.
                undoItem.setVisible(false);
            }
        }


        if (id == R.id.action_accept) {

            try {

                // The snapshot is the frame at its own size, which is the base bitmap's size,
                // including every placed text. Unlike the drawing cache it has no size limit.
                Bitmap snapshot = Bitmap.createBitmap(drawingFrame.getWidth(), drawingFrame.getHeight(), Bitmap.Config.RGB_565);

                drawingFrame.draw(new Canvas(snapshot));
                DrawTextState.textBitmap = snapshot;


                Intent intent = new Intent(PhotoTextParentActivity.this, PhotoIntermediateActivity.class);
                intent.putExtra("is_text", true);

                // When launched by another editor, the composite goes back as this activity's
                // result; otherwise the preview screen is opened and this screen finishes.
                if (getIntent().getBooleanExtra("is_edit", false)
                        || getIntent().getBooleanExtra("is_effects", false)
                        || getIntent().getBooleanExtra("is_filters", false)
                        || getIntent().getBooleanExtra("is_frames", false)
                        || getIntent().getBooleanExtra("is_draw", false)
                        || getIntent().getBooleanExtra("is_text", false)
                        || getIntent().getBooleanExtra("is_sticker", false)
                        || getIntent().getBooleanExtra("is_collage", false)) {

                    setResult(Activity.RESULT_OK, intent);

                } else {

                    startActivityForResult(intent, PREVIEW_ACTIVITY_REQUEST_CODE);
                }

                finish();


            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders one text as a bitmap overlay: text_color and bg_color are colour resource IDs,
     * bg_color NO_VALUE means a transparent background, and text_size is in sp.
     */
    public final void addTextView(final int text_color, final int bg_color, int text_size, String text) {

        // The hint appears only when the stored show_dialog flag is still true and it has not
        // already been shown during this activity instance.
        if (prefs.getBoolean("show_dialog", true) && showHint) {


            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0);

            builder.setTitle(getResources().getString(R.string.position_picture_text));
            builder.setPositiveButton(getResources().getString(R.string.go_back_text), new DismissListener());

            final View dialogView = getLayoutInflater().inflate(R.layout.dialog_drag_zoom_hint, null);
            builder.setView(dialogView);

            Dialog dialog = builder.create();

            CheckBox neverShow = dialogView.findViewById(R.id.cb_never_show);
            neverShow.setOnCheckedChangeListener(new HideDialogPreferenceListener(PhotoTextParentActivity.this));


            dialog.show();
            showHint = false;
        }


        // Inflated with no parent so it can be added to textContainer, where it gets measured
        // before being turned into a bitmap.
        final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.text_view_photo_text, null);

        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(this, text_color));

        if (bg_color != NO_VALUE) {
            textView.setBackgroundColor(ContextCompat.getColor(this, bg_color));
        }

        // The int size is interpreted in sp, so the rendered bitmap scales with screen density.
        textView.setTextSize(text_size);

        textContainer.addView(textView);// make textview visible


        // The drawing cache must be enabled before layout so that buildDrawingCache in the
        // callback can capture the view.
        textView.setDrawingCacheEnabled(true);
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself first so the overlay is created once, on the first
                // layout pass that gives the TextView its size.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                textView.buildDrawingCache();

                // The overlay shows a copy of the cached bitmap, since the view's own cache is
                // recycled with the view. The TextView itself is only used for measuring and drawing.
                stickerView = new ScalableImageView(PhotoTextParentActivity.this, textView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false));

                drawingFrame.addView(stickerView);
                textItems.add(stickerView);

                textContainer.removeView(textView);// the measured textview is no longer needed

                // At least one overlay now exists, so undo becomes available.
                undoItem.setVisible(true);

                // Only the background resets after each text; the next dialog keeps the last text
                // colour and size.
                bgColor = NO_VALUE;

            }
        });
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view it does nothing.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Check if no view has focus:
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Each call builds a new drawingFrame whose size in pixels matches the bitmap and centres it
     * in drawingParent, with the base image as child 0.
     */
    public final void setBaseImage(Bitmap baseBitmap) {
        // The base image also becomes DrawTextState.textBitmap until accept replaces it with
        // the snapshot.
        DrawTextState.textBitmap = baseBitmap;



        ImageView bitmapImageView = new ImageView(this);

        bitmapImageView.setImageBitmap(baseBitmap);


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(baseBitmap.getWidth(), baseBitmap.getHeight());

        layoutParams.gravity = Gravity.CENTER;

        drawingFrame = new FrameLayout(this);

        drawingFrame.setLayoutParams(layoutParams);

        drawingFrame.addView(bitmapImageView);

        drawingParent.addView(drawingFrame);

        // Ends the progress dialog shown in onCreate, since the base image is now on screen.
        progressDialog.dismiss();

    }


    /**
     * Asks before leaving with overlays placed; proceed dismisses the dialog and finishes without
     * exporting, and cancel only dismisses it.
     */
    public final void confirmExit() {

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0);
        builder.setTitle(getResources().getString(R.string.exit_session_title));
        builder.setMessage(getResources().getString(R.string.exit_session_message));
        builder.setPositiveButton(getResources().getString(R.string.proceed_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel_text), new DismissClickListener());
        builder.show();

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

    }


}
