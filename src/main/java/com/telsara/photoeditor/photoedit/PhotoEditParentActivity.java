/*
 * Editing hub that shows the working picture and launches the tool screens. onCreate resets
 * EditState.history, then fills EditState.bitmap from one of several intent flags or, when none is
 * set, loads the intent's data URI with Glide into a BitmapLoadTarget. displayResult stores the
 * picture as both current and original and closes the progress dialog. Tool screens are started
 * for request 101 and report only a result code, after which onActivityResult pushes
 * EditState.bitmap onto the history; crops go through UCropActivity and push the cropped bitmap
 * the same way. Undo pops the history, and accept either returns RESULT_OK or opens
 * PhotoIntermediateActivity depending on how the hub was started.
 */
package com.telsara.photoeditor.photoedit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.torlelin.listeners.DrawTextState;

import dialog.DialogBuilder;

import com.bumptech.glide.Glide;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import compat.ColorHelper;

import holders.DefaultBitmapHolder;
import holders.SharedBitmapHolder;

import effects.EffectsState;
import common.TimestampHelper;

import base.HostActivity;

import java.io.File;
import java.io.FileOutputStream;

import collage.CollageState;

import photo.frames.FrameCache;

import edit.BitmapLoadTarget;
import edit.EditState;

/**
 * Hub for the edit tools. Each tool writes EditState.bitmap and returns. Every accepted
 * result is pushed onto EditState.history for undo, and originalBitmap is the floor undo returns
 * to.
 */
public class PhotoEditParentActivity extends HostActivity implements View.OnClickListener
{
    public ImageView pictureView;
    public LinearLayout editToolsParent;

    public RelativeLayout brightnessLayout;
    public RelativeLayout contrastLayout;
    public RelativeLayout cropLayout;
    public RelativeLayout rotateLayout;
    public RelativeLayout flipLayout;
    public RelativeLayout exposureLayout;
    public RelativeLayout saturateLayout;
    public RelativeLayout gammaLayout;
    public RelativeLayout sharpenLayout;

    public ProgressDialog progressDialog;

    public Menu optionsMenu;
    public MenuItem undoItem;

    /**
     * Written on every displayResult call and read only by undo once the history is empty; tool
     * results and crops leave it unchanged.
     */
    public Bitmap originalBitmap = null;
    /**
     * Set only when the image came from the intent data or after a successful crop. Other entry
     * paths leave it null. The next crop falls back on it only when there is no current picture.
     */
    public Uri inputUri = null;

    // VARIABLES FOR CHOICES CHOICE OF EDITING
    public static final int DEFAULT_CHOICE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_photo_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        
        pictureView = findViewById(R.id.iv_picture);

        brightnessLayout = findViewById(R.id.ll_brightness);
        contrastLayout = findViewById(R.id.ll_contrast);
        cropLayout = findViewById(R.id.ll_crop);
        rotateLayout = findViewById(R.id.ll_rotate);
        flipLayout = findViewById(R.id.ll_flip);
        exposureLayout = findViewById(R.id.ll_exposure);
        saturateLayout = findViewById(R.id.ll_saturate);
        gammaLayout = findViewById(R.id.ll_gamma);
        sharpenLayout = findViewById(R.id.ll_sharpen);

        // Holds the tool buttons; displayResult makes it visible once a picture is in place.
        editToolsParent = findViewById(R.id.ll_edit_tools_parent);

        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // Creating the Material Lollipop Status Bar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            else
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
        }

        // Setting onClick handler to respective layouts --->
        brightnessLayout.setOnClickListener(this);
        contrastLayout.setOnClickListener(this);
        cropLayout.setOnClickListener(this);
        rotateLayout.setOnClickListener(this);
        flipLayout.setOnClickListener(this);
        exposureLayout.setOnClickListener(this);
        saturateLayout.setOnClickListener(this);
        gammaLayout.setOnClickListener(this);
        sharpenLayout.setOnClickListener(this);

        // Initializing a ProgressDialog and setting a message to it and displaying it
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.processing_image_hint));
        // In this class only displayResult dismisses the dialog; each flag branch below calls it
        // directly.
        progressDialog.show();
        // Taps outside the dialog can't close it early.
        progressDialog.setCanceledOnTouchOutside(false);

        // history is a static list that outlives this screen, so entries from an earlier session
        // are dropped before the new picture is set.
        if(!EditState.history.isEmpty())
            EditState.history.clear();

        // Set the respective image sent by the calling activity --->
        if(getIntent().
                getBooleanExtra("is_edit", false))
        {
            // Flags are checked in this order and the first true one wins. Source flags copy
            // DefaultBitmapHolder.bitmap into that feature's holder. The "home" flags
            // instead reuse the EditState.bitmap that the child screen already set.
            EditState.bitmap = DefaultBitmapHolder.bitmap;
            displayResult(EditState.bitmap);
        }
        else if(getIntent().getBooleanExtra("is_effects", false))
        {
            // displayResult also writes EditState.bitmap, so each source flag leaves the same
            // picture in both its own holder and EditState.bitmap.
            EffectsState.bitmap = DefaultBitmapHolder.bitmap;
            displayResult(EffectsState.bitmap);
        }
        else if(getIntent().getBooleanExtra("is_filters", false))
        {
            SharedBitmapHolder.bitmap = DefaultBitmapHolder.bitmap;
            displayResult(SharedBitmapHolder.bitmap);
        }
        else if(getIntent().getBooleanExtra("is_frames", false))
        {
            FrameCache.previewBitmap =  DefaultBitmapHolder.bitmap;
            displayResult(FrameCache.previewBitmap);
        }
        else if(getIntent().getBooleanExtra("is_draw", false))
        {
            DrawTextState.drawBitmap = DefaultBitmapHolder.bitmap;
            displayResult(DrawTextState.drawBitmap);
        }
        else if(getIntent().getBooleanExtra("is_text", false))
        {
            DrawTextState.textBitmap = DefaultBitmapHolder.bitmap;
            displayResult(DrawTextState.textBitmap);
        }
        else if(getIntent().getBooleanExtra("is_sticker", false))
        {
            TimestampHelper.stickerBitmap = DefaultBitmapHolder.bitmap;
            displayResult(TimestampHelper.stickerBitmap);
        }
        else if(getIntent().getBooleanExtra("is_collage", false))
        {
            CollageState.bitmap = DefaultBitmapHolder.bitmap;
            displayResult(CollageState.bitmap);
        }
        else if(getIntent().getBooleanExtra("is_rotate_home", false))
        {
            // The child screen wrote EditState.bitmap before starting this one. Through
            // displayResult it also becomes originalBitmap.
            displayResult(EditState.bitmap);
        }
        else if(getIntent().getBooleanExtra("is_flip_home", false))
        {
            // Same reuse of EditState.bitmap as the rotate case; the flip screen sets this flag
            // when it was opened with is_home_edit_flip.
            displayResult(EditState.bitmap);
        }
        else if(getIntent().getBooleanExtra("is_brightness_home", false))
        {
            // Set by the adjust screen when it was opened with is_home_edit_brightness.
            displayResult(EditState.bitmap);
        }
        else if(getIntent().getBooleanExtra("is_contrast_home", false))
        {
            // Set by the adjust screen when it was opened with is_home_edit_contrast.
            displayResult(EditState.bitmap);
        }
        else
        {
            // Getting the Image Uri sent from the previous Activity using getData method
            inputUri = getIntent().getData();

            // Loading the Image into the ImageView of the current layout using Glide and setting it to an Asynchronous Task --->
            try
            {
                // Glide is used for Image Loading --->
                Glide.with(this)
                        .load(inputUri)
                        .asBitmap()
                        .into(new BitmapLoadTarget(this));
            }
            catch(Exception e)
            {
                // Failures here are only logged; nothing in this method dismisses the progress
                // dialog on that path.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_undo_accept, menu);

        undoItem = optionsMenu.findItem(R.id.action_undo);
        // Undo is offered only while the history has entries.
        undoItem.setVisible(EditState.history.size() != 0);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            // A non-empty history means accepted edits would be lost, so leaving asks first;
            // otherwise the screen closes directly.
            if(EditState.history.size() != 0)
                showExitDialog();
            else
                finish();
        }

        if (id == R.id.action_undo)
        {
            try
            {
                // The top of the history is the picture now shown, so undo drops it and shows what
                // lies beneath. Example: history [A, B] shows B; one undo leaves [A] and shows A;
                // a second leaves [] and shows originalBitmap with undo hidden.
                if(EditState.history.size() > 0)
                {
                    EditState.history.remove(EditState.history.size() - 1);
                    if (EditState.history.size() == 0)
                    {
                        EditState.bitmap =
                                originalBitmap;
                        undoItem.setVisible(false);
                    }
                    else
                        EditState.bitmap =
                                EditState.history.get(EditState.history.size() - 1);

                    pictureView.setImageBitmap(EditState.bitmap);
                }
                else
                {
                    // An undo tap with an empty history only hides the item.
                    undoItem.setVisible(false);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (id == R.id.action_accept)
        {
            try
            {
                Intent intent = new Intent(PhotoEditParentActivity.this, PhotoIntermediateActivity.class);
                // is_edit is sent on both paths below: as result data for a source-flag caller, or
                // as the start extra of PhotoIntermediateActivity.
                intent.putExtra("is_edit", true);

                // A source flag gets RESULT_OK with this intent as data; entry from a data URI or
                // a home flag starts PhotoIntermediateActivity under request 111 instead.
                if(getIntent().getBooleanExtra("is_edit", false) ||
                        getIntent().getBooleanExtra("is_effects", false)  ||
                        getIntent().getBooleanExtra("is_filters", false)  ||
                        getIntent().getBooleanExtra("is_frames", false)  ||
                        getIntent().getBooleanExtra("is_draw", false)  ||
                        getIntent().getBooleanExtra("is_text", false)  ||
                        getIntent().getBooleanExtra("is_sticker", false) ||
                        getIntent().getBooleanExtra("is_collage", false)
                        )
                {
                    setResult(Activity.RESULT_OK, intent);
                }
                else
                    startActivityForResult(intent, 111);

                // Both paths close the hub right after.
                finish();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    // Returning the results from the sub Activities -->
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Rotate, flip and the filter screens all use 101, and each has already stored its
            // result in EditState.bitmap.
            case 101:
                if(resultCode == RESULT_OK)
                {
                    try
                    {
                        // The child screens shown here write EditState.bitmap before their
                        // RESULT_OK, so nothing is read from data.
                        pictureView.setImageBitmap(EditState.bitmap);

                        // Pushing after each accepted tool keeps the history top equal to the
                        // shown picture, which undo relies on.
                        EditState.history.add(EditState.bitmap);

                        // undoItem is null until onCreateOptionsMenu has run, so it is looked up
                        // from optionsMenu when missing.
                        if (undoItem == null)
                            undoItem = optionsMenu.findItem(R.id.action_undo);

                        undoItem.setVisible(true);
                    }
                    catch(Exception e)
                    {
                        // Do nothing
                    }
                }
                break;

            case 111:
                // Passes PhotoIntermediateActivity's RESULT_OK on to the caller of this hub and
                // closes it.
                if(resultCode == RESULT_OK)
                {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;

            case UCrop.REQUEST_CROP:
                if(resultCode == RESULT_OK)
                {
                    if (data != null)
                    {
                        // UCrop reports the cropped file under this key, the same key used for the
                        // output URI in the crop request.
                        Uri uri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                        if (uri != null)
                        {
                            try
                            {
                                // The fallback input of a later crop is then the cropped file
                                // rather than the first input.
                                inputUri = uri;

                                // The cropped image is also kept in FrameCache.croppedBitmap.
                                FrameCache.croppedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                                // The decoded crop becomes the current picture and a history
                                // entry, so undo can step back past it.
                                EditState.bitmap = FrameCache.croppedBitmap;

                                EditState.history.add(EditState.bitmap);

                                pictureView.setImageBitmap(EditState.bitmap);

                                // The item is shown only when the menu has already been built.
                                if (undoItem != null)
                                    undoItem.setVisible(true);
                            }
                            catch (Exception e)
                            {
                                // A decode failure, a missing output URI and missing data all end
                                // in the same toast, with EditState.bitmap and the history
                                // unchanged.
                                Toast.makeText(this, getResources().getString(R.string.crop_issue_message), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                            Toast.makeText(this, getResources().getString(R.string.crop_issue_message), Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(this, getResources().getString(R.string.crop_issue_message), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // Handling OnClick Events --->
    @Override
    public void onClick(View v)
    {
        // Each tool opens under request 101; the adjust screens differ only in edit_choice 0 to 5,
        // which PhotoCommonEditActivity maps to a filter.
        switch(v.getId())
        {
            case R.id.ll_brightness:
                Intent brightnessIntent = new Intent(PhotoEditParentActivity.this, PhotoCommonEditActivity.class);
                brightnessIntent.putExtra("edit_choice", 0);
                startActivityForResult(brightnessIntent, 101);
                break;

            case R.id.ll_contrast:
                Intent contrastIntent = new Intent(PhotoEditParentActivity.this, PhotoCommonEditActivity.class);
                contrastIntent.putExtra("edit_choice", 1);
                startActivityForResult(contrastIntent, 101);
                break;

            case R.id.ll_crop:
                Uri outputUri;
                // Starts as inputUri, which may be null, and is replaced below when the current
                // picture can be written to a file.
                Uri inputUriCrop = inputUri;

                // Output file goes to external storage when mounted, else to internal storage
                if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                    outputUri = Uri.fromFile(new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "crop_" + TimestampHelper.now() + ".jpg"));
                else
                    outputUri = Uri.fromFile(new File(this.getFilesDir() + "/" + Environment.DIRECTORY_PICTURES, "crop_" + TimestampHelper.now() + ".jpg"));

                // The crop starts from the picture as it is now, edits of this session included;
                // inputUri alone is null when the hub was opened by a flag.
                if(EditState.bitmap != null)
                {
                    try
                    {
                        // The source PNG sits beside the crop output so both land in the same
                        // pictures folder; mkdirs creates that folder if it is missing.
                        File sourceFile = new File(new File(outputUri.getPath()).getParentFile(), "crop_source_" + TimestampHelper.now() + ".png");
                        sourceFile.getParentFile().mkdirs();
                        FileOutputStream sourceStream = new FileOutputStream(sourceFile);
                        // PNG is lossless, so the quality value 100 has no effect and the crop
                        // starts from the exact pixels.
                        EditState.bitmap.compress(Bitmap.CompressFormat.PNG, 100, sourceStream);
                        sourceStream.close();
                        inputUriCrop = Uri.fromFile(sourceFile);
                    }
                    catch (Exception e)
                    {
                        // If writing fails, inputUriCrop keeps the value of inputUri.
                        e.printStackTrace();
                    }
                }

                Intent cropIntent = new Intent();

                Bundle bundle = new Bundle();
                // These are the extra keys UCropActivity reads. The input is null only when there
                // is no current picture and inputUri was never set.
                bundle.putParcelable("com.yalantis.ucrop.InputUri", inputUriCrop);
                bundle.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);

                // The activity is named directly and gets its input and output only through the
                // bundle above.
                cropIntent.setClass(this, UCropActivity.class);
                cropIntent.putExtras(bundle);

                // Now Crop and get the result !!
                this.startActivityForResult(cropIntent, UCrop.REQUEST_CROP);
                break;

            case R.id.ll_rotate:
                Intent rotateIntent = new Intent(PhotoEditParentActivity.this, PhotoEditRotateActivity.class);
                startActivityForResult(rotateIntent, 101);
                break;

            case R.id.ll_flip:
                Intent flipIntent = new Intent(PhotoEditParentActivity.this, PhotoEditFlipActivity.class);
                // The flip screen reads EditState.bitmap itself, so only the request code is
                // passed.
                startActivityForResult(flipIntent, 101);
                break;

            case R.id.ll_exposure:
                Intent exposureIntent = new Intent(PhotoEditParentActivity.this, PhotoCommonEditActivity.class);
                exposureIntent.putExtra("edit_choice", 2);
                startActivityForResult(exposureIntent, 101);
                break;

            case R.id.ll_saturate:
                Intent saturateIntent = new Intent(PhotoEditParentActivity.this, PhotoCommonEditActivity.class);
                saturateIntent.putExtra("edit_choice", 3);
                startActivityForResult(saturateIntent, 101);
                break;

            case R.id.ll_gamma:
                Intent gammaIntent = new Intent(PhotoEditParentActivity.this, PhotoCommonEditActivity.class);
                gammaIntent.putExtra("edit_choice", 4);
                startActivityForResult(gammaIntent, 101);
                break;

            case R.id.ll_sharpen:
                Intent sharpenIntent = new Intent(PhotoEditParentActivity.this, PhotoCommonEditActivity.class);
                sharpenIntent.putExtra("edit_choice", 5);
                startActivityForResult(sharpenIntent, 101);
                break;
        }
    }

    /**
     * Adopts a newly loaded picture as both the current picture and the undo floor, shows the
     * tools and closes the progress dialog. Calling it again moves the undo floor to the new
     * bitmap.
     */
    public final void displayResult(Bitmap bitmap)
    {
        EditState.bitmap = bitmap;
        originalBitmap = bitmap;

        pictureView.setImageBitmap(bitmap);
        editToolsParent.setVisibility(View.VISIBLE);

        progressDialog.dismiss();
    }

    public final void showExitDialog()
    {
        DialogBuilder builder = new DialogBuilder(this, 0);

        // Setting the title --->
        builder.setTitle(getResources().getString(R.string.exit_session_title));

        // Setting the message of the Alert Dialog --->
        builder.setMessage(getResources().getString(R.string.exit_session_message));

        // Setting the positive Button and Click Listener --->
        builder.setPositiveButton(getResources().getString(R.string.proceed_text), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Proceed leaves without saving; EditState.history keeps its entries until the
                // next onCreate clears it.
                dialog.dismiss();
                finish();
            }
        });

        // Cancel only closes the dialog and keeps the session open.
        builder.setNegativeButton(getResources().getString(R.string.cancel_text), new CancelClickListener());

        // Finally create the Alert Dialog and show it --->
        builder.show();
    }

    @Override
    public final void onDestroy()
    {
        // Only defers to the superclass; the static EditState fields keep their values after this
        // screen is gone.
        super.onDestroy();
    }

    @Override
    public final void onBackPressed()
    {
        // Back follows the same rule as Up: ask first when the history holds edits, else close.
        if(EditState.history.size() != 0)
            showExitDialog();
        else
            finish();
    }
}
