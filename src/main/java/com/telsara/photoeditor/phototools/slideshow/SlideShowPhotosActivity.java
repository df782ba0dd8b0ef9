/*
 * Lets the user fill a fixed number of photo slots by picking an image and cropping it to a
 * 1280:720 frame. The number of slots comes from the "ffmpeg_slideshow_image_count" extra. Each
 * cropped file's path is stored in a private SharedPreferences file keyed by the slot index as a
 * string. selectedIndex records which slot is being filled across the picker round trip (request
 * 501) and the cropper round trip (UCrop.REQUEST_CROP), and it is kept in instance state. The
 * create button checks that every slot has a path and then asks for confirmation; SavePhotosTask
 * rescales each crop to a fixed PNG per slot and returns the paths as the result. Leaving through
 * the exit dialog wipes the stored paths and the photo folder, and the busy flag blocks back, up
 * and create while work runs.
 */
package com.telsara.photoeditor.phototools.slideshow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.DialogBuilder;

import com.telsara.photoeditor.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import compat.ColorHelper;

import listeners.AttentionOkListener;
import listeners.ChangeImageCancelListener;
import listeners.ChangeImageProceedListener;
import listeners.GoBackListener;

import base.HostActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Serves as the click listener for the create button only; row taps are handled by listeners set
 * in PhotoAdapter.PhotoViewHolder.
 */
public class SlideShowPhotosActivity extends HostActivity implements View.OnClickListener {

    public RecyclerView photoList;
    public Button createButton;
    /**
     * Number of slots; it sizes photoPaths, the adapter's item count and the loops in onClick and
     * SavePhotosTask. A count of zero gives an empty list, and create then passes validation at
     * once.
     */
    public int photoCount;
    /**
     * Keys are "0", "1", … for each slot, and each value is the absolute path of that slot's crop;
     * a missing key reads as the "" default, meaning the slot is unfilled.
     */
    public SharedPreferences prefs;
    public PhotoAdapter adapter;
    /**
     * Set when a row is tapped and read when the crop result arrives, so it must outlive the
     * activity being recreated while the picker or cropper is in front.
     */
    public int selectedIndex = 0;
    /**
     * While true, back, up and create do nothing, apart from create showing a wait toast.
     */
    public boolean busy = false;

    public String cropPrefsName = "slideshow_crop_img_path_pref_file";
    public String photosDirName = "slideshow_photos";
    /**
     * SavePhotosTask writes one path per slot here; an entry left null marks a slot whose export
     * did not complete.
     */
    public String[] photoPaths;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.form_slideshow_photos);
        Toolbar toolbar = findViewById(R.id.toolbar);

        photoList = findViewById(R.id.rec_slideshow_photos);
        createButton =  findViewById(R.id.bt_create_slideshow);

        getIntent().getStringExtra("ffmpeg_all_audio_path");
        getIntent().getIntExtra("ffmpeg_all_audio_choice", 0);
        photoCount =  getIntent().getIntExtra("ffmpeg_slideshow_image_count", 0);
        // Sized once from the count, so each entry starts null until SavePhotosTask fills it.
        photoPaths = new String[photoCount];

        prefs = getSharedPreferences(cropPrefsName, Context.MODE_PRIVATE);

        // Each session starts empty: saved paths and the files from an earlier run are removed
        // before the list is bound. A recreated screen (rotation, or while the picker or cropper
        // is in front) keeps them and the slot being filled.
        if (savedState == null)
            clearPhotoFiles();
        else
            selectedIndex = savedState.getInt("slideshow_selected_index", 0);

        adapter = new PhotoAdapter(this);
        photoList.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        photoList.setLayoutManager(llm);
        // Caches as many off-screen rows as there are slots, so rows scrolled away and back keep
        // their bound views instead of being recycled.
        photoList.setItemViewCacheSize(photoCount);

        createButton.setOnClickListener(this);

        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().show();

        // A status bar colour can only be set from Lollipop on; M and later get
        // status_bar_color_m, and Lollipop through L MR1 get black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(
                        ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(
                        ColorHelper.getColor(this, R.color.black));
            }
        }

    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the slot index needs saving, because the slot paths already live in the prefs file.
        outState.putInt("slideshow_selected_index", selectedIndex);
    }

    /**
     * Scans the slots in order and stops at the first empty path, showing one dialog that names it
     * 1-based; for example, an empty slot at index 2 is reported as image 3. The confirmation
     * dialog, whose positive button goes to SlideShowConfirmListener, appears only when every slot
     * has a path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_create_slideshow:
                if (!busy) {
                    boolean canCreate = true;
                    busy = true;
                    for (int i = 0; i < photoCount; i++) {
                        // i + "" builds the same string keys that onActivityResult writes and the
                        // adapter reads.
                        String imgPath = prefs.getString(i + "", "");
                        if (imgPath.equals("")) {
                            String message = getResources().getString(R.string.image_text) + " " + (i + 1)
                                    + " - " + getResources().getString(R.string.image_missing_validation);
                            DialogBuilder builder = new DialogBuilder(this, 0);
                            builder.setTitle(getResources().getString(R.string.kind_attention_text));
                            builder.setMessage(message);
                            builder.setPositiveButton(getResources().getString(R.string.label_ok), new AttentionOkListener());
                            builder.show();
                            canCreate = false;
                            busy = false;
                            // Leaving the loop here keeps the user to a single dialog, for the
                            // lowest missing slot.
                            break;
                        }
                    }
                    busy = false;

                    if (canCreate) {
                        DialogBuilder builder = new DialogBuilder(this, 0);
                        builder.setTitle(getResources().getString(R.string.confirm_details_title));
                        builder.setMessage(getResources().getString(R.string.order_confirm_details_hint));
                        builder.setNegativeButton(getResources().getString(R.string.go_back_text), new GoBackListener());
                        builder.setPositiveButton(getResources().getString(R.string.create_slideshow_text), new SlideShowConfirmListener(this));
                        builder.show();

                    }
                } else {
                    // Reached when busy is true, for example while SavePhotosTask is exporting.
                    Toast.makeText(this, getResources().getString(R.string.validating_wait_text), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Handles two stages. The picker result (501) passes its content URI straight to startCrop,
     * and the cropper result stores the output path for selectedIndex. Results other than
     * RESULT_OK are ignored and leave the slot as it was.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 501) {
                try {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            startCrop(uri);
                        } else {
                            Toast.makeText(this, R.string.toast_cannot_retrieve_image, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.toast_cannot_retrieve_image, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_image, Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == UCrop.REQUEST_CROP) {
                try {
                    if (data != null) {
                        // The output URI is the file URI that startCrop chose, so getPath gives an
                        // absolute path that BitmapFactory.decodeFile can open later.
                        final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");

                        // If the extra is absent, resultUri is null and this throws; the catch
                        // only logs, so the slot keeps its earlier path.
                        String croppedPath = resultUri.getPath();

                        SharedPreferences.Editor editor = prefs.edit();
                        // Replaces any earlier path for this slot; the earlier crop file stays in
                        // the folder until clearPhotoFiles runs.
                        editor.putString(selectedIndex + "", croppedPath);
                        editor.apply();

                        // Refresh the row whose image was just cropped
                        adapter.notifyItemChanged(selectedIndex);
                    } else {
                        Toast.makeText(this, R.string.toast_cannot_retrieve_image, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like back, asking before it leaves unless busy is set.
                if (!busy)
                    confirmExit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        if (!busy)
            confirmExit();
    }

    /**
     * The negative button only dismisses the dialog. The positive button sets busy so that further
     * presses are ignored, wipes the stored paths and files, and finishes without setResult, so
     * the caller receives RESULT_CANCELED.
     */
    public final void confirmExit() {
        DialogBuilder builder = new DialogBuilder(this, R.style.CustomMaterialDialogTheme);
        builder.setTitle(getResources().getString(R.string.cancel_slideshow_text));
        builder.setMessage(getResources().getString(R.string.cancel_slideshow_message));
        builder.setNegativeButton(getResources().getString(R.string.cancel_confirm_negative_text), new CancelDialogListener());
        builder.setPositiveButton(getResources().getString(R.string.exit_confirmation_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                busy = true;
                clearPhotoFiles();
                finish();
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Empties the prefs file, then deletes each entry listed in the photo folder. The folder is
     * picked the same way as in startCrop and photoFileUri: the external app files folder when
     * storage is mounted, otherwise a folder under getFilesDir. Any exception is only logged, so a
     * clear can stop partway.
     */
    public final void clearPhotoFiles() {
        try {
            //Remove all old prefs data
            SharedPreferences prefs = getSharedPreferences(cropPrefsName, Context.MODE_PRIVATE);
            if (prefs != null) {
                prefs.edit().clear().apply();
            }
            File dir = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = getExternalFilesDir(photosDirName);
            } else {
                dir = new File(getFilesDir() + "/" + photosDirName);
            }

            // A folder that does not exist yet, because nothing has been written, is simply
            // skipped.
            if (dir != null && dir.exists() && dir.isDirectory()) {
                String[] children = dir.list();
                if (children != null && children.length > 0) {
                    for (int i = 0; i < children.length; i++) {
                        new File(dir, children[i]).delete();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives each slot a fixed file name, so index 0 maps to image_0.PNG, and a later export
     * overwrites the same file. It uses the same folder rule as startCrop and clearPhotoFiles.
     */
    public static Uri photoFileUri(SlideShowPhotosActivity activity, int index) {
        String name = "image_" + index + ".PNG";
        File photoFile;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            photoFile = new File(activity.getExternalFilesDir(activity.photosDirName), name);
        } else {
            photoFile = new File(activity.getFilesDir() + "/" + activity.photosDirName, name);
        }
        return Uri.fromFile(photoFile);
    }

    /**
     * Below Android 10 (Q), opens a GET_CONTENT chooser limited to JPEG and PNG; from Q on, it
     * uses ACTION_PICK over the MediaStore images. Both return under request 501 to
     * onActivityResult.
     */
    public static void openImagePicker(SlideShowPhotosActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            Intent photoPicker = new Intent(Intent.ACTION_GET_CONTENT);
            photoPicker.setType("image/*");
            photoPicker.addCategory(Intent.CATEGORY_OPENABLE);
            photoPicker.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
            photoPicker.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(Intent.createChooser(photoPicker, activity.getString(R.string.label_select_picture)), 501);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.label_select_picture)), 501);
        }
    }

    /**
     * Shows one row per slot and reads each row's image path from prefs on every bind, so
     * notifyItemChanged after a crop is enough to refresh a thumbnail.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
        public LayoutInflater inflater;

        public PhotoAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_slideshow_images_picker, parent, false);
            return new PhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            try {
                // Labels rows 1-based, so position 0 reads as photos_text followed by " 1".
                holder.numberText.setText(getResources().getString(R.string.photos_text) + " " + (position + 1));
                try {
                    String img = prefs.getString(position + "", "");
                    if (!img.equals("")) {
                        // decodeFile returns null when the path cannot be read, and the row then
                        // keeps whatever image it already showed.
                        Bitmap bitmap = BitmapFactory.decodeFile(img);
                        if (bitmap != null) {
                            // Converts a 150×84 dp thumbnail to pixels; for example, density 2.0
                            // gives 300×168. The ratio is close to the 1280:720 crop frame.
                            int width = Math.round(150 * getResources().getDisplayMetrics().density);
                            int height = Math.round(84 * getResources().getDisplayMetrics().density);

                            Bitmap bitScaled = Bitmap.createScaledBitmap(bitmap, width, height, false);

                            holder.thumbnail.setImageBitmap(bitScaled);
                        }
                    } else {
                        // An empty slot shows the add-image icon.
                        holder.thumbnail.setImageResource(R.drawable.ic_image_add_96);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            // The row count is always the full slot count, whether or not each slot is filled.
            return photoCount;
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder {

            public TextView numberText;
            public ImageView thumbnail;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                numberText = itemView.findViewById(R.id.tv_slideshow_image_picker_number);
                thumbnail = itemView.findViewById(R.id.iv_image_picker);
                CardView card = itemView.findViewById(R.id.cv_slideshow_image_picker);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tapped slot before any dialog or picker opens, so the later
                        // crop result is stored under this index.
                        getPhotoAdapter().getActivity().selectedIndex = getAdapterPosition();
                        String imgPath = prefs.getString(selectedIndex + "", "");
                        // A slot that already has an image asks before replacing it; the proceed
                        // listener receives the activity.
                        if (!imgPath.equals("")) {
                            DialogBuilder builder = new DialogBuilder(SlideShowPhotosActivity.this, 0);
                            builder.setTitle(getResources().getString(R.string.change_image_text));
                            builder.setMessage(getResources().getString(R.string.change_image_desc));
                            builder.setNegativeButton(getResources().getString(R.string.cancel_text), new ChangeImageCancelListener());
                            builder.setPositiveButton(getResources().getString(R.string.proceed_text), new ChangeImageProceedListener(SlideShowPhotosActivity.this));
                            builder.show();
                        } else {
                            // An empty slot goes straight to the picker.
                            openImagePicker(SlideShowPhotosActivity.this);
                        }

                    }
                });
            }

            final PhotoAdapter getPhotoAdapter() {
                return PhotoAdapter.this;
            }
        }

        final SlideShowPhotosActivity getActivity() {
            return SlideShowPhotosActivity.this;
        }


    }

    /**
     * Each destination gets a new timestamped name, such as crop_<millis>.PNG, so a re-crop never
     * overwrites a file that another slot's stored path points to. The 1280:720 ratio and the
     * 1280×720 maximum fix the crop frame, and the output is PNG at quality 100.
     */
    public final void startCrop(@NonNull Uri uri) {

        String destinationFileName = "crop_" + System.currentTimeMillis() + ".PNG";
        Uri destinationUri;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            destinationUri = Uri.fromFile(new File(getExternalFilesDir(photosDirName), destinationFileName));
        } else {
            // Unlike getExternalFilesDir, the internal folder is not created for us.
            new File(getFilesDir() + "/" + photosDirName).mkdirs();
            destinationUri = Uri.fromFile(new File(getFilesDir() + "/" + photosDirName, destinationFileName));
        }
        //To customize the option of uCrop
        Intent uCropIntent = new Intent();
        Bundle uCropSettingsBundle = new Bundle();
        uCropSettingsBundle.putParcelable(UCrop.EXTRA_INPUT_URI, uri);
        uCropSettingsBundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, destinationUri);
        uCropSettingsBundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1280);
        uCropSettingsBundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 720);
        uCropSettingsBundle.putInt(UCrop.EXTRA_MAX_SIZE_X, 1280);
        uCropSettingsBundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, 720);

        // Now we need to setup the Bundle and pass it to the Intent that starts UCrop activity.
        Bundle bundle = new Bundle();
        bundle.putString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME, Bitmap.CompressFormat.PNG.name());
        // Allows scaling on the first tab and no gestures on the other two; with the bottom
        // controls hidden, the frame's ratio cannot be changed.
        bundle.putIntArray(UCrop.Options.EXTRA_ALLOWED_GESTURES, new int[]{UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.NONE});
        bundle.putString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME, Bitmap.CompressFormat.PNG.name());//Sets bitmap compression format if Exported result should be compressed.
        bundle.putInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 100); //Sets bitmap compression quality if Exported
        bundle.putBoolean(UCrop.Options.EXTRA_SHOW_CROP_GRID, true);
        bundle.putBoolean(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, true);
        bundle.putBoolean(UCrop.Options.EXTRA_SHOW_CROP_FRAME, true);
        bundle.putInt(UCrop.Options.EXTRA_TOOL_BAR_COLOR, ColorHelper.getColor(this, R.color.white));
        bundle.putInt(UCrop.Options.EXTRA_STATUS_BAR_COLOR, ColorHelper.getColor(this, R.color.white));
        // Merges the input, output and size settings into the same extras, because UCropActivity
        // reads everything from one intent.
        bundle.putAll(uCropSettingsBundle);

        uCropIntent.setClass(this, UCropActivity.class);
        uCropIntent.putExtras(bundle);

        // The crop result comes back to onActivityResult under UCrop.REQUEST_CROP.
        startActivityForResult(uCropIntent, UCrop.REQUEST_CROP);
    }

    /**
     * On request 101, a grant opens the same GET_CONTENT chooser as the pre-Q branch of
     * openImagePicker, but without the URI grant flags, under request 501. A denial, or an empty
     * result array from a cancelled request, does nothing.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent photoPicker = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPicker.setType("image/*");
                    photoPicker.addCategory(Intent.CATEGORY_OPENABLE);
                    photoPicker.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
                    startActivityForResult(Intent.createChooser(photoPicker, getString(R.string.label_select_picture)), 501);
                }
                break;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and set busy and keep-screen-on around
     * the background export loop.
     */
    public final class SavePhotosTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            busy = true;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            try {
                for (int i = 0; i < photoCount; i++) {
                    Bitmap bmp = BitmapFactory.decodeFile(prefs.getString(i + "", ""));
                    // Forces exactly 1280×720; crops are already capped at that size with the same
                    // ratio, so smaller ones are scaled up.
                    bmp = Bitmap.createScaledBitmap(bmp, 1280, 720, false);
                    FileOutputStream fos = null;
                    // Writes each slot to its fixed file, so slot 1 goes to image_1.PNG.
                    File file = new File(photoFileUri(SlideShowPhotosActivity.this, i).getPath());
                    // If a crop cannot be decoded, bmp is null and the scale call above throws.
                    // The catch then ends the whole loop, leaving this slot and all later slots
                    // null.
                    fos = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    // The path is recorded only after the file has been flushed and closed, so a
                    // non-null entry means its file was fully written.
                    photoPaths[i] = photoFileUri(SlideShowPhotosActivity.this, i).getPath();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            busy = false;
            // A slot whose crop could not be read stays null: say so instead of returning it.
            for (String path : photoPaths) {
                if (path == null) {
                    Toast.makeText(SlideShowPhotosActivity.this, R.string.toast_cannot_retrieve_image, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Returns the paths with RESULT_OK to the screen that started this one; unlike the
            // exit path, the prefs and crop files are kept.
            Intent intent = new Intent();
            intent.putExtra("ffmpeg_all_slide_show_pics_paths", photoPaths);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
