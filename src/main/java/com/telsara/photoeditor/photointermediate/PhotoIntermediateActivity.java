/*
 * Displays the picture being edited and serves as the hub for the editing tools and for saving.
 * The working image lives in the static DefaultBitmapHolder.bitmap. onCreate copies it from a
 * tool's static holder, chosen by the first is_* extra. Each tool button starts a tool with that
 * same extra under request code 101, and a RESULT_OK reply copies the matching holder back and
 * redraws the view. Saving shows the interstitial if one is set, otherwise it writes the bitmap as
 * a JPEG: through MediaStore on API 29 and up, or to a public Pictures file after a storage
 * permission check below that. Back and up both ask for confirmation first.
 */
package com.telsara.photoeditor.photointermediate;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import dialog.DialogBuilder;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.torlelin.TorleLinParentActivity;
import com.telsara.photoeditor.photoedit.PhotoEditParentActivity;
import com.telsara.photoeditor.photoeffects.PhotoEffectsEditActivity;
import com.telsara.photoeditor.photofilters.PhotoFilterEditActivity;
import com.telsara.photoeditor.photoframes.FramesMainCategoryActivity;
import com.telsara.photoeditor.photosave.PhotoFailedActivity;
import com.telsara.photoeditor.photosave.PhotoSavedActivity;
import com.telsara.photoeditor.photosticker.StickerParentActivity;
import com.telsara.photoeditor.phototext.PhotoTextParentActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.torlelin.listeners.DrawTextState;

import androidx.core.app.ActivityCompat;

import compat.ColorHelper;
import androidx.core.content.FileProvider;

import holders.DefaultBitmapHolder;
import holders.SharedBitmapHolder;

import effects.EffectsState;
import common.TimestampHelper;

import base.HostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import collage.CollageState;

import photo.frames.FrameCache;

import edit.EditState;

import callbacks.AdLoadCallback;
import ads.AdInitListener;
import app.convert.listeners.PermissionRequestListener;
import callbacks.ScanCompletedListener;

/**
 *Photo Intermediate Activity - shows the selected picture and all the tools available to edit it
 *
 **/

public class PhotoIntermediateActivity extends HostActivity implements View.OnClickListener {

    /**
     * Shows DefaultBitmapHolder.bitmap; refreshed in onCreate and after each tool result.
     */
    public ImageView pictureView;

    /**
     * Tool buttons, each sent to onClick and told apart by view id.
     */
    public LinearLayout filterLayout, effectsLayout, drawLayout, textLayout, editLayout, stickerLayout, framesLayout;

    /**
     * Never assigned in this class. While it is null, saving goes straight to saveAndOpenResult;
     * otherwise the ad is shown instead.
     */
    public InterstitialAd interstitialAd;

    /** The file written by the last save below API 29, for the media scan. */
    public String savedFilePath;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_photo_intermediate);

        pictureView = findViewById(R.id.iv_picture);

        LinearLayout llToolbarParent = findViewById(R.id.ll_tool_bar_parent);

        filterLayout = findViewById(R.id.ll_filter);
        effectsLayout = findViewById(R.id.ll_effects);
        drawLayout = findViewById(R.id.ll_draw);
        textLayout = findViewById(R.id.ll_text);
        editLayout = findViewById(R.id.ll_edit);
        stickerLayout = findViewById(R.id.ll_sticker);
        framesLayout = findViewById(R.id.ll_frames);

        Toolbar selectionToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(selectionToolbar);

        setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();

        // Same status bar rule as the frame category screen: API 23 and up get status_bar_color_m,
        // API 21 and 22 get black, and older versions keep the theme color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }

        }



        // Every tool button shares this activity's onClick, which dispatches on the view id.
        filterLayout.setOnClickListener(this);

        effectsLayout.setOnClickListener(this);

        drawLayout.setOnClickListener(this);

        textLayout.setOnClickListener(this);

        editLayout.setOnClickListener(this);

        stickerLayout.setOnClickListener(this);

        framesLayout.setOnClickListener(this);



        // Picks the starting bitmap from the first set "is_*" flag, checked in this order. If no
        // flag is set, DefaultBitmapHolder.bitmap keeps whatever it already held.
        if(getIntent().getBooleanExtra("is_edit", false)) {

            DefaultBitmapHolder.bitmap = EditState.bitmap;

        } else
        if(getIntent().getBooleanExtra("is_effects", false)) {

            DefaultBitmapHolder.bitmap = EffectsState.bitmap;
        } else
        if(getIntent().getBooleanExtra("is_filters", false)) {

            DefaultBitmapHolder.bitmap = SharedBitmapHolder.bitmap;
        } else
        if(getIntent().getBooleanExtra("is_frames", false)) {

            DefaultBitmapHolder.bitmap = FrameCache.previewBitmap;
        } else
        if(getIntent().getBooleanExtra("is_draw", false)) {

            DefaultBitmapHolder.bitmap = DrawTextState.drawBitmap;
        } else
        if(getIntent().getBooleanExtra("is_text", false)) {

            DefaultBitmapHolder.bitmap = DrawTextState.textBitmap;
        } else
        if(getIntent().getBooleanExtra("is_sticker", false)) {

            DefaultBitmapHolder.bitmap = TimestampHelper.stickerBitmap;
        } else
        if(getIntent().getBooleanExtra("is_collage", false)) {

            DefaultBitmapHolder.bitmap = CollageState.bitmap;
        }

        // If the chosen holder is null, or no flag matched and nothing was stored earlier, the
        // view shows no image.
        pictureView.setImageBitmap(DefaultBitmapHolder.bitmap);


        // Ad SDK setup and interstitial loading start together. The load outcome goes to
        // AdLoadCallback, which is given this activity.
        MobileAds.initialize(PhotoIntermediateActivity.this, new AdInitListener());

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(PhotoIntermediateActivity.this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                new AdLoadCallback(PhotoIntermediateActivity.this));

    }



    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Adds the save action; returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.menu_save, menu);

        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up goes through the same exit confirmation as back instead of finishing directly.
        if(id == android.R.id.home) {

            confirmExit();

        }

        if(id == R.id.action_save) {

            // From API 29, inserting into MediaStore needs no storage permission, so saving goes
            // ahead at once.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                if(interstitialAd != null) {

                    interstitialAd.show(PhotoIntermediateActivity.this);

                } else {

                    saveAndOpenResult();
                }

            } else {

                String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };

                // Below API 29 the file is written to public storage, which needs
                // WRITE_EXTERNAL_STORAGE.
                boolean permissionMissing = androidx.core.content.ContextCompat.checkSelfPermission(PhotoIntermediateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

                if(permissionMissing) {

                    // True after an earlier denial without "don't ask again". In that case an
                    // explanation dialog comes first, and its positive button is handed the same
                    // permission list.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(PhotoIntermediateActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if(showRationale) {

                        DialogBuilder permissionDialogBuilder = new DialogBuilder(PhotoIntermediateActivity.this, 0);

                        String hintText = getResources().getString(R.string.write_storage_permission_hint);

                        permissionDialogBuilder.setMessage(hintText);
                        permissionDialogBuilder.setTitle(getResources().getString(R.string.permission_text));
                        permissionDialogBuilder.setPositiveButton(getResources().getText(R.string.proceed_text), new PermissionRequestListener(PhotoIntermediateActivity.this, permissions));
                        permissionDialogBuilder.show();

                    } else {

                        // 202 is matched in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(PhotoIntermediateActivity.this, permissions, 202);

                    }

                } else {

                    if(interstitialAd != null) {

                        interstitialAd.show(PhotoIntermediateActivity.this);

                    } else {

                        saveAndOpenResult();
                    }
                }
            }
        }


        // Both handled items still reach the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 202) {

            // Only the first result is checked, since the request holds a single permission. An
            // empty array, as when the request is interrupted, counts as a denial and shows the
            // hint.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (interstitialAd != null) {

                    interstitialAd.show(PhotoIntermediateActivity.this);

                } else {

                    saveAndOpenResult();
                }

            } else {

                Toast.makeText(this, getResources().getString(R.string.write_storage_permission_hint), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public final void onBackPressed() {

        // The superclass is not called, so back alone never closes the screen; it only opens the
        // exit dialog.
        confirmExit();
    }



    /**
     * Writes the bitmap as a JPEG at quality 95 into a subfolder of Pictures and returns a Uri for
     * it. It returns null when the target could not be created, or, below API 29, when any step
     * fails. On API 29 and up, an exception from compressing or closing is thrown to the caller.
     */
    public final Uri saveBitmapToGallery(Bitmap finalPictureBitmap) throws IOException {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // The name is IMG_ plus yyyy_MM_dd_HH_mm_ss plus .jpeg, so two saves within the same
            // second get the same display name.
            String fileName = "IMG_" + (new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH)
                    .format(new GregorianCalendar().getTimeInMillis())) + ".jpeg";

            ContentResolver resolver = getContentResolver();
            ContentValues imageDetails = new ContentValues();

            imageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            imageDetails.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // RELATIVE_PATH places the entry in its own subfolder under Pictures without direct
            // file access.
            imageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
                    + File.separator + "BrightleafPhotoEditor");

            Uri imageUri = null;

            OutputStream imageOutStream = null;

            // A failed insert or stream open returns null, which saveAndOpenResult treats as a
            // failed save.
            try {

                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageDetails);

                imageOutStream = getContentResolver().openOutputStream(imageUri);

            } catch (Exception saveException) {

                return null;
            }



            try {

                finalPictureBitmap.compress(Bitmap.CompressFormat.JPEG, 95, imageOutStream);
            } finally {

                imageOutStream.close();
            }

            return imageUri;

        } else {

            try {

                File storageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                        + File.separator + "BrightleafPhotoEditor");


                // Creates Pictures and the subfolder if they are missing. If that fails, opening
                // the output stream below throws and the method returns null.
                if (!storageDirectory.exists()) {

                    storageDirectory.mkdirs();
                }

                String imageName = "IMG_" + (new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH)
                        .format(new GregorianCalendar().getTimeInMillis())) + ".jpeg";


                File imageOutFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                        + File.separator + "BrightleafPhotoEditor",
                        imageName);
                // Stored before writing so saveAndOpenResult can give the media scanner a real
                // file path.
                savedFilePath = imageOutFile.getAbsolutePath();


                OutputStream imageOutStream = null;

                // FileOutputStream replaces any existing file with the same name, e.g. one saved
                // in the same second.
                imageOutStream = new FileOutputStream(imageOutFile);

                Uri resultImageUri = null;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    resultImageUri = FileProvider.getUriForFile(PhotoIntermediateActivity.this,
                            (getPackageName() + ".com.telsara.photoeditor.provider"),
                            imageOutFile);

                } else {

                    resultImageUri = Uri.fromFile(imageOutFile);
                }


                try {

                    finalPictureBitmap.compress(Bitmap.CompressFormat.JPEG, 95, imageOutStream);

                } finally {

                    imageOutStream.close();
                }

                return resultImageUri;

            } catch (Exception e) {

                e.printStackTrace();

                return null;
            }

        }


    }


    /**
     * Saves the current working bitmap and moves to the saved screen with the resulting Uri. It
     * moves to the failure screen instead when the Uri is null or saving throws. This activity
     * finishes in every case.
     */
    public final void saveAndOpenResult() {

        Bitmap finalPictureBitmap = DefaultBitmapHolder.bitmap;

        try {

            Uri finalPictureUri = saveBitmapToGallery(finalPictureBitmap);

            if(finalPictureUri != null) {

                // From API 29 the MediaStore insert already indexes the image, so only file saves
                // need a scan. A scan error is logged and does not stop the success path.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                    // The file's own path: a FileProvider Uri's path is not one.
                    try {
                        MediaScannerConnection.scanFile(PhotoIntermediateActivity.this, new String[]{ savedFilePath }, null, new ScanCompletedListener());
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }


                Intent photoSavedIntent = new Intent(PhotoIntermediateActivity.this, PhotoSavedActivity.class);
                // The saved image's Uri travels as the intent data: a content Uri on API 24 and
                // up, a file Uri below that.
                photoSavedIntent.setData(finalPictureUri);


                startActivity(photoSavedIntent);

                finish();


            } else {

                Intent photoSaveFailedIntent = new Intent(PhotoIntermediateActivity.this, PhotoFailedActivity.class);
                startActivity(photoSaveFailedIntent);

                finish();
            }
        } catch (Exception e) {

            Intent photoSaveFailedIntent = new Intent(PhotoIntermediateActivity.this, PhotoFailedActivity.class);
            startActivity(photoSaveFailedIntent);

            finish();
        }

    }

    public static final int NO_RESULT_CODE = 0;


    /**
     * Asks before leaving. Proceed closes with RESULT_OK, and cancel only dismisses the dialog.
     */
    public final void confirmExit() {

        DialogBuilder confirmExitDialogBuilder = new DialogBuilder(PhotoIntermediateActivity.this, 0);

        confirmExitDialogBuilder.setTitle(getResources().getString(R.string.exit_session_title));
        confirmExitDialogBuilder.setMessage(getResources().getString(R.string.exit_session_message));

        confirmExitDialogBuilder.setPositiveButton(getResources().getString(R.string.proceed_text), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // An empty intent, so no is_* flag is returned when leaving this way.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        confirmExitDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel_text), new DismissClickListener());

        confirmExitDialogBuilder.show();
    }


    @Override
    public void onClick(View view) {

        // Every tool goes through startToolWithExtra, which adds the current flag and uses request
        // code 101.
        switch (view.getId()) {

            case R.id.ll_edit:

                startToolWithExtra(new Intent(PhotoIntermediateActivity.this, PhotoEditParentActivity.class));

                break;

            case R.id.ll_effects:

                startToolWithExtra(new Intent(PhotoIntermediateActivity.this, PhotoEffectsEditActivity.class));

                break;

            case R.id.ll_filter:

                startToolWithExtra(new Intent(PhotoIntermediateActivity.this, PhotoFilterEditActivity.class));

                break;

            case R.id.ll_frames:

                startToolWithExtra(new Intent(PhotoIntermediateActivity.this, FramesMainCategoryActivity.class));

                break;

            case R.id.ll_draw:

                startToolWithExtra(new Intent(PhotoIntermediateActivity.this, TorleLinParentActivity.class));

                break;

            case R.id.ll_text:

                startToolWithExtra(new Intent(PhotoIntermediateActivity.this, PhotoTextParentActivity.class));

                break;

            case R.id.ll_sticker:

                startToolWithExtra(new Intent(PhotoIntermediateActivity.this, StickerParentActivity.class));

                break;

        }

    }


    /**
     * Copies the first is_* flag of this activity's own intent onto the tool intent and starts it
     * under request code 101. Here draw, text and sticker are checked before frames, unlike
     * onCreate, which matters only when several flags are set. If none is set, no activity is
     * started.
     */
    public final void startToolWithExtra(Intent toolsIntent) {

        if (getIntent().getBooleanExtra("is_edit", false)) {

            toolsIntent.putExtra("is_edit", true);

            startActivityForResult(toolsIntent, 101);

        } else
        if (getIntent().getBooleanExtra("is_effects", false)) {

            toolsIntent.putExtra("is_effects", true);

            startActivityForResult(toolsIntent, 101);

        } else
        if (getIntent().getBooleanExtra("is_filters", false)) {

            toolsIntent.putExtra("is_filters", true);

            startActivityForResult(toolsIntent, 101);

        } else
        if (getIntent().getBooleanExtra("is_draw", false)) {

            toolsIntent.putExtra("is_draw", true);

            startActivityForResult(toolsIntent, 101);

        } else
        if (getIntent().getBooleanExtra("is_text", false)) {

            toolsIntent.putExtra("is_text", true);

            startActivityForResult(toolsIntent, 101);

        } else
        if (getIntent().getBooleanExtra("is_sticker", false)) {

            toolsIntent.putExtra("is_sticker", true);

            startActivityForResult(toolsIntent, 101);

        } else
        if (getIntent().getBooleanExtra("is_frames", false)) {

            toolsIntent.putExtra("is_frames", true);

            startActivityForResult(toolsIntent, 101);

        } else
        if(getIntent().getBooleanExtra("is_collage", false)) {

            toolsIntent.putExtra("is_collage", true);

            startActivityForResult(toolsIntent, 101);
        }


    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 101 covers every tool started by startToolWithExtra, including the frames flow. There,
        // FrameSelectActivity's reply is passed back unchanged through FramesMainCategoryActivity.
        if (requestCode == 101) {

            if (resultCode == RESULT_OK && data != null) {

                // The flag is read from the returned intent, not this activity's own. A reply with
                // none of these flags leaves the bitmap as it was, though the view is still
                // redrawn.
                if(data.getBooleanExtra("is_edit", false)) {

                    DefaultBitmapHolder.bitmap = EditState.bitmap;

                } else
                if(data.getBooleanExtra("is_effects", false)) {

                    DefaultBitmapHolder.bitmap = EffectsState.bitmap;
                } else
                if(data.getBooleanExtra("is_filters", false)) {

                    DefaultBitmapHolder.bitmap = SharedBitmapHolder.bitmap;
                } else
                if(data.getBooleanExtra("is_frames", false)) {

                    DefaultBitmapHolder.bitmap = FrameCache.previewBitmap;
                } else
                if(data.getBooleanExtra("is_draw", false)) {

                    DefaultBitmapHolder.bitmap = DrawTextState.drawBitmap;
                } else
                if(data.getBooleanExtra("is_text", false)) {

                    DefaultBitmapHolder.bitmap = DrawTextState.textBitmap;
                } else
                if(data.getBooleanExtra("is_sticker", false)) {

                    DefaultBitmapHolder.bitmap = TimestampHelper.stickerBitmap;
                }

                pictureView.setImageBitmap(DefaultBitmapHolder.bitmap);



            }

        } else
        if(requestCode == 111) {

            // A RESULT_OK under 111 closes this screen with RESULT_OK and an empty intent.
            if(resultCode == RESULT_OK) {

                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);

                finish();
            }
        }
    }
}
