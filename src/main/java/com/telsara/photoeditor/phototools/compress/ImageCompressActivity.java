/*
 * Lets the user choose an image format, pick an image of that type and set a compression level,
 * then starts MediaProcessActivity with an FFmpeg command and finishes. onCreate wires the views
 * and hands this activity to the format, slider and picker-result listeners. onClick and
 * startConversion read public fields such as selectedFormatIndex, hasInputFile, inputFilePath and
 * compressionLevel, which this class itself only initialises. Pressing compress only shows a toast
 * until hasInputFile is true. Below Android Q, conversion also waits for write storage permission,
 * either already held or obtained through request code 202 and onRequestPermissionsResult.
 */
package com.telsara.photoeditor.phototools.compress;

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
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputLayout;

import compresslisteners.FormatItemClickListener;
import compresslisteners.ImagePickResultCallback;
import app.convert.listeners.PermissionRequestListener;
import compresslisteners.SliderChangeListener;

import base.HostActivity;

import app.editor.MediaFiles;


public class ImageCompressActivity extends HostActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public Button compressButton, selectImageButton;
    public TextInputLayout inputLayout;
    public AutoCompleteTextView inputSpinner;
    public Slider levelSlider;
    public TextView levelText;
    /**
     * Positions 0, 1 and 2 are jpeg, png and webp, in the same order as formatIcons and as
     * IMAGE_MIME_TYPES in onClick.
     */
    public String[] formatNames;
    public int[] formatIcons;

    public String inputFilePath;
    public String outputFileName;
    public String ffmpegCommand;
    /**
     * startConversion uses this value for the generated file name and also for the MIME type
     * "image/" + outputFormat, so it has to work as both; "jpeg" gives image/jpeg.
     */
    public String outputFormat = "jpeg";
    /**
     * Indexes the three-entry IMAGE_MIME_TYPES array in onClick, so it must stay in 0..2; an
     * out-of-range value throws inside the try, and the picker is then not opened.
     */
    public int selectedFormatIndex = 0;
    /**
     * Written into the FFmpeg command as the -compression_level value.
     */
    public int compressionLevel;

    /**
     * Gates the compress button: while this is false, onClick shows the no-input toast instead of
     * converting.
     */
    public boolean hasInputFile = false;
    public ActivityResultLauncher<Intent> pickerLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_image_compress);

        toolbar = findViewById(R.id.toolbar);
        compressButton = findViewById(R.id.bt_convert);
        inputLayout = findViewById(R.id.tip_input_file);
        inputSpinner = findViewById(R.id.spinner_input_file);
        selectImageButton = findViewById(R.id.bt_jpeg_to_png);
        levelSlider = findViewById(R.id.sl_compressor_level);
        levelText = findViewById(R.id.tv_compressor_level);

        formatNames = new String[]{
                "jpeg",
                "png",
                "webp"
        };

        formatIcons = new int[]{
                R.drawable.ic_file_type_jpg_64,
                R.drawable.ic_file_type_png_64,
                R.drawable.ic_file_type_webp_64
        };

        // Reads the slider once so the label matches its starting value before any change event
        // arrives; the cast truncates, so 4.0 shows as 4 and 4.9 would also show as 4.
        compressionLevel = (int) levelSlider.getValue();
        levelText.setText(getResources().getString(R.string.compression_level_text)
                + " : " + compressionLevel);

        selectImageButton.setOnClickListener(this);
        compressButton.setOnClickListener(this);

        // getSupportActionBar() returns the toolbar only after this call, so the calls that follow
        // depend on this order.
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

        // Sets the focused outline colour of the TextInputLayout
        try {
            // If the colour lookup throws, the catch leaves the layout's default colour and the
            // screen still builds.
            inputLayout.setBoxStrokeColor(ContextCompat.getColor(this, R.color.common_edit_text_primary_color));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>
                    (this, R.layout.menu_common_drop_down_text, formatNames);
            // TYPE_NULL keeps the soft keyboard from opening, so the field can only be filled by
            // choosing from the drop-down.
            inputSpinner.setInputType(InputType.TYPE_NULL);
            inputSpinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        inputSpinner.setOnItemClickListener(new FormatItemClickListener(this));

        levelSlider.addOnChangeListener(new SliderChangeListener(this));

        // AndroidX requires result launchers to be registered before the activity is started, so
        // this must happen in onCreate rather than in the click handler that launches it.
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ImagePickResultCallback(this)
        );

        try {
            LinearLayout bannerContainer = findViewById(R.id.ll_banner_ad);
            // Fallback size, kept if measuring the display or computing the adaptive size throws
            // below.
            AdSize adSize = AdSize.SMART_BANNER;

            try {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                float adWidthPixels = outMetrics.widthPixels;

                // Converts the screen width from pixels to density-independent pixels for the
                // adaptive size call; for example, 1080 px at density 2.75 gives 392 after
                // truncation.
                int adWidth = (int) (adWidthPixels / density);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            } catch (Exception ignored) {}

            BannerAdLoader.load(ImageCompressActivity.this, bannerContainer, adSize);
        } catch (Exception e) {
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
                // Uses the same order as formatNames, so selectedFormatIndex picks the MIME type
                // of the chosen format.
                final String[] IMAGE_MIME_TYPES = new String[]{
                        "image/jpeg",
                        "image/png",
                        "image/webp"
                };

                // Before Q the picker is asked for any image, and EXTRA_MIME_TYPES narrows the
                // choice to one type. From Q on, the intent type itself is the exact MIME type;
                // for example, index 2 gives image/webp.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                            .setType("image/*")
                            .addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{IMAGE_MIME_TYPES[selectedFormatIndex]});
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    pickerLauncher.launch(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(IMAGE_MIME_TYPES[selectedFormatIndex]).addCategory(Intent.CATEGORY_OPENABLE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    pickerLauncher.launch(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.bt_convert) {
            if (hasInputFile) {
                // From Q on no storage permission is checked, and conversion starts at once.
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
                        // True when the user has denied the permission before without asking not
                        // to be asked again. In that case an explanatory dialog comes first, and
                        // its proceed button hands requiredPermissions to
                        // PermissionRequestListener.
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
                            // Request code 202 must match the check in onRequestPermissionsResult,
                            // which starts conversion once the grant arrives.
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
        // The toolbar's up arrow closes this screen; the item is still passed on to the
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

        // An empty grantResults, as when the request is interrupted, counts as a denial and shows
        // the hint toast.
        if (requestCode == 202) {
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
     * Creates a file name and output Uri for outputFormat, turns the Uri into an FFmpeg output
     * argument and launches the processing screen. Any exception along the way just finishes this
     * activity without launching anything.
     */
    public final void startConversion() {
        try {
            outputFileName = MediaFiles.createFileName(outputFormat);
            String mimeType = "image/" + outputFormat;
            Uri outputUri = MediaFiles.createImageUri(this, outputFileName, mimeType);

            // FFmpeg cannot open a content Uri by path, so FFmpegKit supplies a parameter string
            // that lets it write to the Uri; "w" requests write mode.
            String outputCommand = FFmpegKitConfig.getSafParameter(this, outputUri, "w");
            // For example, inputFilePath /sdcard/a.jpg with compressionLevel 6 gives "-hide_banner
            // -i /sdcard/a.jpg -compression_level 6" followed by the output parameter.
            ffmpegCommand = "-hide_banner -i "
                    + inputFilePath
                    + " -compression_level "
                    + compressionLevel + " "
                    + outputCommand;

            Intent intent = new Intent(this, MediaProcessActivity.class);
            // These extras pass the command, file name, Uri and media type to
            // MediaProcessActivity; from_compress is set here but not by the converter screen.
            intent.putExtra("key_ffmpeg_command", ffmpegCommand);
            intent.putExtra("key_output_file_name", outputFileName);
            intent.putExtra("key_content_uri", outputUri);
            intent.putExtra("key_output_file_media_type", 2);
            intent.putExtra("from_compress", true);
            startActivity(intent);
            // Finishing here removes this form from the back stack once processing has been
            // launched.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
