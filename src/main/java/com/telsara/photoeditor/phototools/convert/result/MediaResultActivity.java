/*
 * Shows the outcome of a finished conversion or compression. onCreate reads three extras from the
 * launching intent: the content uri, the output file name and the compress flag. It sets up the
 * toolbar and status bar, then hands the open and share buttons to listeners that each get this
 * activity. It fills in the success message, the file name and the path resolved from the uri.
 * Last it loads an adaptive banner ad. The text setup and the banner each sit in their own try, so
 * a failure in one is logged and the other still runs; a banner failure also hides the ad
 * container.
 */
package com.telsara.photoeditor.phototools.convert.result;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import share.ShareFileClickListener;
import share.OpenFileClickListener;

import com.telsara.photoeditor.R;
import com.google.android.gms.ads.AdSize;

import compat.ColorHelper;
import app.editor.UriPathResolver;
import ads.BannerAdLoader;

import base.HostActivity;

public class MediaResultActivity extends HostActivity {
    public static final int DEFAULT_RESULT = 0;

    public Toolbar toolbar;
    public TextView completedTextView;
    public TextView outputFileNameView;
    public TextView outputFilePathView;
    public Button openFileButton;
    public Button shareFileButton;
    public Uri contentUri;
    /**
     * The empty default is overwritten in onCreate by the extra, which is null when the extra is
     * absent.
     */
    public String outputFileName = "";
    public boolean fromCompress;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_media_result);
        toolbar = findViewById(R.id.toolbar);
        completedTextView = findViewById(R.id.tv_completed_text);
        outputFileNameView = findViewById(R.id.tv_output_file_name);
        outputFilePathView = findViewById(R.id.tv_output_file_path);
        openFileButton = findViewById(R.id.bt_open_file);
        shareFileButton = findViewById(R.id.bt_share_file);
        contentUri = getIntent().getParcelableExtra("key_content_uri");
        outputFileName = getIntent().getStringExtra("key_output_file_name");
        fromCompress = getIntent().getBooleanExtra("from_compress", false);

        try {
            setSupportActionBar(toolbar);
            setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same status bar rule as the processing screen: colour is set only on API 21 and up,
        // with a separate colour from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }
        }

        openFileButton.setOnClickListener(new OpenFileClickListener(this));
        shareFileButton.setOnClickListener(new ShareFileClickListener(this));

        // Set complete text, file details
        try {
            // The flag forwarded from the processing screen picks between the compression and
            // conversion success messages.
            if (fromCompress) {
                completedTextView.setText(getResources().getString(R.string.file_compression_success_text));
            } else {
                completedTextView.setText(getResources().getString(R.string.file_converted_success_text));
            }
            outputFileNameView.setText(outputFileName);
            // The path is resolved only when a uri arrived; otherwise the path view keeps its
            // layout text.
            if (contentUri != null) {
                outputFilePathView.setText(UriPathResolver.getPath(MediaResultActivity.this, contentUri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Load banner ad
        try {
            LinearLayout bannerAdLayout = findViewById(R.id.ll_banner_ad);
            AdSize adSize;
            try {
                // The adaptive size takes the width in dp, which is pixels divided by density and
                // truncated; for example 1080 px at density 2.75 gives 392.
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getMetrics(metrics);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                        (int) (metrics.widthPixels / metrics.density));
            } catch (Exception e) {
                // Fall back to a smart banner if the adaptive size can't be computed
                adSize = AdSize.SMART_BANNER;
            }
            BannerAdLoader.load(this, bannerAdLayout, adSize);
        } catch (Exception e) {
            e.printStackTrace();
            // The container is hidden so a failed banner leaves no empty space.
            findViewById(R.id.ll_banner_ad).setVisibility(View.GONE);
        }
    }





    @Override
    public final boolean onOptionsItemSelected(MenuItem mi) {
        if (mi.getItemId() == android.R.id.home) {
            // Home just closes this screen; super still runs for every item.
            finish();
        }

        return super.onOptionsItemSelected(mi);
    }

}
