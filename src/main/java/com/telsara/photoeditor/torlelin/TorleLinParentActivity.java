/*
 * Lets the user draw freehand strokes over a photo and passes the result on as a bitmap. The photo
 * comes from one of two sources. The first is the shared DefaultBitmapHolder.bitmap, stored into
 * the state slot named by the first true is_* extra. The second is the intent's data URI, which
 * Glide loads into a BitmapTarget. displayBitmap stacks an ImageView and the DrawView overlay in a
 * FrameLayout sized to the bitmap. The activity's paint and strokeWidth fields are the brush
 * DrawView uses, and the colour and width dialogs pass this activity to their listener objects.
 * Accept snapshots the container into DrawTextState.drawBitmap, then either returns it to the
 * caller or opens PhotoIntermediateActivity.
 */
package com.telsara.photoeditor.torlelin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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

import collage.CollageState;

import app.torlelin.listeners.DrawTextState;

import edit.EditState;

import photo.frames.FrameCache;

import app.torlelin.listeners.AmberColorListener;
import app.torlelin.listeners.BitmapTarget;
import app.torlelin.listeners.BlackColorListener;
import app.torlelin.listeners.BlueColorListener;
import app.torlelin.listeners.BlueGreyColorListener;
import app.torlelin.listeners.BrownColorListener;
import app.torlelin.listeners.CyanColorListener;
import app.torlelin.listeners.DeepOrangeColorListener;
import app.torlelin.listeners.DeepPurpleColorListener;
import app.torlelin.listeners.DialogDismissClickListener;
import app.torlelin.listeners.DialogDismissListener;
import app.torlelin.listeners.GreenColorListener;
import app.torlelin.listeners.IndigoColorListener;
import app.torlelin.listeners.LightBlueColorListener;
import app.torlelin.listeners.LightGreenColorListener;
import app.torlelin.listeners.LimeColorListener;
import app.torlelin.listeners.OrangeColorListener;
import app.torlelin.listeners.PinkColorListener;
import app.torlelin.listeners.PurpleColorListener;
import app.torlelin.listeners.RedColorListener;
import app.torlelin.listeners.StrokeWidthSeekListener;
import app.torlelin.listeners.TealColorListener;
import app.torlelin.listeners.WhiteColorListener;
import app.torlelin.listeners.YellowColorListener;

public class TorleLinParentActivity extends HostActivity implements View.OnClickListener
{
    /**
     * The theme value passed to every DialogBuilder this screen creates.
     */
    public static final int DEFAULT_THEME = 0;
    public Toolbar toolbar;
    public MaterialButton colorButton;
    public MaterialButton widthButton;
    public LinearLayout toolsLayout;
    /**
     * The brush shared with DrawView. onDraw paints the live stroke with it, and ACTION_UP commits
     * the stroke with it, so a change here affects only strokes drawn afterwards.
     */
    public Paint paint;
    public DrawView drawView;
    public ViewGroup parentLayout = null;
    /**
     * Stays null until displayBitmap runs. Accept reads its size, so pressing accept before a
     * photo is shown throws, and the catch there only logs it.
     */
    public FrameLayout canvasContainer;
    public Uri imageUri = null;
    /**
     * These four sizes are written by DrawView.onSizeChanged. The clear action replays them to
     * allocate a blank stroke bitmap of the same size.
     */
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    public int previousHeight = 0;
    public int previousWidth = 0;
    /**
     * The starting width in pixels for paint. The width dialog also uses this value to set the
     * initial position of its seek bar and its label.
     */
    public int strokeWidth = 12;
    /**
     * The screen size in pixels, used as the upper bound when Glide decodes a photo from a URI.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_photo_draw);

        toolbar = findViewById(R.id.toolbar);
        parentLayout = findViewById(R.id.fl_draw_image_parent);
        colorButton = findViewById(R.id.bt_color);
        widthButton = findViewById(R.id.bt_width);
        toolsLayout = findViewById(R.id.ll_draw_tools_parent);

        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            else getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
        }

        colorButton.setOnClickListener(this);
        widthButton.setOnClickListener(this);

        // The dialog stays up until displayBitmap dismisses it. Touches outside it do not cancel
        // it, so the user cannot draw before a photo is in place.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.processing_image_hint));
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);

        // A single overlay instance is created up front. displayBitmap adds it to the container,
        // and the menu actions use it.
        drawView = new DrawView(TorleLinParentActivity.this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ColorHelper.getColor(TorleLinParentActivity.this, R.color.black));
        // STROKE style makes the quad-curve paths render as lines rather than filled shapes. The
        // ROUND join and cap keep corners and stroke ends smooth.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize gives the display size in pixels, which bounds the Glide decode below.
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // The first true flag in this chain wins. The shared default bitmap is stored into that
        // mode's state slot and then displayed. For example, is_text sets
        // DrawTextState.textBitmap, and displayBitmap then also sets drawBitmap.
        if (getIntent().getBooleanExtra("is_edit", false))displayBitmap(EditState.bitmap = DefaultBitmapHolder.bitmap);
        else if (getIntent().getBooleanExtra("is_effects", false))displayBitmap(EffectsState.bitmap = DefaultBitmapHolder.bitmap);
        else if (getIntent().getBooleanExtra("is_filters", false))displayBitmap(SharedBitmapHolder.bitmap = DefaultBitmapHolder.bitmap);
        else if (getIntent().getBooleanExtra("is_frames", false))displayBitmap(FrameCache.previewBitmap = DefaultBitmapHolder.bitmap);
        else if (getIntent().getBooleanExtra("is_draw", false))displayBitmap(DrawTextState.drawBitmap = DefaultBitmapHolder.bitmap);
        else if (getIntent().getBooleanExtra("is_text", false))displayBitmap(DrawTextState.textBitmap = DefaultBitmapHolder.bitmap);
        else if (getIntent().getBooleanExtra("is_sticker", false))displayBitmap(TimestampHelper.stickerBitmap = DefaultBitmapHolder.bitmap);
        else if (getIntent().getBooleanExtra("is_collage", false))displayBitmap(CollageState.bitmap = DefaultBitmapHolder.bitmap);
        else
        {
            // This branch is reached only when no is_* flag is set. The photo then comes from the
            // intent's data URI.
            imageUri = getIntent().getData();
            try
            {
                // The decode is bounded by the screen size, and fitCenter keeps the aspect ratio.
                // The decoded bitmap goes to a BitmapTarget built with this activity. An exception
                // thrown while starting the load is only logged, and the progress dialog stays
                // open.
                Glide.with(getApplicationContext()).load(imageUri).asBitmap().atMost().override(screenWidth, screenHeight).fitCenter().into(new BitmapTarget(TorleLinParentActivity.this));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Up finishes the activity. The switch below still runs, but nothing in it matches the
        // home id.
        if (id == android.R.id.home) finish();
        switch (id)
        {
            // Clear calls onSizeChanged directly with the recorded sizes. This swaps in a fresh
            // transparent stroke bitmap, which erases every committed stroke while the photo in
            // its separate ImageView stays. The drawing cache is disabled during the swap and
            // enabled again afterwards.
            case R.id.action_clear:
                try
                {
                    drawView.setDrawingCacheEnabled(false);
                    drawView.onSizeChanged(canvasWidth, canvasHeight, previousWidth, previousHeight);
                    drawView.invalidate();
                    drawView.setDrawingCacheEnabled(true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.action_accept:
                try
                {
                    // The snapshot uses the container's current size. That size normally equals
                    // the photo bitmap's size, because displayBitmap sets the container's layout
                    // params from it.
                    Bitmap snapshot = Bitmap.createBitmap(canvasContainer.getWidth(), canvasContainer.getHeight(), Bitmap.Config.RGB_565);
                    // Captures the container, photo and strokes together, drawn into an RGB_565
                    // bitmap (two bytes per pixel, no alpha). Unlike the drawing cache, this has
                    // no size limit, so a picture larger than the screen is captured too.
                    canvasContainer.draw(new Canvas(snapshot));
                    // The image travels through this shared static field. The intent carries only
                    // the is_draw flag.
                    DrawTextState.drawBitmap = snapshot;
                    Intent i = new Intent(TorleLinParentActivity.this, PhotoIntermediateActivity.class);
                    i.putExtra("is_draw", true);
                    // A launch with any is_* flag came from another editor screen, so the snapshot
                    // is returned to that caller as RESULT_OK with this intent as data. A plain
                    // URI launch instead starts the intermediate screen with request code 111.
                    if (getIntent().getBooleanExtra("is_edit", false) || getIntent().getBooleanExtra("is_effects", false)  || getIntent().getBooleanExtra("is_filters", false) || getIntent().getBooleanExtra("is_frames", false) || getIntent().getBooleanExtra("is_draw", false) || getIntent().getBooleanExtra("is_text", false) || getIntent().getBooleanExtra("is_sticker", false) || getIntent().getBooleanExtra("is_collage", false)) setResult(Activity.RESULT_OK, i);
                    else startActivityForResult(i, 111);
                    // Runs on both paths, so this screen closes right after accepting.
                    finish();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run on the main thread because it builds and attaches views. drawView can have only one
     * parent, so this runs at most once per activity instance.
     */
    public final void displayBitmap(Bitmap bitmap)
    {
        // Whatever the source, the displayed bitmap also becomes DrawTextState.drawBitmap.
        DrawTextState.drawBitmap = bitmap;
        ImageView imageView = new ImageView(TorleLinParentActivity.this);
        imageView.setImageBitmap(bitmap);
        // The container is sized to the bitmap's pixel size, so DrawView gets a stroke bitmap of
        // exactly the photo's size through onSizeChanged. CENTER places it in the middle of the
        // parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutParams.gravity = Gravity.CENTER;
        canvasContainer = new FrameLayout(TorleLinParentActivity.this);
        canvasContainer.setLayoutParams(layoutParams);
        canvasContainer.addView(imageView);
        // Adding the overlay after the ImageView draws it on top of the photo and lets it receive
        // touches first.
        canvasContainer.addView(drawView);
        parentLayout.addView(canvasContainer);
        toolsLayout.setVisibility(View.VISIBLE);
        // This closes the dialog opened in onCreate, once a photo is in place.
        progressDialog.dismiss();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code for the intermediate screen. Success there
        // is passed up to this screen's caller.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK)
        {
            // Success is passed upward with an empty intent. The snapshot itself stays in
            // DrawTextState.drawBitmap.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The dialog is built when a 300 ms countdown finishes, so it appears after a short
            // delay. The 150 ms tick does nothing, and each press builds a new dialog.
            case R.id.bt_color:
            CountDownTimer timerColor = new CountDownTimer(300L, 150L)
            {
                @Override
                public void onTick(long l)
                {

                }

                @Override
                public void onFinish()
                {
                    DialogBuilder builder = new DialogBuilder(TorleLinParentActivity.this, DEFAULT_THEME);
                    String title = getResources().getString(R.string.select_color_text);
                    builder.setTitle(title);
                    builder.setPositiveButton(getResources().getString(R.string.go_back_text), new DialogDismissClickListener());
                    LayoutInflater inflater = getLayoutInflater();
                    // The root is null because the dialog supplies its own layout params. The lint
                    // warning about this is suppressed.
                    @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_draw_color_select, null);
                    builder.setView(dialogView);
                    // The dialog is created before the swatch listeners are attached, so each
                    // listener can be given it.
                    final androidx.appcompat.app.AlertDialog colorDialog = builder.create();
                    LinearLayout ll_black = dialogView.findViewById(R.id.ll_black);
                    LinearLayout ll_white = dialogView.findViewById(R.id.ll_white);
                    LinearLayout ll_red = dialogView.findViewById(R.id.ll_red);
                    LinearLayout ll_pink = dialogView.findViewById(R.id.ll_pink);
                    LinearLayout ll_purple = dialogView.findViewById(R.id.ll_purple);
                    LinearLayout ll_deep_purple = dialogView.findViewById(R.id.ll_deep_purple);
                    LinearLayout ll_indigo = dialogView.findViewById(R.id.ll_indigo);
                    LinearLayout ll_blue = dialogView.findViewById(R.id.ll_blue);
                    LinearLayout ll_light_blue = dialogView.findViewById(R.id.ll_light_blue);
                    LinearLayout ll_cyan = dialogView.findViewById(R.id.ll_cyan);
                    LinearLayout ll_teal = dialogView.findViewById(R.id.ll_teal);
                    LinearLayout ll_green = dialogView.findViewById(R.id.ll_green);
                    LinearLayout ll_light_green = dialogView.findViewById(R.id.ll_light_green);
                    LinearLayout ll_lime = dialogView.findViewById(R.id.ll_lime);
                    LinearLayout ll_yellow = dialogView.findViewById(R.id.ll_yellow);
                    LinearLayout ll_amber = dialogView.findViewById(R.id.ll_amber);
                    LinearLayout ll_orange = dialogView.findViewById(R.id.ll_orange);
                    LinearLayout ll_deep_orange = dialogView.findViewById(R.id.ll_deep_orange);
                    LinearLayout ll_brown = dialogView.findViewById(R.id.ll_brown);
                    LinearLayout ll_blue_grey = dialogView.findViewById(R.id.ll_blue_grey);
                    // Each of the 20 swatches gets its own listener class, built with this
                    // activity and the dialog.
                    ll_black.setOnClickListener(new BlackColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_white.setOnClickListener(new WhiteColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_red.setOnClickListener(new RedColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_pink.setOnClickListener(new PinkColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_purple.setOnClickListener(new PurpleColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_deep_purple.setOnClickListener(new DeepPurpleColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_indigo.setOnClickListener(new IndigoColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_blue.setOnClickListener(new BlueColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_light_blue.setOnClickListener(new LightBlueColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_cyan.setOnClickListener(new CyanColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_teal.setOnClickListener(new TealColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_green.setOnClickListener(new GreenColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_light_green.setOnClickListener(new LightGreenColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_lime.setOnClickListener(new LimeColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_yellow.setOnClickListener(new YellowColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_amber.setOnClickListener(new AmberColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_orange.setOnClickListener(new OrangeColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_deep_orange.setOnClickListener(new DeepOrangeColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_brown.setOnClickListener(new BrownColorListener(TorleLinParentActivity.this, colorDialog));
                    ll_blue_grey.setOnClickListener(new BlueGreyColorListener(TorleLinParentActivity.this, colorDialog));
                    colorDialog.show();
                }
            };
            timerColor.start();
            break;

            case R.id.bt_width:
                // The same 300 ms delay as the colour button, followed by the stroke-width dialog.
                CountDownTimer timerWidth = new CountDownTimer(300L, 150L)
                {
                    @Override
                    public void onTick(long l)
                    {

                    }

                    @Override
                    public void onFinish()
                    {
                        DialogBuilder builder = new DialogBuilder(TorleLinParentActivity.this, DEFAULT_THEME);
                        String title = getResources().getString(R.string.select_stroke_width_text);
                        builder.setTitle(title);
                        builder.setPositiveButton(getResources().getString(R.string.proceed_text), new DialogDismissListener());
                        LayoutInflater inflater = getLayoutInflater();
                        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_draw_stroke_select, null);
                        builder.setView(dialogView);
                        final androidx.appcompat.app.AlertDialog colorDialog = builder.create();
                        SeekBar seekBar = dialogView.findViewById(R.id.sb_stroke_width);
                        TextView textView = dialogView.findViewById(R.id.tv_stroke_width_value);
                        // The label and seek bar both start from the current strokeWidth. For
                        // example, the default of 12 shows "12" with the seek bar's progress at
                        // 12.
                        textView.setText("" + strokeWidth);
                        seekBar.setProgress(strokeWidth);
                        // The listener is given the label so it can show the value while the user
                        // drags.
                        seekBar.setOnSeekBarChangeListener(new StrokeWidthSeekListener(TorleLinParentActivity.this, textView));
                        colorDialog.show();
                    }
                };
                timerWidth.start();
                break;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // The inflated menu supplies the action_clear and action_accept items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_erase_accept, menu);
        return true;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onBackPressed()
    {
        // Back only finishes and sets no result, so a caller waiting for a result sees
        // RESULT_CANCELED.
        finish();
    }

    // Transparent overlay that records finger strokes into its own bitmap
    public final class DrawView extends View
    {
        /**
         * Draws onto the bitmap field. Committed strokes are painted here, outside onDraw.
         */
        public Canvas bitmapCanvas;
        public Paint bitmapPaint;
        public Paint cursorPaint;
        /**
         * Holds every finished stroke. onSizeChanged replaces it with a new blank bitmap.
         */
        public Bitmap bitmap;
        /**
         * The stroke currently under the finger. It is drawn live in onDraw until ACTION_UP copies
         * it into bitmap.
         */
        public Path drawPath;
        /**
         * A circle that follows the finger while it moves. It is cleared when the finger lifts.
         */
        public Path cursorPath;
        /**
         * The last accepted touch point. Moves shorter than the threshold do not update it.
         */
        public float lastX;
        public float lastY;

        public DrawView(Context context)
        {
            super(context);
            drawPath = new Path();
            // DITHER_FLAG applies dithering when the stroke bitmap is copied to the screen.
            bitmapPaint = new Paint(Paint.DITHER_FLAG);
            cursorPaint = new Paint();
            cursorPath = new Path();
            cursorPaint.setAntiAlias(true);
            // The cursor ring is a blue 4 px outline, kept separate from the brush so colour
            // changes do not affect it.
            cursorPaint.setColor(Color.BLUE);
            cursorPaint.setStyle(Paint.Style.STROKE);
            cursorPaint.setStrokeJoin(Paint.Join.MITER);
            cursorPaint.setStrokeWidth(4f);
        }

        @Override
        public final void onSizeChanged(int w, int h, int oldw, int oldh)
        {
            // The sizes are copied into the activity fields so the clear action can call this
            // method again. ARGB_8888 uses 4 bytes per pixel and starts fully transparent so the
            // photo shows through. A 1080×1440 area takes 6,220,800 bytes. Any earlier strokes are
            // dropped with the old bitmap.
            super.onSizeChanged(w, h, oldw, oldh);
            canvasWidth = w;
            canvasHeight = h;
            previousWidth = oldw;
            previousHeight = oldh;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }

        @Override
        public final void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            // The layering order is committed strokes first, then the live stroke, then the cursor
            // ring on top.
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.drawPath(drawPath, paint);
            canvas.drawPath(cursorPath, cursorPaint);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event)
        {
            // The coordinates are relative to this view, which matches the stroke bitmap's pixel
            // grid.
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // A new touch discards any leftover path and starts the stroke at the touch
                    // point.
                    drawPath.reset();
                    drawPath.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(x - lastX);
                    float dy = Math.abs(y - lastY);
                    // Moves under 4 px on both axes are skipped to filter finger jitter. lastX and
                    // lastY keep their values, so small moves add up until one axis reaches 4 px.
                    if (dx >= 4 || dy >= 4)
                    {
                        // The previous point is used as the control point and the midpoint as the
                        // end, which smooths the stroke. For example, a last point of (10,10) and
                        // a new point of (20,14) curve toward (15,12) using (10,10) as the control
                        // point.
                        drawPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                        lastX = x;
                        lastY = y;
                        cursorPath.reset();
                        cursorPath.addCircle(lastX, lastY, 30, Path.Direction.CW);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // lineTo closes the gap from the last midpoint to the last recorded point. The
                    // path is then painted into the stroke bitmap with the current paint and
                    // reset, so later changes to paint do not alter it.
                    drawPath.lineTo(lastX, lastY);
                    cursorPath.reset();
                    bitmapCanvas.drawPath(drawPath, paint);
                    drawPath.reset();
                    invalidate();
                    break;
            }
            // Returning true for every event, including ACTION_DOWN, keeps the move and up events
            // coming to this view.
            return true;
        }
    }
}
