/*
 * Lets the user choose an input image format, pick an image of that type and choose a different
 * output format, then starts MediaProcessActivity with an FFmpeg conversion command and finishes.
 * onCreate builds the format tables, wires the views and hands this activity to the input-format,
 * output-format and picker-result listeners. populateOutputFormats refills the output drop-down
 * from the table row for a given input index. onClick and startConversion read public fields such
 * as selectedInputIndex, hasInputFile, inputFilePath, outputFormat and targetFormat, which this
 * class itself only initialises. Below Android Q, conversion also waits for write storage
 * permission through request code 202.
 */
package com.telsara.photoeditor.phototools.convert;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import ads.BannerAdLoader;

import dialog.DialogBuilder;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.convert.process.MediaProcessActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.textfield.TextInputLayout;

import app.convert.listeners.FormatItemClickListener;
import app.convert.listeners.ImagePickResultCallback;
import app.convert.listeners.PermissionRequestListener;
import app.convert.listeners.SubtypeItemClickListener;

import base.HostActivity;

import app.editor.MediaFiles;


public class ImageConverterActivity extends HostActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public Button convertButton, selectImageButton;
    public TextInputLayout inputLayout, outputLayout;
    public AutoCompleteTextView inputSpinner, outputSpinner;
    public TextView selectedFileText;

    /**
     * Positions 0, 1 and 2 are jpeg, png and webp. The same index selects the row in
     * outputFormatsByInput, outputFormatOptions and formatIconsByInput, and follows the order of
     * IMAGE_MIME_TYPES in onClick.
     */
    public String[] inputFormatNames;
    /**
     * Row i lists the formats that input format i can be converted to, and each row leaves out its
     * own input format; for example, row 1 (png) offers jpeg and webp.
     */
    public String[][] outputFormatsByInput;
    /**
     * Holds exactly the same rows as outputFormatsByInput.
     */
    public String[][] outputFormatOptions;
    public int[] formatIcons;
    /**
     * Lines up with outputFormatsByInput: each icon belongs to the format name at the same row and
     * column.
     */
    public int[][] formatIconsByInput;
    public String selectedFormat;
    /**
     * Indexes IMAGE_MIME_TYPES in onClick, so it must stay in 0..2; outside that range the throw
     * is caught and no picker opens.
     */
    public int selectedInputIndex = 0;

    /**
     * outputFormat names the generated file in startConversion, and targetFormat supplies its MIME
     * type. Both start as png, the first entry of row 0, which populateOutputFormats(0) shows for
     * the default jpeg input.
     */
    public String outputFormat = "png";
    public String targetFormat = "png";

    public String inputFilePath;
    public String outputFileName;
    public String ffmpegCommand;

    /**
     * While this is false, the convert button shows the no-input toast instead of converting.
     */
    public boolean hasInputFile = false;
    public ActivityResultLauncher<Intent> pickerLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_image_convert);
        toolbar = findViewById(R.id.toolbar);
        convertButton = findViewById(R.id.bt_convert);
        inputLayout = findViewById(R.id.tip_input_file);
        outputLayout = findViewById(R.id.tip_output_file);
        inputSpinner = findViewById(R.id.spinner_input_file);
        outputSpinner = findViewById(R.id.spinner_output_file);
        selectImageButton = findViewById(R.id.bt_jpeg_to_png);
        selectedFileText = findViewById(R.id.tv_selected_file);

        inputFormatNames = new String[]{
                "jpeg",
                "png",
                "webp"
        };

        outputFormatsByInput = new String[][]{
                {"png", "webp"},
                {"jpeg", "webp"},
                {"jpeg", "png"}
        };

        outputFormatOptions = new String[][]{
                {"png", "webp"},
                {"jpeg", "webp"},
                {"jpeg", "png"}
        };

        formatIcons = new int[]{
                R.drawable.ic_file_type_jpg_64,
                R.drawable.ic_file_type_png_64,
                R.drawable.ic_file_type_webp_64
        };

        formatIconsByInput = new int[][]{
                {R.drawable.ic_file_type_png_64, R.drawable.ic_file_type_webp_64},
                {R.drawable.ic_file_type_jpg_64, R.drawable.ic_file_type_webp_64},
                {R.drawable.ic_file_type_jpg_64, R.drawable.ic_file_type_png_64}
        };

        selectImageButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);

        // getSupportActionBar() returns the toolbar only after setSupportActionBar, so the calls
        // below rely on this order.
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().show();

        // Window.setStatusBarColor exists only from Lollipop on; M and later use their own colour
        // resource, while Lollipop and Lollipop MR1 get black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color_m));
            else
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }

        // Sets the focused outline colour of both TextInputLayouts
        try {
            // If the colour lookup throws, neither layout is recoloured.
            inputLayout.setBoxStrokeColor(ContextCompat.getColor(this, R.color.common_edit_text_primary_color));
            outputLayout.setBoxStrokeColor(ContextCompat.getColor(this, R.color.common_edit_text_primary_color));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>
                    (this, R.layout.menu_common_drop_down_text, inputFormatNames);
            // TYPE_NULL keeps the soft keyboard closed, so the input format can only be chosen
            // from the drop-down.
            inputSpinner.setInputType(InputType.TYPE_NULL);
            inputSpinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        inputSpinner.setOnItemClickListener(new FormatItemClickListener(this));

        // Fills the output drop-down with row 0, the options for the default jpeg input, before
        // any input format has been chosen.
        populateOutputFormats(0);
        outputSpinner.setOnItemClickListener(new SubtypeItemClickListener(this));

        // Result launchers must be registered before the activity is started, which is why this
        // happens in onCreate and not in onClick.
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ImagePickResultCallback(this)
        );

        try {
            LinearLayout bannerContainer = findViewById(R.id.ll_banner_ad);
            // Fallback size, kept if the display measurement or the adaptive size call below
            // throws.
            AdSize adSize = AdSize.SMART_BANNER;

            try {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                float adWidthPixels = outMetrics.widthPixels;

                // Pixel width divided by density gives the width in dp that the adaptive banner
                // call expects; for example, 720 px at density 2.0 gives 360.
                int adWidth = (int) (adWidthPixels / density);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            } catch (Exception ignored) {}

            BannerAdLoader.load(ImageConverterActivity.this, bannerContainer, adSize);
        } catch (Exception e) {
            // A failed banner load hides the container so that no blank ad area remains.
            e.printStackTrace();
            LinearLayout bannerContainer = findViewById(R.id.ll_banner_ad);
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bt_jpeg_to_png) {
            try {
                // Same order as inputFormatNames, so selectedInputIndex selects the MIME type of
                // the chosen input format.
                final String[] IMAGE_MIME_TYPES = new String[]{
                        "image/jpeg",
                        "image/png",
                        "image/webp"
                };

                // Before Q any image type is requested, narrowed by EXTRA_MIME_TYPES. From Q on,
                // the exact MIME type is the intent type; for example, index 0 gives image/jpeg.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                            .setType("image/*")
                            .addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{IMAGE_MIME_TYPES[selectedInputIndex]});
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    pickerLauncher.launch(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(IMAGE_MIME_TYPES[selectedInputIndex]).addCategory(Intent.CATEGORY_OPENABLE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    pickerLauncher.launch(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.bt_convert) {
            if (hasInputFile) {
                // From Q on no storage permission is checked, so conversion starts immediately.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startConversion();
                } else {
                    final String[] requiredPermissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };

                    boolean isPermissionGranted = ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED;

                    if (!isPermissionGranted) {
                        // When the user has already denied the permission once, an explanatory
                        // dialog is shown first, and its proceed button passes requiredPermissions
                        // to PermissionRequestListener.
                        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        );

                        if (shouldShowRationale) {
                            DialogBuilder builder = new DialogBuilder(this, 0);
                            String message = getResources().getString(R.string.write_storage_permission_hint);
                            builder.setMessage(message);

                            String title = getResources().getString(R.string.permission_text);
                            builder.setTitle(title);

                            builder.setPositiveButton(
                                    getResources().getText(R.string.proceed_text),
                                    new PermissionRequestListener(this, requiredPermissions)
                            );

                            builder.show();
                        } else {
                            // Request code 202 is the value onRequestPermissionsResult checks
                            // before starting conversion.
                            ActivityCompat.requestPermissions(
                                    this,
                                    requiredPermissions,
                                    202
                            );
                        }
                    } else {
                        startConversion();
                    }
                }
            } else {
                String message = getResources().getString(R.string.input_file_not_selected_text);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the toolbar closes this screen, and the item still reaches the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 202) {
            // An empty grantResults is treated like a denial, so only an explicit grant starts
            // conversion.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startConversion();
            } else {
                String message = getResources().getString(R.string.write_storage_permission_hint);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Replaces the output drop-down's adapter with the row for inputIndex, which must be in 0..2.
     * An out-of-range index throws inside the try, gets printed, and leaves the previous list in
     * place.
     */
    public final void populateOutputFormats(int inputIndex) {
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    this,
                    R.layout.menu_common_drop_down_text,
                    outputFormatsByInput[inputIndex]
            );
            outputSpinner.setInputType(InputType.TYPE_NULL);
            outputSpinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the output file name and Uri, converts the Uri into an FFmpeg output argument and
     * launches the processing screen. Any exception finishes this activity without launching it.
     */
    public final void startConversion() {
        try {
            // The file name comes from outputFormat, while the MIME type on the next line comes
            // from targetFormat; with both at the default png, the file is created as image/png.
            outputFileName = MediaFiles.createFileName(outputFormat);
            String mimeType = "image/" + targetFormat;
            Uri outputUri = MediaFiles.createImageUri(this, outputFileName, mimeType);

            // FFmpegKit turns the content Uri into a parameter FFmpeg can write to, because FFmpeg
            // cannot open a content Uri as a path; "w" selects write mode.
            String outputCommand = FFmpegKitConfig.getSafParameter(this, outputUri, "w");
            // For example, input /sdcard/a.jpg gives "-i /sdcard/a.jpg -preset ultrafast" followed
            // by the output parameter. Unlike the compress screen, there is no -hide_banner and no
            // compression level.
            ffmpegCommand = "-i "
                    + inputFilePath
                    + " -preset ultrafast "
                    + outputCommand;

            Intent intent = new Intent(this, MediaProcessActivity.class);
            // Uses the same extra keys as the compress screen but without from_compress.
            intent.putExtra("key_ffmpeg_command", ffmpegCommand);
            intent.putExtra("key_output_file_name", outputFileName);
            intent.putExtra("key_content_uri", outputUri);
            intent.putExtra("key_output_file_media_type", 2);
            startActivity(intent);
            // Finishing removes this form from the back stack once the processing screen has been
            // started.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
