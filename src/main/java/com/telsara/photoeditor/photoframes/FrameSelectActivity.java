/*
 * Lists the frames of one category in a two-column grid and starts the crop-then-edit flow when
 * one is tapped. A tap stores the frame's aspect pair and resource id. In an editor flow it then
 * saves the current picture as a JPEG and opens UCropActivity at that ratio. Otherwise it opens a
 * document picker, and the result (request 103) is loaded by Glide into a FrameSelectTarget. A
 * finished crop is decoded into FrameCache, and FrameEditActivity starts under request 153; its
 * successful result is passed back to this screen's caller. The chosen aspect pair is saved across
 * recreation in the instance state bundle.
 */
package com.telsara.photoeditor.photoframes;

import androidx.core.content.ContextCompat;
import common.TimestampHelper;
import effects.EffectsState;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telsara.photoeditor.R;
import com.google.android.gms.ads.AdSize;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import ads.BannerAdLoader;
import collage.CollageState;
import holders.DefaultBitmapHolder;
import holders.SharedBitmapHolder;
import app.torlelin.listeners.DrawTextState;
import edit.EditState;
import base.HostActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import photo.frames.FrameCache;
import photo.frames.FrameCatalog;
import photo.frames.FrameSelectTarget;

public class FrameSelectActivity extends HostActivity implements FrameCatalog {

    public static final int DEFAULT_INDEX = 0;
    public RecyclerView frameList;
    /**
     * frameIds, frameNameIds and frameAspectRatios are chosen together in onCreate and read at the
     * same adapter position.
     */
    public int[] frameIds;
    public int[] frameNameIds;
    /**
     * Each row is an [x, y] pair, so a row of {3, 4} makes the crop ratio 3:4.
     */
    public int[][] frameAspectRatios;
    public int screenWidth = 0;
    /**
     * Crop ratio of the last tapped frame, which stays 1:1 until a tap or a restored state sets
     * it.
     */
    public int aspectX = 1;
    public int aspectY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_frame_select);
        frameList = findViewById(R.id.rec_frame_select);
        // The clicked frame's pair, kept from before a recreation while the picker was open.
        if (savedInstanceState != null) {
            // A missing key falls back to 1.
            aspectX = savedInstanceState.getInt("aspect_x", 1);
            aspectY = savedInstanceState.getInt("aspect_y", 1);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ContextCompat.getColor(FrameSelectActivity.this, R.color.status_bar_color_m));
            } else
                getWindow().setStatusBarColor(ContextCompat.getColor(FrameSelectActivity.this, R.color.black));
        }

        // FrameCache.categoryIndex selects the category, and values outside 0..7 fall back to
        // category 0. In each category the three arrays are read with the same position, so their
        // lengths must match.
        switch (FrameCache.categoryIndex) {
            case 0:
                frameIds = FrameCatalog.CATEGORY_0_FRAME_IDS;
                frameNameIds = FrameCatalog.CATEGORY_0_NAME_IDS;
                frameAspectRatios = FrameCatalog.CATEGORY_0_ASPECT_RATIOS;
                break;
            case 1:
                frameIds = FrameCatalog.CATEGORY_1_FRAME_IDS;
                frameNameIds = FrameCatalog.CATEGORY_1_NAME_IDS;
                frameAspectRatios = FrameCatalog.CATEGORY_1_ASPECT_RATIOS;
                break;
            case 2:
                frameIds = FrameCatalog.CATEGORY_2_FRAME_IDS;
                frameNameIds = FrameCatalog.CATEGORY_2_NAME_IDS;
                frameAspectRatios = FrameCatalog.CATEGORY_2_ASPECT_RATIOS;
                break;
            case 3:
                frameIds = FrameCatalog.CATEGORY_3_FRAME_IDS;
                frameNameIds = FrameCatalog.CATEGORY_3_NAME_IDS;
                frameAspectRatios = FrameCatalog.CATEGORY_3_ASPECT_RATIOS;
                break;
            case 4:
                frameIds = FrameCatalog.CATEGORY_4_FRAME_IDS;
                frameNameIds = FrameCatalog.CATEGORY_4_NAME_IDS;
                frameAspectRatios = FrameCatalog.CATEGORY_4_ASPECT_RATIOS;
                break;
            case 5:
                frameIds = FrameCatalog.CATEGORY_5_FRAME_IDS;
                frameNameIds = FrameCatalog.CATEGORY_5_NAME_IDS;
                frameAspectRatios = FrameCatalog.CATEGORY_5_ASPECT_RATIOS;
                break;
            case 6:
                frameIds = FrameCatalog.CATEGORY_6_FRAME_IDS;
                frameNameIds = FrameCatalog.CATEGORY_6_NAME_IDS;
                frameAspectRatios = FrameCatalog.CATEGORY_6_ASPECT_RATIOS;
                break;
            case 7:
                frameIds = FrameCatalog.CATEGORY_7_FRAME_IDS;
                frameNameIds = FrameCatalog.CATEGORY_7_NAME_IDS;
                frameAspectRatios = FrameCatalog.CATEGORY_7_ASPECT_RATIOS;
                break;
            default:
                frameIds = FrameCatalog.CATEGORY_0_FRAME_IDS;
                frameNameIds = FrameCatalog.CATEGORY_0_NAME_IDS;
                frameAspectRatios = FrameCatalog.CATEGORY_0_ASPECT_RATIOS;
                break;
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Pixel width used to size each grid cell to half the screen.
        screenWidth = size.x;

        // The adapter reads the arrays chosen by the switch above, so it must be created after the
        // switch.
        FrameAdapter frameAdapter = new FrameAdapter(this);
        frameList.setAdapter(frameAdapter);
        // Two columns match the half-width cell size set in onBindViewHolder.
        frameList.setLayoutManager(new GridLayoutManager(this, 2));

        /**Start Banner Ad*/
        try {
            LinearLayout adHolder = findViewById(R.id.ll_banner_ad);
            AdSize adSize;
            try {
                Display adDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                adDisplay.getMetrics(outMetrics);
                // The width in dp is pixels divided by density, truncated by the int cast. For
                // example, 1440 px at density 3.5 gives 411 dp.
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                        (int) (outMetrics.widthPixels / outMetrics.density));
            } catch (Exception e) {
                adSize = AdSize.SMART_BANNER;
            }
            BannerAdLoader.load(this, adHolder, adSize);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the banner container is set to GONE so it takes no layout space.
            findViewById(R.id.ll_banner_ad).setVisibility(View.GONE);
        }
        /**End Banner Ad*/
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the document picker, which is started by a tap outside an editor flow.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                try {
                    // If data is null, getData throws and the outer catch only logs it.
                    final Uri uri = data.getData();
                    try {
                        // Glide decodes the picked image off the main thread and delivers the
                        // bitmap to a FrameSelectTarget built with this screen and the same Uri.
                        Glide
                                .with(getApplicationContext())
                                .load(uri)
                                .asBitmap()
                                .into(new FrameSelectTarget(this, uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                try {
                    // This reads the output Uri extra from the crop result, under the same key
                    // that saveAndStartCrop used for the destination.
                    final Uri resultUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                    // The cropped image is stored in FrameCache.croppedBitmap (the current picture stays as it is). It is also
                    // appended to FrameCache.bitmaps, which the edit screen clears on exit.
                    FrameCache.croppedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    FrameCache.bitmaps.add(FrameCache.croppedBitmap);
                    Intent intent = new Intent(FrameSelectActivity.this, FrameEditActivity.class);
                    // Only the first flag that is set is forwarded, in the same order onClick
                    // checks them. FrameEditActivity uses the flag's presence to return a result
                    // instead of opening the intermediate screen.
                    if (getIntent().getBooleanExtra("is_edit", false))
                        intent.putExtra("is_edit", true);
                    else if (getIntent().getBooleanExtra("is_effects", false))
                        intent.putExtra("is_effects", true);
                    else if (getIntent().getBooleanExtra("is_filters", false))
                        intent.putExtra("is_filters", true);
                    else if (getIntent().getBooleanExtra("is_frames", false))
                        intent.putExtra("is_frames", true);
                    else if (getIntent().getBooleanExtra("is_draw", false))
                        intent.putExtra("is_draw", true);
                    else if (getIntent().getBooleanExtra("is_text", false))
                        intent.putExtra("is_text", true);
                    else if (getIntent().getBooleanExtra("is_sticker", false))
                        intent.putExtra("is_sticker", true);
                    else if (getIntent().getBooleanExtra("is_collage", false))
                        intent.putExtra("is_collage", true);
                    // The edit screen's result comes back as request 153.
                    startActivityForResult(intent, 153);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the cropped image shows a toast and leaves this
                    // screen open.
                    Toast.makeText(FrameSelectActivity.this, getResources().getString(R.string.crop_issue_message), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 153) {
            if (resultCode == RESULT_OK) {
                // The edit screen's data is forwarded unchanged, so its result reaches whoever
                // started this screen.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These pair with the restore in onCreate, so the tapped frame's ratio survives if the
        // activity is recreated while another screen is open.
        outState.putInt("aspect_x", aspectX);
        outState.putInt("aspect_y", aspectY);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Crop output goes in the app's external pictures directory when storage is mounted, else
     * under internal files. The name is "crop_", then TimestampHelper.now(), then ".jpg".
     */
    public Uri newCropOutputUri() {
        String mountedState = Environment.getExternalStorageState();
        File externalTemporaryFile;

        if (Environment.MEDIA_MOUNTED.equals(mountedState)) {
            externalTemporaryFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), new StringBuilder("crop_").append(TimestampHelper.now()).append(".jpg").toString());
        } else {
            externalTemporaryFile = new File(getFilesDir() + "/" + Environment.DIRECTORY_PICTURES, new StringBuilder("crop_").append(TimestampHelper.now()).append(".jpg").toString());
        }
        return Uri.fromFile(externalTemporaryFile);
    }

    /**
     * Uses the same directory choice as newCropOutputUri with the prefix "Frames". It only builds
     * the path and does not create the file.
     */
    public String getFramesFilePath() {
        String mountedState = Environment.getExternalStorageState();
        File externalTemporaryFile;

        if (Environment.MEDIA_MOUNTED.equals(mountedState)) {
            externalTemporaryFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), new StringBuilder("Frames").append(TimestampHelper.now()).append(".jpg").toString());
        } else {
            externalTemporaryFile = new File(getFilesDir() + "/" + Environment.DIRECTORY_PICTURES, new StringBuilder("Frames").append(TimestampHelper.now()).append(".jpg").toString());
        }
        return String.valueOf(externalTemporaryFile);
    }

    /**
     * Writes the bitmap as a JPEG to a new path from getFramesFilePath, then opens UCropActivity
     * on that file with the tapped frame's aspect pair. The crop result returns under
     * UCrop.REQUEST_CROP.
     */
    public void saveAndStartCrop(Bitmap bitmap) {
        File croppedFile = null;
        String path = null;
        try {
            path = getFramesFilePath();
            croppedFile = new File(path);
            // Parent directories are created first. createNewFile returns false if the file
            // already exists, and the stream below overwrites it anyway.
            croppedFile.getParentFile().mkdirs();
            croppedFile.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG quality. A null bitmap throws here and ends in the
            // toast below with no crop started.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(croppedFile);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Without the written picture there is nothing to crop.
            Toast.makeText(FrameSelectActivity.this, getResources().getString(R.string.crop_issue_message), Toast.LENGTH_SHORT).show();
            return;
        }
        path = croppedFile.getPath();
        Uri resultUri = Uri.fromFile(new File(path));
        Uri destinationUri = newCropOutputUri();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The extras are set under uCrop's key strings: the input is the JPEG just written and the
        // output is a fresh "crop_" file.
        bundle.putParcelable("com.yalantis.ucrop.InputUri", resultUri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
        // The int pair is passed as floats, so 3 and 4 become 3.0f and 4.0f.
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", aspectX);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", aspectY);

        intent.setClass(FrameSelectActivity.this, UCropActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    public final class FrameAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;

        public FrameAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_frame_select, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            // Each bind decodes the full frame resource, then extractThumbnail center-crops and
            // scales it to 200 by 200 px.
            frameViewHolder.thumbnailView.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(), frameIds[position]), 200, 200));
            // Each cell is a square half the screen width, for example 540 by 540 on a 1080 px
            // screen, matching the two grid columns.
            frameViewHolder.thumbnailView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 2, screenWidth / 2));
            frameViewHolder.nameView.setText(getResources().getString(frameNameIds[position]));
        }

        @Override
        public int getItemCount() {
            // The count comes from frameIds alone, so the name and aspect arrays must be at least
            // as long.
            return frameIds.length;
        }

        public final class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView thumbnailView;
            public TextView nameView;

            public FrameViewHolder(View view) {
                super(view);
                thumbnailView = view.findViewById(R.id.iv_row_frame_thumbnail);
                nameView = view.findViewById(R.id.tv_row_frame_name);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The aspect pair and resource id are stored before branching, so the crop ratio
                // and the frame FrameEditActivity loads both come from this tapped frame.
                aspectX = frameAspectRatios[getAdapterPosition()][0];
                aspectY = frameAspectRatios[getAdapterPosition()][1];
                FrameCache.frameResId = frameIds[getAdapterPosition()];
                // In an editor flow, DefaultBitmapHolder.bitmap is copied to that flow's slot and cropped directly.
                // Only the first matching flag applies.
                if (getIntent().getBooleanExtra("is_edit", false)) {
                    EditState.bitmap = DefaultBitmapHolder.bitmap;
                    saveAndStartCrop(EditState.bitmap);
                } else if (getIntent().getBooleanExtra("is_effects", false)) {
                    EffectsState.bitmap = DefaultBitmapHolder.bitmap;
                    saveAndStartCrop(EffectsState.bitmap);
                } else if (getIntent().getBooleanExtra("is_filters", false)) {
                    SharedBitmapHolder.bitmap = DefaultBitmapHolder.bitmap;
                    saveAndStartCrop(SharedBitmapHolder.bitmap);
                } else if (getIntent().getBooleanExtra("is_frames", false)) {
                    FrameCache.previewBitmap = DefaultBitmapHolder.bitmap;
                    saveAndStartCrop(FrameCache.previewBitmap);
                } else if (getIntent().getBooleanExtra("is_draw", false)) {
                    DrawTextState.drawBitmap = DefaultBitmapHolder.bitmap;
                    saveAndStartCrop(DrawTextState.drawBitmap);
                } else if (getIntent().getBooleanExtra("is_text", false)) {
                    DrawTextState.textBitmap = DefaultBitmapHolder.bitmap;
                    saveAndStartCrop(DrawTextState.textBitmap);
                } else if (getIntent().getBooleanExtra("is_sticker", false)) {
                    TimestampHelper.stickerBitmap = DefaultBitmapHolder.bitmap;
                    saveAndStartCrop(TimestampHelper.stickerBitmap);
                } else if (getIntent().getBooleanExtra("is_collage", false)) {
                    CollageState.bitmap = DefaultBitmapHolder.bitmap;
                    saveAndStartCrop(CollageState.bitmap);
                } else {
                    // Outside an editor flow the user picks a picture, and it returns under
                    // request 103.
                    Intent pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    pickIntent.setType("image/*");
                    pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});
                    startActivityForResult(pickIntent, 103);
                }
            }
        }
    }
}
