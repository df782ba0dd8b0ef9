/*
 * Shows the photo filter choices in a three-column grid whose span sizes come from an
 * AdapterSpanSizeLookup over the same adapter, under a toolbar with a back button and an adaptive
 * banner ad. When an image comes back under request 103, it opens PhotoFilterEditActivity with
 * that image and the current main and sub category choices, then closes itself. A successful
 * result under request 153 also closes this screen.
 */
package com.telsara.photoeditor.photofilters;

import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsara.photoeditor.R;
import com.google.android.gms.ads.AdSize;

import ads.BannerAdLoader;
import base.HostActivity;
import photofilters.FilterListAdapter;
import photofilters.PhotoFilterResources;
import gridadapter.AdapterSpanSizeLookup;

public class PhotoFilterSelectActivity extends HostActivity implements PhotoFilterResources {

    /**
     * Both choices are public and this class only reads them when forwarding a picked image, so
     * they stay 0 unless they are set from outside.
     */
    public int mainCategoryChoice = 0;
    public int subCategoryChoice = 0;
    public FilterListAdapter filterAdapter;
    public RecyclerView filterList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_photo_filter_select);
        Toolbar toolbar = findViewById(R.id.toolbar);

        filterList = findViewById(R.id.rec_filter_select);
        filterAdapter = new FilterListAdapter(this);
        GridLayoutManager grdLayoutMgr = new GridLayoutManager(this, 3);
        filterList.setLayoutManager(grdLayoutMgr);
        // The adapter is given the same grid manager the list uses, and this happens before the
        // span lookup is attached.
        filterAdapter.layoutManager = grdLayoutMgr;
        // Each item's span comes from the adapter. With three columns, a span of 3 fills a whole
        // row and a span of 1 takes one cell.
        grdLayoutMgr.setSpanSizeLookup(new AdapterSpanSizeLookup(filterAdapter));
        filterList.setAdapter(filterAdapter);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();

        // Setting the status bar color needs API 21. From API 23 a dedicated color is used, and on
        // API 21 and 22 it is black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ContextCompat.getColor(PhotoFilterSelectActivity.this, R.color.status_bar_color_m));
            } else
                getWindow().setStatusBarColor(ContextCompat.getColor(PhotoFilterSelectActivity.this, R.color.black));
        }

        /**Start Banner Ad*/
        try {
            LinearLayout adHolder = findViewById(R.id.ll_banner_ad);
            AdSize adSize;
            try {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                // The width in dp is pixels divided by density. For example, 1080 px at density
                // 3.0 gives 360 dp, which sizes the anchored adaptive banner.
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                        (int) (outMetrics.widthPixels / outMetrics.density));
            } catch (Exception e) {
                // If the adaptive size cannot be computed, the fixed smart banner size is used.
                adSize = AdSize.SMART_BANNER;
            }
            BannerAdLoader.load(this, adHolder, adSize);
        } catch (Exception e) {
            // Any failure while loading sets the banner container to GONE, so it takes no layout
            // space.
            e.printStackTrace();
            findViewById(R.id.ll_banner_ad).setVisibility(View.GONE);
        }
        /**End Banner Ad*/
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 103:
                if (resultCode == RESULT_OK) {
                    try {
                        // If data is null this throws, and the catch below only logs it, leaving
                        // the screen open.
                        Uri imageUri = data.getData();
                        Intent intent = new Intent(PhotoFilterSelectActivity.this, PhotoFilterEditActivity.class);
                        intent.setData(imageUri);
                        intent.putExtra("is_from_filter_select_page", true);
                        intent.putExtra("main_category_choice", mainCategoryChoice);
                        intent.putExtra("sub_category_choice", subCategoryChoice);
                        startActivity(intent);
                        // Finishing here means that pressing back on the edit screen does not
                        // return to this screen.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 153:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the screen and still falls through to the superclass handler.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
