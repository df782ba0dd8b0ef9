/*
 * Runs an FFmpeg command handed over in the launching intent and keeps the display awake while it
 * runs. onCreate reads the command and starts it asynchronously, with three listener objects that
 * each get this activity. It then sets up the toolbar and status bar colour and loads an
 * interstitial ad. The static openResult forwards the output details from the incoming intent to
 * MediaResultActivity and closes this screen. Back and the toolbar home button both open a
 * confirmation dialog instead of leaving, and its positive button calls FFmpegKit.cancel().
 */
package com.telsara.photoeditor.phototools.convert.process;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import ads.AdInitListener;
import ads.InterstitialLoadCallback;
import ads.ProcessResultListener;
import ads.ProgressListener;
import ads.ProgressTextListener;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.convert.result.MediaResultActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import compat.ColorHelper;
import ffmpeg.FfmpegRunner;
import dialog.DialogBuilder;

import base.HostActivity;

public class MediaProcessActivity extends HostActivity {
    public Toolbar toolbar;
    public TextView progressMessageView;
    public LinearProgressIndicator progressIndicator;
    public TextView progressInfoView;
    public AlertDialog cancelDialog;
    public InterstitialAd interstitialAd;
    public String ffmpegCommand;
    public boolean isProcessing = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_media_process);
        toolbar = findViewById(R.id.toolbar);
        progressMessageView = findViewById(R.id.tv_progress_message);
        RelativeLayout mediaProcessLayout = findViewById(R.id.rl_media_processing);
        progressIndicator = findViewById(R.id.pb_media_processing);
        progressInfoView = findViewById(R.id.tv_progress_info);
        // Null when the extra is absent; the value is passed to the runner unchanged.
        ffmpegCommand = getIntent().getStringExtra("key_ffmpeg_command");
        getIntent().getBooleanExtra("from_compress", false);

        // openResult clears this flag, and so does the cancel path that finishes the activity.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The run is asynchronous, so onCreate goes on to build the UI while FFmpeg works;
        // results, log text and progress come back through the three listeners.
        FfmpegRunner.executeAsync(ffmpegCommand, new ProcessResultListener(this), new ProgressTextListener(this), new ProgressListener(this));

        // The action bar calls are wrapped so a failure here is only logged; by this point the
        // FFmpeg run has already started.
        try {
            setSupportActionBar(toolbar);
            setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setStatusBarColor exists from API 21 on; API 23 and up get status_bar_color_m, while 21
        // and 22 get black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }
        }

        // Load ad
        MobileAds.initialize(this, new AdInitListener());

        // The outcome of the load is delivered to InterstitialLoadCallback, which holds this
        // activity.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialLoadCallback(this));

    }

    /* Open the result screen */
    public static void openResult(MediaProcessActivity activity) {
        // Taken first so the result screen does not inherit a screen that never turns off.
        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = new Intent(activity, MediaResultActivity.class);
        intent.putExtra("key_output_file_name", activity.getIntent().getStringExtra("key_output_file_name"));
        // The cast picks the Parcelable overload of putExtra. The media type below defaults to 2
        // and the compress flag to false when they are absent.
        intent.putExtra("key_content_uri", (Uri) activity.getIntent().getParcelableExtra("key_content_uri"));
        intent.putExtra("key_output_file_media_type", activity.getIntent().getIntExtra("key_output_file_media_type", 2));
        intent.putExtra("from_compress", activity.getIntent().getBooleanExtra("from_compress", false));
        activity.startActivity(intent);
        // Finishing removes this screen from the back stack, so Back on the result screen does not
        // return here.
        activity.finish();
    }




    @Override
    public final boolean onOptionsItemSelected(MenuItem mi) {
        if (mi.getItemId() == android.R.id.home) {
            // Home opens the confirmation instead of navigating up; the super call still runs for
            // every item.
            showCancelDialog();
        }

        return super.onOptionsItemSelected(mi);
    }

    public final void showCancelDialog() {
        // The built dialog is kept in cancelDialog once it is shown.
        DialogBuilder builder = new DialogBuilder(MediaProcessActivity.this, 0);
        builder.setMessage(getResources().getString(R.string.cancel_process_message));
        builder.setTitle(getResources().getString(R.string.cancel_process_text));
        builder.setPositiveButton(getResources().getText(R.string.process_cancel_positive_text), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The clearing of the keep-screen-on flag, the cancelled toast and finish()
                    // all sit in the catch branch. When cancel returns normally, this handler
                    // leaves the activity open.
                    FFmpegKit.cancel();

                } catch(Exception e) {
                    e.printStackTrace();
                    getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Toast.makeText(MediaProcessActivity.this, getResources().getString(R.string.processing_cancelled_text), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

        // The negative button only closes the dialog, and processing continues.
        builder.setNegativeButton(getResources().getText(R.string.process_cancel_negative_text), new DialogDismissListener());
        cancelDialog = builder.show();
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so Back never closes the screen directly; it only asks for
        // confirmation.
        showCancelDialog();
    }

}
