/*
 * Shows details of a saved photo whose content Uri arrives as the intent data: its display name,
 * its size in kilobytes and its file path, each row hidden when it cannot be read. The share and
 * open buttons get listeners built from this activity, and sourceUri is the state they can read
 * from it. On creation it also empties the app's private pictures folder and loads an adaptive
 * banner ad into its layout. Leaving by back or by the up arrow reports RESULT_OK with an empty
 * intent to the caller.
 */
package com.telsara.photoeditor.photosave;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telsara.photoeditor.R;
import com.google.android.gms.ads.AdSize;

import compat.ColorHelper;

import base.HostActivity;

import app.editor.UriPathResolver;

import ads.BannerAdLoader;

import saveactions.OpenClickListener;
import saveactions.ShareClickListener;

import java.io.File;
import java.text.DecimalFormat;

public class PhotoSavedActivity extends HostActivity {
    public static final int noResult = 0;
    public TextView pathView, sizeView, nameView;
    public Button shareButton, openButton;
    public Toolbar toolbar;
    /**
     * Uri of the saved photo, read from the launching intent's data in onCreate.
     */
    public Uri sourceUri;

    @Override
    public final void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_common_photo_saved);
        toolbar = findViewById(R.id.toolbar);
        LinearLayout linearLayoutToolBarParent = findViewById(R.id.ll_tool_bar_parent);
        pathView = findViewById(R.id.tv_path);
        sizeView = findViewById(R.id.tv_size);
        nameView = findViewById(R.id.tv_name);
        shareButton = findViewById(R.id.bt_share);
        openButton = findViewById(R.id.bt_open);
        sourceUri = getIntent().getData();

        // Each detail is read in its own try block, so a failure in one only hides that row and
        // leaves the others shown.
        try {
            String name = UriPathResolver.getDisplayName(this, sourceUri);
            nameView.setText(name);
        } catch (Exception e) {
            nameView.setVisibility(View.GONE);
        }

        try {
            // The size comes from the OpenableColumns.SIZE column of the first row. When the
            // cursor is null or empty, or the size is null, sizeString stays null, the steps below
            // throw, and the catch hides the size row.
            Cursor returnCursor = getContentResolver().query(sourceUri, null, null, null, null, null);
            String sizeString = null;
            if (returnCursor != null) {
                try {
                    if (returnCursor.moveToFirst()) {
                        int columnIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        if (!returnCursor.isNull(columnIndex)) {
                            sizeString = returnCursor.getString(columnIndex);
                        }
                    }
                } catch (Throwable t) {
                    // The cursor is closed before rethrowing, so a failure while reading does not
                    // leave it open.
                    returnCursor.close();
                    throw t;
                }
            }
            returnCursor.close();
            sizeString = sizeString.trim();
            // Bytes are divided by 1024 and shown with two decimals, so 1536 bytes becomes "1.50
            // KB". A non-numeric value makes parseLong throw, and the size row is hidden.
            double sized = Long.parseLong(sizeString);
            sized = sized / 1024;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            sizeString = decimalFormat.format(sized);
            sizeView.setText(sizeString + " KB");
        } catch (Exception e) {
            sizeView.setVisibility(View.GONE);
        }

        try {
            String path = UriPathResolver.getPath(this, sourceUri);
            pathView.setText(path);
        } catch (Exception e) {
            pathView.setVisibility(View.GONE);
        }

        shareButton.setOnClickListener(new ShareClickListener(this));

        openButton.setOnClickListener(new OpenClickListener(this));

        try {
            setSupportActionBar(toolbar);
            setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }
        }

        //delete the files in the app's pictures directory
        try {
            // With external storage mounted, the app-specific external pictures folder is used;
            // otherwise a Pictures folder under internal files. Only its direct entries are
            // deleted, and File.delete leaves any non-empty subfolder in place.
            File picturesDir;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                picturesDir = new File(getFilesDir() + "/" + Environment.DIRECTORY_PICTURES);
            }
            if (picturesDir != null && picturesDir.exists() && picturesDir.isDirectory()) {
                String[] children = picturesDir.list();
                if (children != null && children.length > 0) {
                    for (int i = 0; i < children.length; i++) {
                        new File(picturesDir, children[i]).delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LinearLayout bannerLayout = findViewById(R.id.ll_banner_ad);
            AdSize adSize;
            // The banner width in dp is pixels divided by density, so 1080 px at density 3.0 gives
            // 360 dp for the anchored adaptive size. If that lookup throws, the smart banner size
            // is used instead.
            try {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                int adWidth = (int) (widthPixels / density);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            } catch (Exception e) {
                adSize = AdSize.SMART_BANNER;
            }
            BannerAdLoader.load(this, bannerLayout, adSize);
        } catch (Exception e) {
            e.printStackTrace();
            // If loading the ad throws, the banner container is hidden so no empty space remains.
            LinearLayout bannerLayout = findViewById(R.id.ll_banner_ad);
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // The up arrow reports the same RESULT_OK as the back key before finishing.
            setResult(RESULT_OK, new Intent());
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
