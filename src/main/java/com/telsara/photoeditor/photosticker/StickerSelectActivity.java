/*
 * Shows a two-column grid of sticker drawables for one category and returns the tapped one to the
 * caller. onCreate reads a category code from the launching intent and picks the matching
 * resource-ID array from StickerCategories. The inner adapter reads that array directly, so it
 * must be assigned before the grid asks for items. Tapping a cell puts its drawable resource ID in
 * a result intent and finishes with RESULT_OK. A banner ad is loaded below the grid, and its
 * container is hidden if loading throws.
 */
package com.telsara.photoeditor.photosticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.BannerAdLoader;

import com.telsara.photoeditor.R;
import com.google.android.gms.ads.AdSize;

import stickers.StickerCategories;

public class StickerSelectActivity extends AppCompatActivity implements StickerCategories {

    public LinearLayout rootLayout;
    /**
     * Drawable resource IDs for the chosen category, one per grid cell; the adapter's count, bind
     * and click paths all index into this same array.
     */
    public int[] stickerResIds;

    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle instance) {
        super.onCreate(instance);

        // The theme is applied after super.onCreate but before setContentView, so the inflated
        // layout is styled by it.
        setTheme(R.style.AppThemeSticker);
        setContentView(R.layout.form_sticker_select);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Toolbar toolbar = findViewById(R.id.toolbar);


        recyclerView = findViewById(R.id.rec_mash_up);
        rootLayout = findViewById(R.id.ll_parent);

        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("");


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // On API 23 and up the status bar uses status_bar_color_m, on 21 and 22 black; older
        // versions keep the window default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color_m));

            } else {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));

            }
        }


        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

        // The category arrives as an int extra and defaults to 1001, the glasses set, when absent;
        // codes 1001 to 1011 each select one array.
        int stickerCategory = getIntent().getIntExtra("selected_mash_up_category", 1001);

        switch (stickerCategory) {
            case 1001:
                stickerResIds = GLASSES_STICKERS;
                break;

            case 1002:
                stickerResIds = BEARD_STICKERS;
                break;
            case 1003:
                stickerResIds = HATS_STICKERS;
                break;

            case 1004:
                stickerResIds = ANIMALS_STICKERS;
                break;
            case 1005:
                stickerResIds = CROWN_STICKERS;
                break;

            case 1006:
                stickerResIds = TEETH_STICKERS;
                break;
            case 1007:
                stickerResIds = PARTY_STICKERS;
                break;

            case 1008:
                stickerResIds = PIRATES_STICKERS;
                break;
            case 1009:
                stickerResIds = HORNS_STICKERS;
                break;

            case 1010:
                stickerResIds = CARNIVAL_STICKERS;
                break;
            case 1011:
                stickerResIds = TATTOO_STICKERS;
                break;

        }


        // The adapter has no copy of the stickers; it reads the activity's stickerResIds, assigned
        // just above.
        StickerAdapter stickerAdapter = new StickerAdapter(this);

        recyclerView.setAdapter(stickerAdapter);
        // Two columns, so for example ten stickers lay out as five rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));


        try {

            // Look up the banner container and load an ad into it.

            LinearLayout adLayout = findViewById(R.id.ll_banner_ad);

            Context context = getApplicationContext();

            // Adaptive banner sized to the screen width in dp, smart banner as fallback
            AdSize adSize;
            // The adaptive size needs the width in dp, for example 1080 px at density 3.0 gives
            // 360 dp; any exception here falls back to SMART_BANNER.
            try {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(StickerSelectActivity.this,
                        (int) (outMetrics.widthPixels / outMetrics.density));
            } catch (Exception e) {
                adSize = AdSize.SMART_BANNER;
            }

            BannerAdLoader.load(context, adLayout, adSize);

        } catch (Exception ex) {
            ex.printStackTrace();
            findViewById(R.id.ll_banner_ad).setVisibility(View.GONE);
        }

    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up finishes without calling setResult, so the caller receives the default
        // RESULT_CANCELED and no sticker.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final class StickerAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;

        public StickerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Each cell shows the drawable at its own index; the cast holds because onCreateViewHolder
         * only creates StickerViewHolder instances.
         */
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ((StickerViewHolder) holder).stickerImage.setImageResource(stickerResIds[position]);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.row_mash_up_select, parent, false);
            return new StickerViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            return stickerResIds.length;
        }

        public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView stickerImage;

            public StickerViewHolder(View itemView) {
                super(itemView);
                stickerImage = itemView.findViewById(R.id.iv_mash_up_resource);
                // The holder is its own click listener, registered once when the row view is
                // created and reused across rebinds.
                itemView.setOnClickListener(this);
            }

            @Override
            public final void onClick(View v) {
                Intent data = new Intent();

                // The row's current adapter position is looked up in the array again, so the
                // caller receives the drawable resource ID itself, not the index.
                data.putExtra("selected_mash_up_image_drawable", stickerResIds[getAdapterPosition()]);

                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }
}
