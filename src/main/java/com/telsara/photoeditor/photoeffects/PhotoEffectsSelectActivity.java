/*
 * Shows a three-column grid of twenty photo effects, each cell showing a thumbnail and name read
 * by position from the arrays inherited through EffectResources. Tapping a cell stores its
 * position in selectedIndex and opens the system document picker for a JPEG or PNG image with
 * request code 103. When the picker returns OK, the image URI and the index are passed to
 * PhotoEffectsEditActivity as its data and "filter_choice", and this screen finishes.
 * selectedIndex is saved in the instance state so it survives recreation while the picker is open.
 * A banner ad is also loaded, and its container is hidden if loading throws.
 */
package com.telsara.photoeditor.photoeffects;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsara.photoeditor.R;
import com.google.android.gms.ads.AdSize;

import base.HostActivity;
import compat.ColorHelper;
import ads.BannerAdLoader;
import photo.effects.EffectResources;

public class PhotoEffectsSelectActivity extends HostActivity implements EffectResources {
    public RecyclerView recyclerView;
    /**
     * screenWidth is the raw display width in pixels, set in onCreate and used to size each cell
     * as a square of screenWidth / 3, so 1080 gives 360 px cells; selectedIndex is the adapter
     * position of the last tapped effect.
     */
    public int screenWidth = 0, selectedIndex = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 103 is the image picker started from a cell tap.
        if(requestCode == 103){
            if(resultCode == RESULT_OK){
                // Any exception while building or starting the editor intent is caught and
                // ignored, so the user stays on the grid.
                try {
                    Intent i = new Intent(this, PhotoEffectsEditActivity.class);
                    i.setData(data.getData());
                    i.putExtra("filter_choice", selectedIndex);
                    startActivity(i);
                    finish();
                } catch (Exception e){
                }
            }
        } else if(requestCode == 153 && resultCode == RESULT_OK){
            // An OK result for request 153 only closes this screen; other results are ignored.
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_photo_effects_select);
        // A tap kept from before a recreation while the picker was open.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("selected_index", 0);
        }
        EffectsAdapter adapter;
        recyclerView = findViewById(R.id.rec_effects_select);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        adapter = new EffectsAdapter(this);
        recyclerView.setAdapter(adapter);
        // The span count of 3 matches the screenWidth / 3 cell size set in onBindViewHolder.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();
        // The status bar colour is only set from API 21, with a separate colour resource from API
        // 23.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ColorHelper.getColor(PhotoEffectsSelectActivity.this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(PhotoEffectsSelectActivity.this, R.color.black));
            }
        }
        try {
            LinearLayout adContainer = findViewById(R.id.ll_banner_ad);
            AdSize adSize;
            try {
                Display adDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                adDisplay.getMetrics(outMetrics);
                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                // The adaptive banner takes its width in dp, so pixels are divided by density:
                // 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
                int adWidth = (int) (widthPixels / density);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            } catch (Exception e) {
                // If the adaptive size cannot be computed, the older smart banner size is used
                // instead.
                adSize = AdSize.SMART_BANNER;
            }
            BannerAdLoader.load(this, adContainer, adSize);
        } catch (Exception e) {
            // If ad loading throws, the container is hidden so the layout keeps no empty ad slot.
            e.printStackTrace();
            LinearLayout adContainer = findViewById(R.id.ll_banner_ad);
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putInt("selected_index", selectedIndex);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // Up navigation closes the screen, and super still runs to supply the return value.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final class EffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public LayoutInflater inflater;

        public EffectsAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            EffectViewHolder effectViewHolder = (EffectViewHolder) viewHolder;
            effectViewHolder.thumbnail.setImageResource(thumbnailResIds[position]);
            // The thumbnail gets new FrameLayout params on every bind, making it square at a third
            // of the screen width in pixels.
            effectViewHolder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 3, screenWidth / 3));
            effectViewHolder.nameText.setText(getResources().getString(nameResIds[position]));
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_effects_select, parent, false);
            return new EffectViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            // The count is fixed, so both resource arrays need at least 20 entries or binding
            // throws ArrayIndexOutOfBoundsException.
            return 20;
        }

        public final class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView thumbnail;
            public TextView nameText;

            public EffectViewHolder(View view){
                super(view);
                thumbnail = view.findViewById(R.id.iv_row_effect_thumbnail);
                nameText = view.findViewById(R.id.tv_row_effect_name);
                view.setOnClickListener(this);
            }

            @Override
            public final void onClick(View view) {
                // The position is kept on the activity, not the holder, because onActivityResult
                // reads it only after the picker returns.
                selectedIndex = getAdapterPosition();
                // Let the user pick an image; the result arrives in onActivityResult
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});
                PhotoEffectsSelectActivity.this.startActivityForResult(intent, 103);
            }
        }
    }
}
