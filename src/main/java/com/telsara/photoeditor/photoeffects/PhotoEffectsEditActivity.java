/*
 * Shows one picture, lets the user pick one of twenty preset looks from a horizontal strip, and
 * runs the chosen chain of GPU filters in a background task before showing the result. The picture
 * comes from DefaultBitmapHolder when the intent carries one of the editor flags, and is then also
 * stored in that editor's static holder; with no flag it is loaded from the intent's data URI
 * through Glide. showBitmap is the point where a picture becomes available: it stores sourceBitmap
 * and starts ApplyFilterTask. The task reads selectedFilter, sourceBitmap, gpuImage and
 * filterHelper from this activity and writes its output to EffectsState.bitmap. The accept menu
 * item then returns that result to the calling screen or opens PhotoIntermediateActivity.
 */
package com.telsara.photoeditor.photoeffects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photofilters.FilterFactory;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;

import compat.ColorHelper;
import photo.effects.GpuFilters;
import holders.DefaultBitmapHolder;
import holders.SharedBitmapHolder;

import effects.EffectsState;
import common.TimestampHelper;

import base.HostActivity;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import collage.CollageState;

import app.torlelin.listeners.DrawTextState;

import edit.EditState;

import photo.effects.BitmapLoadTarget;
import photo.effects.FilterHelper;
import photo.effects.EffectResources;

import photo.frames.FrameCache;

//applying filter change
public class PhotoEffectsEditActivity extends HostActivity implements EffectResources {

    /**
     * Used both as the fallback for the "filter_choice" extra and as the case label that runs
     * filterHelper.applyDefault. Because the switch puts the default label on the same branch, any
     * index outside 1–19, such as 25 or -1, produces the same output as 0.
     */
    public static final int DEFAULT_FILTER_CHOICE =0;
    public ImageView imageView;
    /**
     * Stays null until showBitmap runs. Row clicks check it so that no filter run starts before a
     * picture exists.
     */
    public Bitmap sourceBitmap = null;
    /**
     * The loading dialog, shown in onCreate and dismissed by showBitmap. ApplyFilterTask uses a
     * dialog of its own, not this one.
     */
    public ProgressDialog progressDialog;
    /**
     * Set only on the fallback path that loads the picture by URI.
     */
    public Uri imageUri = null;
    /**
     * The index of the chosen look, from 0 to 19 for rows in the strip. It is set from the intent
     * in onCreate and from row clicks, and is read once per run on the background thread.
     */
    public int selectedFilter = 0;

    public RecyclerView filterRecycler;
    public FilterAdapter filterAdapter;

    /**
     * Its applyDefault serves case 0, and its context is passed to every factory and index call in
     * the other cases.
     */
    public FilterHelper filterHelper;

    /**
     * A single GPUImage is created on the main thread and reused by every step of every filter
     * chain.
     */
    public GPUImage gpuImage;
    /**
     * Stays hidden in the layout until showBitmap reveals it.
     */
    public LinearLayout filterToolsLayout;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_photo_effects_edit);

        filterRecycler=findViewById(R.id.rec_change_filter);
        final Toolbar toolbar=findViewById(R.id.toolbar);
        imageView=findViewById(R.id.iv_picture);
        filterToolsLayout=findViewById(R.id.ll_filter_tools_parent);




        // After this call getSupportActionBar returns the toolbar's bar, so the calls below it do
        // not see null.
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Passing null makes the action bar use the theme's default up indicator.
        getSupportActionBar().setHomeAsUpIndicator(null);


        // setStatusBarColor exists only from API 21. On 23 and later the M-specific colour is
        // used, on 21 and 22 black, and below 21 the bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ColorHelper.getColor(this,R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this,R.color.black));
            }
        }

        // Touching outside the dialog does not close it, but it is still cancelable, so a back
        // press can dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.processing_image_hint));
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);

        gpuImage = new GPUImage(this);

        filterHelper = new FilterHelper(this);

        // Read before the picture arrives, so the first run started by showBitmap already uses the
        // requested look.
        selectedFilter = getIntent().getIntExtra("filter_choice", DEFAULT_FILTER_CHOICE);

        // The flags are checked in this order and only the first true one counts. With both
        // "is_edit" and "is_effects" set, only EditState.bitmap is updated. Each branch copies the
        // same DefaultBitmapHolder.bitmap reference into its editor's holder before showing it.
        if(getIntent().getBooleanExtra("is_edit",false)){
            Bitmap bitmap = DefaultBitmapHolder.bitmap;
            EditState.bitmap = bitmap;
            showBitmap(bitmap);
        }else if(getIntent().getBooleanExtra("is_effects",false)) {
            Bitmap bitmap = DefaultBitmapHolder.bitmap;
            EffectsState.bitmap = bitmap;
            showBitmap(bitmap);
        }
        else if(getIntent().getBooleanExtra("is_filters",false)) {
            Bitmap bitmap = DefaultBitmapHolder.bitmap;
            SharedBitmapHolder.bitmap = bitmap;
            showBitmap(bitmap);
        }
        else if(getIntent().getBooleanExtra("is_frames",false)) {
            Bitmap bitmap = DefaultBitmapHolder.bitmap;
            FrameCache.previewBitmap = bitmap;
            showBitmap(bitmap);
        }
        else if(getIntent().getBooleanExtra("is_draw",false)) {
            Bitmap bitmap = DefaultBitmapHolder.bitmap;
            DrawTextState.drawBitmap = bitmap;
            showBitmap(bitmap);
        }
        else if(getIntent().getBooleanExtra("is_text",false)) {
            Bitmap bitmap = DefaultBitmapHolder.bitmap;
            DrawTextState.textBitmap = bitmap;
            showBitmap(bitmap);
        }else if(getIntent().getBooleanExtra("is_sticker",false)) {
            Bitmap bitmap = DefaultBitmapHolder.bitmap;
            TimestampHelper.stickerBitmap = bitmap;
            showBitmap(bitmap);
        }
        else if(getIntent().getBooleanExtra("is_collage",false)) {
            Bitmap bitmap = DefaultBitmapHolder.bitmap;

            CollageState.bitmap=bitmap;

            showBitmap(bitmap);
        }

        else {
            // No flag matched, so the picture is decoded from the intent's data URI. The
            // application context ties the Glide request to the application's lifecycle, not to
            // this activity. Any exception thrown while building the request is only printed.
            imageUri = getIntent().getData();
            try {
                Glide.with(getApplicationContext())
                        .load(imageUri)
                        .asBitmap()
                        .into(new BitmapLoadTarget(this));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        // Rows can be tapped before the picture is ready. In that case the click only records the
        // index.
        filterAdapter = new FilterAdapter(this);
        // Horizontal and not reversed, so row 0 sits at the left.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Must run on the main thread, because AsyncTask.execute and the view calls below require it.
     * Each call starts a new task using the selectedFilter current at that moment.
     */
    public final void showBitmap(Bitmap bitmap) {
        progressDialog.dismiss();
        sourceBitmap = bitmap;
        (new ApplyFilterTask()).execute();
        filterToolsLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public final void onBackPressed() {
        finish();
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_accept, menu);
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes the screen but does not return early. Control then falls through to the
        // accept check, which cannot also match, and on to super.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        // The filtered image is not put in the intent. It travels through the static
        // EffectsState.bitmap, and the intent only carries the "is_effects" flag.
        if (id == R.id.action_accept) {
            try {


                // Targets PhotoIntermediateActivity. Depending on the branch, it serves either as
                // result data for the caller or as the intent that starts that screen.
                Intent resultIntent = new Intent(this, PhotoIntermediateActivity.class);
                resultIntent.putExtra("is_effects",true);

                // Opened from another editor: hand the result back; otherwise continue in the intermediate screen
                if(getIntent().getBooleanExtra("is_edit",false)) {
                    setResult(Activity.RESULT_OK, resultIntent);

                }
                else if(getIntent().getBooleanExtra("is_effects",false)) {


                    setResult(Activity.RESULT_OK, resultIntent);

                }
                else if(getIntent().getBooleanExtra("is_filters",false)) {

                    setResult(Activity.RESULT_OK, resultIntent);

                }

                else if(getIntent().getBooleanExtra("is_frames",false)) {

                    setResult(Activity.RESULT_OK, resultIntent);

                }
                else if(getIntent().getBooleanExtra("is_draw",false)) {

                    setResult(Activity.RESULT_OK, resultIntent);

                }
                else if(getIntent().getBooleanExtra("is_text",false)) {

                    setResult(Activity.RESULT_OK, resultIntent);

                }
                else if(getIntent().getBooleanExtra("is_sticker",false)) {

                    setResult(Activity.RESULT_OK, resultIntent);

                }
                else if(getIntent().getBooleanExtra("is_collage",false)) {

                    setResult(Activity.RESULT_OK, resultIntent);

                }else{
                    // Only reached when no editor flag is set: the intermediate screen is opened
                    // with request code 111, the code onActivityResult handles.
                    startActivityForResult(resultIntent, 111);
                }



                // Runs after every branch, so this screen closes as soon as it has either set a
                // result or started the intermediate screen.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Has a fixed count of twenty rows, and a row's position doubles as the filter index used by
     * ApplyFilterTask. FILTER_ICONS and FILTER_LABELS therefore need at least twenty entries, or
     * binding the last rows throws ArrayIndexOutOfBoundsException.
     */
    public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        public LayoutInflater inflater;

        public FilterAdapter( Context context) {
            this.inflater = LayoutInflater.from(context);
        }
        @Override
        public final FilterViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // The parent is passed for layout params while attachToRoot is false, because
            // RecyclerView attaches the row itself.
            final View itemView = this.inflater.inflate(R.layout.row_filter_change, parent, false);
            return new FilterViewHolder(itemView);
        }
        @Override
        public final void onBindViewHolder(final FilterViewHolder viewHolder, final int i) {
            // i is the adapter position, from 0 to 19. It indexes the icon and the label string
            // resource for the same look.
            viewHolder.iconView.setImageResource(EffectResources.FILTER_ICONS[i]);
            viewHolder.labelView.setText(getResources().getString(EffectResources.FILTER_LABELS[i]));
        }
        @Override
        public final int getItemCount() {
            // Matches the switch in doInBackground, which has cases 1 to 19 plus the shared
            // 0/default branch.
            return 20;
        }


        /**
         * Caches the two row views and registers itself as the click listener for the whole row.
         */
        public final class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ImageView iconView;
            public TextView labelView;

            public FilterViewHolder(final View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_row_change_filter);
                labelView = itemView.findViewById(R.id.tv_row_change_filter);
                itemView.setOnClickListener(this);
            }

            @Override
            public final void onClick(View view) {
                // getAdapterPosition can return -1 when a row is tapped during a layout change. -1
                // falls to the default branch, so it runs the same chain as row 0.
                selectedFilter = getAdapterPosition();
                // Until the picture has loaded only the choice is kept; showBitmap runs it.
                if (sourceBitmap != null)
                    (new ApplyFilterTask()).execute();
            }
        }
    }

    /**
     * Runs the selected filter chain off the main thread and shows EffectsState.bitmap
     * when done. The result is a static, so any other screen reading it sees the latest run.
     */
    public final class ApplyFilterTask extends AsyncTask<Void, Void, Void> {

        /**
         * This dialog belongs to the task and hides the activity field of the same name, so each
         * run shows and dismisses its own dialog.
         */
        public ProgressDialog progressDialog;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PhotoEffectsEditActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.processing_image_hint));
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public final Void doInBackground(Void... params) {
            // Each case is a chain in which every step takes the previous step's bitmap.
            // applyFilterIndex picks a filter by number, while applyFilter is given a filter from
            // FilterFactory plus an amount. The order of steps is part of each look, and
            // reordering them changes the output.
            switch (selectedFilter) {
                default:
                case DEFAULT_FILTER_CHOICE:
                    // Case 0 and every unmatched index delegate the whole look to filterHelper.
                    EffectsState.bitmap = filterHelper.applyDefault(sourceBitmap, gpuImage);
                    break;
                // Cases 1, 3, 4, 6, 8 and 14 share this shape: index 18, then index 74, then
                // factory filter 13 at some amount, then factory filter 15 at 70. Only the amount
                // of filter 13 differs: 85 here, then 25, 65, 35, 75 and 50.
                case 1: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    Bitmap afterGrace = GpuFilters.applyFilterIndex(filterHelper.context, 74, gpuImage, afterMonochrome);
                    GPUImageFilter hue = FilterFactory.createFilter(filterHelper.context, 13);
                    Bitmap afterHue = GpuFilters.applyFilter(gpuImage, hue, hue, 85, afterGrace);
                    GPUImageFilter saturation = FilterFactory.createFilter(filterHelper.context, 15);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, saturation, saturation, 70, afterHue);
                    break;
                }
                // Like case 1, except that index 71 takes the place of the factory filter 13 step.
                case 2: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    Bitmap afterGrace = GpuFilters.applyFilterIndex(filterHelper.context, 74, gpuImage, afterMonochrome);
                    Bitmap afterSweet = GpuFilters.applyFilterIndex(filterHelper.context, 71, gpuImage, afterGrace);
                    GPUImageFilter saturation = FilterFactory.createFilter(filterHelper.context, 15);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, saturation, saturation, 70, afterSweet);
                    break;
                }
                case 3: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    Bitmap afterGrace = GpuFilters.applyFilterIndex(filterHelper.context, 74, gpuImage, afterMonochrome);
                    GPUImageFilter hue = FilterFactory.createFilter(filterHelper.context, 13);
                    Bitmap afterHue = GpuFilters.applyFilter(gpuImage, hue, hue, 25, afterGrace);
                    GPUImageFilter saturation = FilterFactory.createFilter(filterHelper.context, 15);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, saturation, saturation, 70, afterHue);
                    break;
                }
                case 4: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    Bitmap afterGrace = GpuFilters.applyFilterIndex(filterHelper.context, 74, gpuImage, afterMonochrome);
                    GPUImageFilter hue = FilterFactory.createFilter(filterHelper.context, 13);
                    Bitmap afterHue = GpuFilters.applyFilter(gpuImage, hue, hue, 65, afterGrace);
                    GPUImageFilter saturation = FilterFactory.createFilter(filterHelper.context, 15);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, saturation, saturation, 70, afterHue);
                    break;
                }
                // The shortest monochrome-based chain: index 18, then index 79. Case 7 starts with
                // the same two steps and adds factory filter 13 at 95.
                case 5: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    EffectsState.bitmap = GpuFilters.applyFilterIndex(filterHelper.context, 79, gpuImage, afterMonochrome);
                    break;
                }
                case 6: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    Bitmap afterGrace = GpuFilters.applyFilterIndex(filterHelper.context, 74, gpuImage, afterMonochrome);
                    GPUImageFilter hue = FilterFactory.createFilter(filterHelper.context, 13);
                    Bitmap afterHue = GpuFilters.applyFilter(gpuImage, hue, hue, 35, afterGrace);
                    GPUImageFilter saturation = FilterFactory.createFilter(filterHelper.context, 15);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, saturation, saturation, 70, afterHue);
                    break;
                }
                case 7: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    Bitmap afterGold = GpuFilters.applyFilterIndex(filterHelper.context, 79, gpuImage, afterMonochrome);
                    GPUImageFilter hue = FilterFactory.createFilter(filterHelper.context, 13);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, hue, hue, 95, afterGold);
                    break;
                }
                case 8: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    Bitmap afterGrace = GpuFilters.applyFilterIndex(filterHelper.context, 74, gpuImage, afterMonochrome);
                    GPUImageFilter hue = FilterFactory.createFilter(filterHelper.context, 13);
                    Bitmap afterHue = GpuFilters.applyFilter(gpuImage, hue, hue, 75, afterGrace);
                    GPUImageFilter saturation = FilterFactory.createFilter(filterHelper.context, 15);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, saturation, saturation, 70, afterHue);
                    break;
                }
                // Uses only index-based steps: 18, 74, 71, then 84, with no amount applied
                // anywhere.
                case 9: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    Bitmap afterGrace = GpuFilters.applyFilterIndex(filterHelper.context, 74, gpuImage, afterMonochrome);
                    Bitmap afterSweet = GpuFilters.applyFilterIndex(filterHelper.context, 71, gpuImage, afterGrace);
                    EffectsState.bitmap = GpuFilters.applyFilterIndex(filterHelper.context, 84, gpuImage, afterSweet);
                    break;
                }
                // Factory filter 22 at 25 is applied between index 74 and index 71, so the final
                // step works on the output of that filter.
                case 10: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    Bitmap afterFresh = GpuFilters.applyFilterIndex(filterHelper.context, 73, gpuImage, afterMonochrome);
                    Bitmap afterGrace = GpuFilters.applyFilterIndex(filterHelper.context, 74, gpuImage, afterFresh);
                    GPUImageFilter vignette = FilterFactory.createFilter(filterHelper.context, 22);
                    Bitmap afterVignette = GpuFilters.applyFilter(gpuImage, vignette, vignette, 25, afterGrace);
                    EffectsState.bitmap = GpuFilters.applyFilterIndex(filterHelper.context, 71, gpuImage, afterVignette);
                    break;
                }
                // Applies index 71 twice in a row, then factory filter 15 at 100, the highest
                // amount used with that filter here.
                case 11: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    Bitmap afterRetro = GpuFilters.applyFilterIndex(filterHelper.context, 80, gpuImage, afterMonochrome);
                    Bitmap afterSweet = GpuFilters.applyFilterIndex(filterHelper.context, 71, gpuImage, afterRetro);
                    Bitmap afterSweetTwice = GpuFilters.applyFilterIndex(filterHelper.context, 71, gpuImage, afterSweet);
                    GPUImageFilter saturation = FilterFactory.createFilter(filterHelper.context, 15);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, saturation, saturation, 100, afterSweetTwice);
                    break;
                }
                // Does not start with index 18. Instead it runs index 73 and index 82, then
                // factory filters 15 at 70, 1 at 60 and 22 at 25.
                case 12: {
                    Bitmap afterFresh = GpuFilters.applyFilterIndex(filterHelper.context, 73, gpuImage, sourceBitmap);
                    Bitmap afterLight = GpuFilters.applyFilterIndex(filterHelper.context, 82, gpuImage, afterFresh);
                    GPUImageFilter saturation = FilterFactory.createFilter(filterHelper.context, 15);
                    Bitmap afterSaturation = GpuFilters.applyFilter(gpuImage, saturation, saturation, 70, afterLight);
                    GPUImageFilter contrast = FilterFactory.createFilter(filterHelper.context, 1);
                    Bitmap afterContrast = GpuFilters.applyFilter(gpuImage, contrast, contrast, 60, afterSaturation);
                    GPUImageFilter vignette = FilterFactory.createFilter(filterHelper.context, 22);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, vignette, vignette, 25, afterContrast);
                    break;
                }
                // Two steps: index 71, then factory filter 15 at 100.
                case 13: {
                    Bitmap afterSweet = GpuFilters.applyFilterIndex(filterHelper.context, 71, gpuImage, sourceBitmap);
                    GPUImageFilter saturation = FilterFactory.createFilter(filterHelper.context, 15);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, saturation, saturation, 100, afterSweet);
                    break;
                }
                case 14: {
                    Bitmap afterMonochrome = GpuFilters.applyFilterIndex(filterHelper.context, 18, gpuImage, sourceBitmap);
                    Bitmap afterGrace = GpuFilters.applyFilterIndex(filterHelper.context, 74, gpuImage, afterMonochrome);
                    GPUImageFilter hue = FilterFactory.createFilter(filterHelper.context, 13);
                    Bitmap afterHue = GpuFilters.applyFilter(gpuImage, hue, hue, 50, afterGrace);
                    GPUImageFilter saturation = FilterFactory.createFilter(filterHelper.context, 15);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, saturation, saturation, 70, afterHue);
                    break;
                }
                // Ends with factory filter 59 at 75, like case 18. This case applies index 84 once
                // with filter 15 at 65 in between, whereas case 18 applies 84 twice and skips
                // filter 15.
                case 15: {
                    Bitmap afterToast = GpuFilters.applyFilterIndex(filterHelper.context, 84, gpuImage, sourceBitmap);
                    GPUImageFilter saturation = FilterFactory.createFilter(filterHelper.context, 15);
                    Bitmap afterSaturation = GpuFilters.applyFilter(gpuImage, saturation, saturation, 65, afterToast);
                    GPUImageFilter haze = FilterFactory.createFilter(filterHelper.context, 59);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, haze, haze, 75, afterSaturation);
                    break;
                }
                // Three index-based steps in order: 81, 80, 71.
                case 16: {
                    Bitmap afterShine = GpuFilters.applyFilterIndex(filterHelper.context, 81, gpuImage, sourceBitmap);
                    Bitmap afterRetro = GpuFilters.applyFilterIndex(filterHelper.context, 80, gpuImage, afterShine);
                    EffectsState.bitmap = GpuFilters.applyFilterIndex(filterHelper.context, 71, gpuImage, afterRetro);
                    break;
                }
                // Applies index 74 twice, then factory filter 4 at 100.
                case 17: {
                    Bitmap afterGrace = GpuFilters.applyFilterIndex(filterHelper.context, 74, gpuImage, sourceBitmap);
                    Bitmap afterGraceTwice = GpuFilters.applyFilterIndex(filterHelper.context, 74, gpuImage, afterGrace);
                    GPUImageFilter sepia = FilterFactory.createFilter(filterHelper.context, 4);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, sepia, sepia, 100, afterGraceTwice);
                    break;
                }
                case 18: {
                    Bitmap afterToast = GpuFilters.applyFilterIndex(filterHelper.context, 84, gpuImage, sourceBitmap);
                    Bitmap afterToastTwice = GpuFilters.applyFilterIndex(filterHelper.context, 84, gpuImage, afterToast);
                    GPUImageFilter haze = FilterFactory.createFilter(filterHelper.context, 59);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, haze, haze, 75, afterToastTwice);
                    break;
                }
                // Applies index 71 three times, then factory filter 1 at 60, the same contrast
                // step and amount used in case 12.
                case 19: {
                    Bitmap afterSweet = GpuFilters.applyFilterIndex(filterHelper.context, 71, gpuImage, sourceBitmap);
                    Bitmap afterSweetTwice = GpuFilters.applyFilterIndex(filterHelper.context, 71, gpuImage, afterSweet);
                    Bitmap afterSweetThrice = GpuFilters.applyFilterIndex(filterHelper.context, 71, gpuImage, afterSweetTwice);
                    GPUImageFilter contrast = FilterFactory.createFilter(filterHelper.context, 1);
                    EffectsState.bitmap = GpuFilters.applyFilter(gpuImage, contrast, contrast, 60, afterSweetThrice);
                    break;
                }
            }
            // The result is handed over only through EffectsState.bitmap, so the task
            // returns no value.
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            imageView.setImageBitmap(EffectsState.bitmap);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
