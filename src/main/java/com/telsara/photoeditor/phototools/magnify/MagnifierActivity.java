/*
 * Hosts a magnifier view whose zoom factor and loupe radius follow two seek bars. onCreate
 * attaches the bar listeners before it sets each starting progress, so those first values pass
 * through the listeners into the view. It also hooks the add-loupe row to a click listener and
 * registers an activity-result launcher whose result goes to ImagePickResultCallback. The static
 * copyUriToFile copies the content behind a uri into the temp directory under its display name.
 * Back and the toolbar home button both finish with RESULT_OK and an empty intent.
 */
package com.telsara.photoeditor.phototools.magnify;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.telsara.photoeditor.R;

import picker.AddLoupeClickListener;
import picker.ImagePickResultCallback;

import compat.ColorHelper;

import base.HostActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MagnifierActivity extends HostActivity {
    public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;
    public Toolbar toolbar;

    public MagnifierView magnifierView;
    public LinearLayout addLoupeLayout;
    public SeekBar factorBar;
    public SeekBar radiusBar;

    /**
     * Registered in onCreate; registerForActivityResult has to be called before the activity
     * reaches STARTED, and onCreate meets that.
     */
    public ActivityResultLauncher<Intent> imagePickerLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_tool_magnifier);
        toolbar = findViewById(R.id.toolbar);

        magnifierView = findViewById(R.id.image_view);
        addLoupeLayout = findViewById(R.id.ll_add_loupe);
        factorBar = findViewById(R.id.factor_bar);
        radiusBar = findViewById(R.id.radius_bar);
        factorBar.setOnSeekBarChangeListener(factorListener);
        // Since the listener is already attached, progress 2 reaches the view as factor 3.
        factorBar.setProgress(2);
        // The radius is set directly here and then again through radiusBar's listener, because
        // progress 100 maps straight to radius 100.
        magnifierView.setRadius(100);
        radiusBar.setOnSeekBarChangeListener(radiusListener);
        radiusBar.setProgress(100);


        // Init toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();

        toolbar.setTitleTextColor(Color.WHITE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }
        }

        // The click listener gets this activity, and through it the launcher registered below.
        addLoupeLayout.setOnClickListener(new AddLoupeClickListener(this));


        imagePickerLauncher = this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ImagePickResultCallback(this));
    }

    /* Get File path from Uri, copies the file to local cache */
    public static File copyUriToFile(Context context, Uri uri) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();

        InputStream inputStream = contentResolver.openInputStream(uri);
        String fileName = null;
        File file = null;

        // Only content uris can be queried for OpenableColumns.DISPLAY_NAME.
        if ("content".equals(uri.getScheme())) {
            Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (returnCursor != null && returnCursor.moveToFirst()) {
                    // If the column is missing, getColumnIndex gives -1 and getString throws; the
                    // catch logs it, fileName stays null, and the path fallback below is used.
                    fileName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (returnCursor != null) {
                    returnCursor.close();
                }
            }
        }

        if (fileName == null) {
            int cut;
            // Fallback to the last path segment, for example "/storage/x/pic.jpg" gives "pic.jpg".
            fileName = uri.getPath();
            cut = fileName.lastIndexOf(File.separator);
            if (cut != -1) {
                fileName = fileName.substring(cut + 1);
            }
        }

        // Drops any directory parts still in the name, for example "a/b.png" becomes "b.png", so
        // the target stays in the temp directory.
        fileName = new File(fileName).getName();

        String tmpName = fileName;
        String extension = "";
        // Splits at the last dot: "photo.final.jpg" gives prefix "tmp_photo.final" and suffix
        // ".jpg", and createTempFile adds random characters between them. A name without a dot
        // gets an empty suffix.
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            tmpName = fileName.substring(0, index);
            extension = fileName.substring(index);
        }

        String[] tmpNames = {tmpName, extension};

        // createTempFile needs a prefix of at least three characters; the "tmp_" start gives it
        // them, so a name like "a.png" works too.
        File tempCacheFile = File.createTempFile("tmp_" + tmpNames[0], tmpNames[1]);
        // An empty name, "." or ".." cannot name a file, so the randomly named temp file is used
        // as it is.
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            file = tempCacheFile;
        } else {
            file = new File(tempCacheFile.getParent(), fileName);
        }

        if (!file.equals(tempCacheFile)) {

            // A same-named file from an earlier copy is removed so the rename can take its place.
            if (file.exists()) {
                if (file.delete()) {
                    Log.d("CompressorFileUtil", "Delete old " + fileName + " file");
                }
            }

            // If the rename fails, file still names the target; FileOutputStream below creates it
            // anew.
            if (tempCacheFile.renameTo(file)) {
                Log.d("CompressorFileUtil", "Rename file to " + fileName);
            }
        }

        // delete temp file when the VM exits
        file.deleteOnExit();

        FileOutputStream outputStream = null;
        try {
            // When the file cannot be opened, the error is logged, no bytes are copied, and the
            // file is still returned.
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (inputStream != null && outputStream != null) {
            // Simple read/write loop.
            int bytesRead;
            // A 4 KB buffer; read returns -1 at the end of the stream, and only bytesRead bytes
            // are written each time, so the last partial chunk is not padded.
            byte[] buffer = new byte[1024 * 4];
            while (-1 != (bytesRead = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, bytesRead);
            }
            // The input stream is closed only on this path, where both streams are open.
            inputStream.close();
        }

        if (outputStream != null) {
            outputStream.close();
        }

        return file;
    }

    @Override
    public final void onBackPressed() {
        // Back always reports RESULT_OK to the caller, with no extras.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem mi) {
        if (mi.getItemId() == android.R.id.home) {
            // Home ends the screen the same way as Back.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }

        return super.onOptionsItemSelected(mi);
    }

    public SeekBar.OnSeekBarChangeListener factorListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Factor is progress plus one, so the lowest bar position gives a factor of 1, never
            // 0.
            magnifierView.setFactor(progress + 1);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public SeekBar.OnSeekBarChangeListener radiusListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The radius is the raw progress, so a bar at 0 gives a radius of 0.
            magnifierView.setRadius(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
}
