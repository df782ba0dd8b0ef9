/*
 * Shows a two-column grid of eight frame categories, each cell holding a 200 by 200 thumbnail
 * cropped from a cover resource and stretched to half the screen width, with a banner ad below the
 * grid. Tapping a cell stores its position in the static FrameCache.categoryIndex. It then copies
 * the first is_* flag this activity was started with and opens FrameSelectActivity under request
 * code 153. When that activity replies with RESULT_OK, its result intent is passed up unchanged
 * and this activity finishes, so the caller gets the selection directly.
 */
package com.telsara.photoeditor.photoframes;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsara.photoeditor.R;
import com.google.android.gms.ads.AdSize;

import compat.ColorHelper;

import base.HostActivity;

import ads.BannerAdLoader;

import photo.frames.FrameCache;
import photo.frames.FrameCatalog;

public class FramesMainCategoryActivity extends HostActivity implements FrameCatalog {

    public RecyclerView frameRecycler;
    /**
     * Display width in pixels, read in onCreate before the adapter is attached; each thumbnail
     * cell is sized to half of it. It stays 0 until then.
     */
    public int screenWidth = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_frame_select);


        frameRecycler = findViewById(R.id.rec_frame_select);

        Toolbar selectionToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(selectionToolbar);

        setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();

        // setStatusBarColor exists only from API 21. API 23 and up use status_bar_color_m, API 21
        // and 22 use black, and older versions keep the theme's color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }

        }

        // getSize gives the usable display width in pixels, e.g. 1080 on a 1080-pixel-wide phone,
        // which later yields 540-pixel cells.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;



        FrameCategoryAdapter frameAdapter = new FrameCategoryAdapter(FramesMainCategoryActivity.this);
        frameRecycler.setAdapter(frameAdapter);
        // Two spans per row, matching the screenWidth/2 cell size set in onBindViewHolder.
        frameRecycler.setLayoutManager(new GridLayoutManager(FramesMainCategoryActivity.this, 2));

        // Any exception while setting up or loading the banner is logged and the banner container
        // is hidden, so the grid still works without an ad.
        try {

            LinearLayout llBannerAd = findViewById(R.id.ll_banner_ad);

            Context baseContext = getApplicationContext();
            AdSize adSize = null;

            try {

                Display mainDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                mainDisplay.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // Converts pixels to density-independent width, which the adaptive banner size
                // expects, e.g. 1080 px at density 2.625 gives 411 dp.
                int bannerWidth = (int)(widthPixels/density);

                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(FramesMainCategoryActivity.this, bannerWidth);

            } catch (Exception e) {

                // Falls back to the fixed smart banner size if the adaptive size could not be
                // computed.
                adSize = AdSize.SMART_BANNER;
            }
            BannerAdLoader.load(baseContext, llBannerAd, adSize);

        } catch (Exception bannerLoadException) {

            bannerLoadException.printStackTrace();

            LinearLayout llBannerAd = findViewById(R.id.ll_banner_ad);
            llBannerAd.setVisibility(View.GONE);
        }
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up arrow closes this screen without setting a result, and the item is
        // still passed on to the superclass.
        if(id == android.R.id.home) {

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 153 is the code used in FrameCategoryViewHolder.onClick. A RESULT_OK reply is handed to
        // this activity's caller with the same data intent. Any other result leaves this screen
        // open so another category can be picked.
        if (requestCode == 153) {

            if (resultCode == RESULT_OK) {

                setResult(RESULT_OK, data);

                finish();

            }

        }
    }


    /**
     * Binds a fixed eight positions to the categoryCoverIds and categoryNameIds arrays and creates
     * holders whose clicks start frame selection.
     */
    public final class FrameCategoryAdapter extends RecyclerView.Adapter<FrameCategoryAdapter.FrameCategoryViewHolder> {

        public LayoutInflater layoutInflater;

        public FrameCategoryAdapter(Context context) {

            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public final FrameCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View frameSelectView = layoutInflater.inflate(R.layout.row_frame_select, parent, false);

            return new FrameCategoryViewHolder(frameSelectView);
        }

        @Override
        public final void onBindViewHolder(FrameCategoryViewHolder holder, int position) {

            // Decodes the full cover resource on every bind, then center-crops and scales it to
            // 200 by 200 pixels before display.
            holder.thumbnailView
                    .setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(), categoryCoverIds[position]),
                            200,
                            200));

            // Square cell of half the screen width, e.g. 540 by 540 pixels when screenWidth is
            // 1080, so two cells fill a row.
            holder.thumbnailView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth/2, screenWidth/2));
            holder.nameView.setText(getResources().getString(categoryNameIds[position]));
        }

        @Override
        public final int getItemCount() {

            // Fixed count. categoryCoverIds and categoryNameIds must each hold at least 8 entries, or binding
            // goes out of bounds.
            return 8;
        }



        /**
         * Holds the row's thumbnail and name views and serves as the click listener for the whole
         * row.
         */
        public final class FrameCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ImageView thumbnailView;
            public TextView nameView;

            public FrameCategoryViewHolder(View frameSelectView) {

                super(frameSelectView);

                thumbnailView = frameSelectView.findViewById(R.id.iv_row_frame_thumbnail);
                nameView = frameSelectView.findViewById(R.id.tv_row_frame_name);

                frameSelectView.setOnClickListener(this);

            }

            @Override
            public final void onClick(View v) {

                // Records the tapped position in static shared state before the next activity
                // starts. getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the row
                // has no current position.
                FrameCache.categoryIndex = getAdapterPosition();

                Intent frameSelectIntent = new Intent(FramesMainCategoryActivity.this, FrameSelectActivity.class);

                // Copies only the first set flag, checked in this order. If none is set, the
                // intent carries no flag.
                if(getIntent().getBooleanExtra("is_edit", false)) {

                    frameSelectIntent.putExtra("is_edit", true);
                } else
                if(getIntent().getBooleanExtra("is_effects", false)) {

                    frameSelectIntent.putExtra("is_effects", true);
                } else
                if(getIntent().getBooleanExtra("is_filters", false)) {

                    frameSelectIntent.putExtra("is_filters", true);
                } else
                if(getIntent().getBooleanExtra("is_frames", false)) {

                    frameSelectIntent.putExtra("is_frames", true);
                } else
                if(getIntent().getBooleanExtra("is_draw", false)) {

                    frameSelectIntent.putExtra("is_draw", true);
                } else
                if(getIntent().getBooleanExtra("is_text", false)) {

                    frameSelectIntent.putExtra("is_text", true);
                } else
                if(getIntent().getBooleanExtra("is_sticker", false)) {

                    frameSelectIntent.putExtra("is_sticker", true);
                } else
                if(getIntent().getBooleanExtra("is_collage", false)) {

                    frameSelectIntent.putExtra("is_collage", true);
                }

                // The reply comes back to onActivityResult under code 153.
                startActivityForResult(frameSelectIntent, 153);
            }
        }
    }
}
