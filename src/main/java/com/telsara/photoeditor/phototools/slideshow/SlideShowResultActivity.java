/*
 * Shows the result of a slideshow build: the output video path arrives as an intent extra, its
 * size and timestamp are read, and the cached source photos and their preferences file are
 * cleared. One click handler serves five views: play in the in-app player, open or share through
 * other apps, delete after confirmation, and a details dialog that reads size, resolution and date
 * again. Every handler uses the filePath set once in onCreate, and each opening of the details
 * dialog overwrites the size, date and view fields. A banner ad is sized to the screen width and
 * loaded into its layout.
 */
package com.telsara.photoeditor.phototools.slideshow;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import dialog.DialogBuilder;

import com.telsara.photoeditor.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.card.MaterialCardView;

import listeners.CopyFilePathListener;
import listeners.DialogCancelListener;

import base.HostActivity;

import ads.BannerAdLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Acts as its own View.OnClickListener, so every clickable view routes to onClick and is told
 * apart there by its id.
 */
public class SlideShowResultActivity extends HostActivity implements View.OnClickListener {

    public MaterialCardView shareCard;
    public FrameLayout playLayout;
    public Button openAppsButton, detailsButton, deleteButton;
    /**
     * Absolute path of the output video, read from the intent in onCreate; it is null if the extra
     * is missing.
     */
    public String filePath;

    /**
     * Always two decimals, with DecimalFormat's default half-even rounding, so 0.5 shows as 0.50.
     */
    public DecimalFormat sizeFormat = new DecimalFormat("0.00");
    /**
     * deleteCachedPhotos clears only what lives under these two names.
     */
    public String prefsName = "slideshow_crop_img_path_pref_file", photosDirName = "slideshow_photos";

    /**
     * The last five are looked up again on each details opening, because that dialog's view is
     * inflated anew every time.
     */
    public TextView toolbarTitle, fileNameView, filePathView, fileSizeView, resolutionView, createdOnView;

    /**
     * fileSizeMb holds mebibytes with their fraction, so a 512 KiB file gives 0.50.
     */
    public double fileSizeMb;
    /**
     * Milliseconds since the epoch, as File.lastModified returns; 0 when the file does not exist.
     */
    public long lastModified;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_slideshow_generator_result);
        Toolbar toolbar = findViewById(R.id.toolbar);

        playLayout = findViewById(R.id.fl_play_slideshow);
        shareCard = findViewById(R.id.mcv_share_slideshow);
        openAppsButton = findViewById(R.id.bt_open_other_apps);
        detailsButton = findViewById(R.id.bt_more_detail);
        toolbarTitle = findViewById(R.id.tv_tool_bar_title);
        deleteButton = findViewById(R.id.bt_delete_file);

        // A missing extra leaves filePath null, so new File throws a NullPointerException that is
        // caught below; the title then stays unset and the cached photos are not cleared.
        try {
            filePath = getIntent().getStringExtra("ffmpeg_output_slideshow_file_path");
            File file = new File(filePath);
            String fileName = file.getName();
            toolbarTitle.setText(fileName);
            // File.length and lastModified return 0 rather than throwing for a missing file, so
            // this fallback covers other failures such as a SecurityException.
            try {
                // For example 3,500,000 bytes / 1024 / 1024 = 3.34.
                fileSizeMb = file.length() / 1024.0 / 1024;
                lastModified = new File(filePath).lastModified();
            } catch (Exception e) {
                fileSizeMb = 0;
                lastModified = System.currentTimeMillis();
            }
            // Runs every time the activity is created, including recreation after rotation.
            deleteCachedPhotos();
        } catch (Exception e) {
            e.printStackTrace();
        }

        playLayout.setOnClickListener(this);
        shareCard.setOnClickListener(this);
        openAppsButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);

        // The toolbar acts as the action bar, and the empty title keeps the default title from
        // appearing beside the custom title view set above.
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();

        // setStatusBarColor exists from API 21; API 23 and up get the app color, 21 and 22 get
        // black, and older versions keep the theme default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            }
        }
        try {
            LinearLayout bannerAdLayout = findViewById(R.id.ll_banner_ad);
            // SMART_BANNER remains the size if reading the metrics or the adaptive size call
            // throws.
            AdSize adSize = AdSize.SMART_BANNER;
            try {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // Width in density-independent pixels, truncated; for example 1080 px / 2.75 =
                // 392.7, which becomes 392 dp.
                int adWidth = (int) (widthPixels / density);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            } catch (Exception ignored) {
            }
            BannerAdLoader.load(this, bannerAdLayout, adSize);
        } catch (Exception e) {
            e.printStackTrace();
            // If loading throws, the banner area is hidden so no empty space is left.
            findViewById(R.id.ll_banner_ad).setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow closes this screen; the item is still passed to the superclass
        // afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fl_play_slideshow:
                // Passes the path under the same extra key that VideoPlayActivity reads.
                Intent playIntent = new Intent(this, VideoPlayActivity.class);
                playIntent.putExtra("ffmpeg_output_slideshow_file_path", filePath);
                startActivity(playIntent);
                break;

            case R.id.bt_open_other_apps:
                File file = new File(filePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // From API 24 a file URI sent to another app throws FileUriExposedException, so a
                // FileProvider content URI with a read grant is used; the authority must match a
                // declared provider, or getUriForFile throws IllegalArgumentException.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(SlideShowResultActivity.this, getApplicationContext().getPackageName() + ".com.telsara.photoeditor.provider", file);
                    intent.setDataAndType(uri, "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                }
                startActivity(intent);
                break;


            case R.id.mcv_share_slideshow:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri videoUri;
                File sharedFile = new File(filePath);
                videoUri = FileProvider.getUriForFile(SlideShowResultActivity.this, getApplicationContext().getPackageName() + ".com.telsara.photoeditor.provider", sharedFile);

                // API 24 and up share the content URI with read and write grants; older levels
                // share a plain file URI.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    // setFlags replaces any earlier flags, then the write grant is added on top.
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharedFile));
                }
                startActivity(Intent.createChooser(shareIntent, "Share SlideShow"));

                break;

            case R.id.bt_delete_file:
                DialogBuilder builder = new DialogBuilder(this, 0);
                // dialog title
                builder.setTitle(getResources().getString(R.string.delete_video_text));
                // dialog message
                builder.setMessage(getResources().getString(R.string.delete_video_hint));
                builder.setPositiveButton(getResources().getString(R.string.yes_delete_text), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {

                        try {
                            File videoFile = new File(filePath);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.video_deleted_text), Toast.LENGTH_SHORT).show();
                            videoFile.delete();
                            // An empty intent with RESULT_OK goes back to the starting activity,
                            // if it asked for a result, before this screen closes.
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.go_back_text), new GoBackListener());
                builder.show();
                break;

            case R.id.bt_more_detail:
                DialogBuilder dialogBuilder = new DialogBuilder(this, 0);
                dialogBuilder.setPositiveButton(getResources().getString(R.string.copy_file_path_text), new CopyFilePathListener(this));
                dialogBuilder.setNegativeButton(getResources().getString(R.string.go_back_text), new DialogCancelListener());
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_video_file_details, null);
                dialogBuilder.setView(dialogView);
                fileSizeView = dialogView.findViewById(R.id.tv_file_size_value);
                fileNameView = dialogView.findViewById(R.id.tv_file_name_value);
                filePathView = dialogView.findViewById(R.id.tv_file_path_value);
                createdOnView = dialogView.findViewById(R.id.tv_file_created_on_value);
                resolutionView = dialogView.findViewById(R.id.tv_file_resolution_value);
                File videoFile = new File(filePath);
                String name = videoFile.getName();
                fileNameView.setText(name);
                filePathView.setText(filePath);
                // If the file is missing or has no width or height metadata, Integer.valueOf gets
                // null and throws. The resolution is then left blank.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // Measured again on each opening, so the dialog shows the current length
                    // rather than the value from onCreate.
                    fileSizeMb = videoFile.length() / 1024.0 / 1024;
                    retriever.setDataSource(filePath);
                    int videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    // Shown as width*height, for example 1280*720.
                    resolutionView.setText(videoWidth + "*" + videoHeight);
                } catch (Exception e) {
                    // The size read above stays; only the resolution is unknown.
                    resolutionView.setText("");
                } finally {
                    // Freed on every path, also when the metadata is missing.
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                try {
                    // For a file that no longer exists this is 0, which formats as the start of
                    // the epoch in local time.
                    lastModified = new File(filePath).lastModified();
                    // Two decimals of MiB, for example "3.34 MB".
                    String megaByte = sizeFormat.format(fileSizeMb) + " MB";
                    fileSizeView.setText(megaByte);
                    // A 12-hour clock with an AM/PM marker, with day and month names in the device
                    // locale.
                    SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm aaa", Locale.getDefault());
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTimeInMillis(lastModified);
                    createdOnView.setText("" + formatter.format(calendar.getTime()));

                } catch (Exception e) {
                    // Only the size falls back here; the date view keeps its inflated text.
                    fileSizeView.setText("0.00 MB");
                }
                dialogBuilder.show();
                break;
        }

    }

    /**
     * Every failure is caught and only logged, so the result screen opens whether or not the
     * cleanup worked.
     */
    public final void deleteCachedPhotos() {
        try {
            SharedPreferences imgSharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (imgSharedPreferences != null) {
                // apply writes in the background, so the clear is not waited for.
                imgSharedPreferences.edit().clear().apply();
            }
            // Uses the app-specific external folder when external storage is mounted, otherwise a
            // folder of the same name under internal files; getExternalFilesDir can return null,
            // which the check below handles.
            boolean canReadWrite = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            File folder;
            if (canReadWrite) {
                folder = getExternalFilesDir(photosDirName);
            } else {
                folder = new File(getFilesDir() + "/" + photosDirName);
            }
            if (folder != null && folder.exists() && folder.isDirectory()) {
                String[] children = folder.list();
                if (children != null && children.length > 0) {
                    for (int i = 0; i < children.length; i++) {
                        // Only direct children are removed; File.delete returns false on a
                        // non-empty subfolder, leaving it in place.
                        new File(folder, children[i]).delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
