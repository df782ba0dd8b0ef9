/*
 * Shows a two-column grid of twenty collage layout thumbnails and opens the collage editor for the
 * one tapped. The adapter reports a fixed count of 20 and binds each row's image from the
 * THUMBNAILS array that comes through the CollageThumbnails interface. Each view holder maps its
 * adapter position to a layout resource and a view count, and sends both as extras. Every launch
 * uses request code 153, and onActivityResult closes this picker only when that editor reports
 * success. A banner ad sized to the screen width is loaded under the list, and its container is
 * hidden if loading throws.
 */
package com.telsara.photoeditor.photocollage;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsara.photoeditor.R;
import com.google.android.gms.ads.AdSize;

import compat.ColorHelper;
import base.HostActivity;
import ads.BannerAdLoader;
import collage.CollageThumbnails;

/**
 * The THUMBNAILS array read in onBindViewHolder comes from the CollageThumbnails interface, so its
 * order must match the position-to-layout mapping in the click switch.
 */
public class CollageSelectActivity extends HostActivity implements CollageThumbnails
{

    /**
     * Used as the case label for position 0 in the click switch. It must not equal any of the
     * literal labels 1 to 19 used by the other cases, or the switch will not compile.
     */
    public static final int DEFAULT_INDEX = 0;
    public Toolbar toolbar;
    public RecyclerView collageList;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_collage_select);

        toolbar = findViewById(R.id.toolbar);
        collageList = findViewById(R.id.rec_collage_select);

        // The adapter uses the activity context only to get a LayoutInflater for its rows.
        CollageStyleAdapter collageAdapter=new CollageStyleAdapter(this);
        collageList.setAdapter(collageAdapter);
        // A span count of 2 lays the 20 thumbnails out as ten rows of two.
        collageList.setLayoutManager(new GridLayoutManager(this,2));

        // getSupportActionBar below returns this toolbar only after this call. The empty title
        // clears the title text so the toolbar shows no heading.
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();
        // setStatusBarColor exists from API 21. API 23 and above get status_bar_color_m, and API
        // 21 and 22 get black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            else getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
        }

        // Any failure while finding the container or loading the ad is caught below, so a broken
        // ad never stops the picker from opening.
        try
        {
            LinearLayout adLayout = findViewById(R.id.ll_banner_ad);
            AdSize adSize;
            try
            {
                // The adaptive size needs the width in dp, which is pixels divided by density. For
                // example, 1080 px at density 3.0 gives 360 dp.
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
            }
            catch (Exception e)
            {
                // Fall back to a smart banner when the adaptive size can't be computed
                adSize = AdSize.SMART_BANNER;
            }
            // The loader receives the chosen size, whether it is the adaptive size or the fallback
            // from the inner catch.
            BannerAdLoader.load(CollageSelectActivity.this,adLayout,adSize);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Hiding the container with GONE frees its space for the grid when the ad cannot be
            // shown.
            findViewById(R.id.ll_banner_ad).setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Up closes the picker without setting a result. The call still goes on to super, which
        // does nothing further for this id.
        if (id == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 153 is the request code every thumbnail uses. Only a
        // successful edit closes this picker too; a cancelled editor leaves it open for another
        // choice.
        if (requestCode == 153 && resultCode == RESULT_OK) finish();
    }

    /**
     * The adapter extends the raw RecyclerView.Adapter type, so onBindViewHolder has to cast the
     * holder back to CollageStyleViewHolder.
     */
    public final class CollageStyleAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;

        public CollageStyleAdapter(Context context)
        {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getItemCount()
        {
            // The count is fixed, so positions run from 0 to 19. Each position needs an entry in
            // THUMBNAILS and has its own case in the click switch.
            return 20;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
            // only so the row's layout params are resolved.
            View view=inflater.inflate(R.layout.row_collage_select,parent,false);
            return new CollageStyleViewHolder(view);
        }

        /**
         * Binds only the thumbnail image. Clicks are handled by the holder, which reads its
         * position when tapped rather than when bound.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ((CollageStyleViewHolder) holder).imageView.setImageResource(THUMBNAILS[position]);
        }

        /**
         * One listener per holder handles clicks for whatever position the holder is currently
         * showing.
         */
        public final class CollageStyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            public ImageView imageView;

            public CollageStyleViewHolder(View itemView)
            {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_collage_resource);
                // The whole row is clickable, not just the image.
                itemView.setOnClickListener(this);
            }

            @Override
            public final void onClick(View v)
            {
                // The position is read at click time, so it stays correct when holders are reused.
                // RecyclerView returns NO_POSITION (-1) when the holder has no bound position, and
                // that value reaches the default branch.
                int pos=getAdapterPosition();
                switch (pos)
                {
                    // Each case sends the layout resource to inflate and the number of photo slots
                    // it holds. The number of slots does not follow the style number. For example,
                    // position 7 opens style_8 with 4 views, while positions 8 and 9 open styles 9
                    // and 10 with 3 views each.
                    case DEFAULT_INDEX:
                        Intent i1=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i1.putExtra("selected_collage_view_layout",R.layout.view_collage_style_1);
                        i1.putExtra("view_count",1);
                        startActivityForResult(i1,153);
                        break;

                    case 1:
                        Intent i2=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i2.putExtra("selected_collage_view_layout",R.layout.view_collage_style_2);
                        i2.putExtra("view_count",2);
                        startActivityForResult(i2,153);
                        break;
                    case 2:
                        Intent i3=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i3.putExtra("selected_collage_view_layout",R.layout.view_collage_style_3);
                        i3.putExtra("view_count",2);
                        startActivityForResult(i3,153);
                        break;
                    case 3:
                        Intent i4=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i4.putExtra("selected_collage_view_layout",R.layout.view_collage_style_4);
                        i4.putExtra("view_count",3);
                        startActivityForResult(i4,153);
                        break;
                    case 4:
                        Intent i5=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i5.putExtra("selected_collage_view_layout",R.layout.view_collage_style_5);
                        i5.putExtra("view_count",3);
                        startActivityForResult(i5,153);
                        break;
                    case 5:
                        Intent i6=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i6.putExtra("selected_collage_view_layout",R.layout.view_collage_style_6);
                        i6.putExtra("view_count",3);
                        startActivityForResult(i6,153);
                        break;
                    case 6:
                        Intent i7=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i7.putExtra("selected_collage_view_layout",R.layout.view_collage_style_7);
                        i7.putExtra("view_count",3);
                        startActivityForResult(i7,153);
                        break;
                    case 7:
                        Intent i8=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i8.putExtra("selected_collage_view_layout",R.layout.view_collage_style_8);
                        i8.putExtra("view_count",4);
                        startActivityForResult(i8,153);
                        break;
                    case 8:
                        Intent i9=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i9.putExtra("selected_collage_view_layout",R.layout.view_collage_style_9);
                        i9.putExtra("view_count",3);
                        startActivityForResult(i9,153);
                        break;
                    case 9:
                        Intent i10=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i10.putExtra("selected_collage_view_layout",R.layout.view_collage_style_10);
                        i10.putExtra("view_count",3);
                        startActivityForResult(i10,153);
                        break;
                    case 10:
                        Intent i11=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i11.putExtra("selected_collage_view_layout",R.layout.view_collage_style_11);
                        i11.putExtra("view_count",4);
                        startActivityForResult(i11,153);
                        break;
                    case 11:
                        Intent i12=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i12.putExtra("selected_collage_view_layout",R.layout.view_collage_style_12);
                        i12.putExtra("view_count",4);
                        startActivityForResult(i12,153);
                        break;
                    case 12:
                        Intent i13=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i13.putExtra("selected_collage_view_layout",R.layout.view_collage_style_13);
                        i13.putExtra("view_count",4);
                        startActivityForResult(i13,153);
                        break;
                    case 13:
                        Intent i14=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i14.putExtra("selected_collage_view_layout",R.layout.view_collage_style_14);
                        i14.putExtra("view_count",4);
                        startActivityForResult(i14,153);
                        break;
                    case 14:
                        Intent i15=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i15.putExtra("selected_collage_view_layout",R.layout.view_collage_style_15);
                        i15.putExtra("view_count",4);
                        startActivityForResult(i15,153);
                        break;
                    case 15:
                        Intent i16=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i16.putExtra("selected_collage_view_layout",R.layout.view_collage_style_16);
                        i16.putExtra("view_count",4);
                        startActivityForResult(i16,153);
                        break;
                    case 16:
                        Intent i17=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i17.putExtra("selected_collage_view_layout",R.layout.view_collage_style_17);
                        i17.putExtra("view_count",4);
                        startActivityForResult(i17,153);
                        break;
                    case 17:
                        Intent i18=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i18.putExtra("selected_collage_view_layout",R.layout.view_collage_style_18);
                        i18.putExtra("view_count",4);
                        startActivityForResult(i18,153);
                        break;
                    case 18:
                        Intent i19=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i19.putExtra("selected_collage_view_layout",R.layout.view_collage_style_19);
                        i19.putExtra("view_count",5);
                        // Positions 18 and 19 are the only layouts with 5 slots.
                        startActivityForResult(i19,153);
                        break;
                    case 19:
                        Intent i20=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        i20.putExtra("selected_collage_view_layout",R.layout.view_collage_style_20);
                        i20.putExtra("view_count",5);
                        startActivityForResult(i20,153);
                        break;
                    // Reached for any position outside 0 to 19, such as -1. It starts the editor
                    // without the layout or view_count extras.
                    default:
                        Intent i0=new Intent(CollageSelectActivity.this,CollageEditActivity.class);
                        startActivityForResult(i0,153);
                        break;
                }
            }
        }
    }
}
