/*
 * Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity), which Maven Central does
 * not serve. It really crops, in the plainest form: it shows the picture from the extra
 * UCrop.EXTRA_INPUT_URI and, when "Crop" is pressed (cropAndSaveImage), cuts the largest centred
 * rectangle of the ratio UCrop.EXTRA_ASPECT_RATIO_X : UCrop.EXTRA_ASPECT_RATIO_Y (the whole
 * picture when no ratio is given), scales it down to fit UCrop.EXTRA_MAX_SIZE_X x
 * UCrop.EXTRA_MAX_SIZE_Y when those are given, and writes it to UCrop.EXTRA_OUTPUT_URI in the
 * format UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME (else by the output's extension: PNG, WEBP,
 * otherwise JPEG) at UCrop.Options.EXTRA_COMPRESSION_QUALITY (default 90). It answers RESULT_OK
 * with the output Uri under UCrop.EXTRA_OUTPUT_URI (and as the data), UCrop.RESULT_ERROR with the
 * cause under UCrop.EXTRA_ERROR when it cannot, and RESULT_CANCELED when left with back.
 * There is no interactive crop box: the gesture, grid, frame, control and colour options are
 * accepted and not used. The view is built in code, so it needs no app resources.
 */
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class UCropActivity extends AppCompatActivity {

    /** Gesture codes for UCrop.Options.EXTRA_ALLOWED_GESTURES. */
    public static final int NONE = 0;
    public static final int SCALE = 1;

    private static final int DEFAULT_COMPRESS_QUALITY = 90;
    /** Larger pictures are decoded subsampled, so a camera photo does not exhaust the memory. */
    private static final int MAX_DECODE_SIDE = 4096;

    private Uri inputUri;
    private Uri outputUri;
    private Bitmap sourceBitmap;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (inputUri == null || outputUri == null) {
            finishWithError(new IllegalArgumentException("Both input and output Uri must be specified"));
            return;
        }
        try {
            sourceBitmap = decode(inputUri);
        } catch (IOException | RuntimeException e) {
            finishWithError(e);
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(this);
        imageView.setId(android.R.id.icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(sourceBitmap);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button cropButton = new Button(this);
        cropButton.setId(android.R.id.button1);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSaveImage();
            }
        });
        root.addView(cropButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /** The accept action: crops, writes the output and finishes with its result. */
    public void cropAndSaveImage() {
        if (sourceBitmap == null || isFinishing()) {
            return;
        }
        try {
            Intent intent = getIntent();
            Bitmap cropped = crop(sourceBitmap,
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f));
            cropped = fitMaxSize(cropped,
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            write(cropped, outputUri);
        } catch (IOException | RuntimeException e) {
            finishWithError(e);
            return;
        }
        Intent result = new Intent();
        result.putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri);
        result.setData(outputUri);
        setResult(RESULT_OK, result);
        finish();
    }

    private void finishWithError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }

    /** The largest centred rectangle of ratio x:y; the whole picture when the ratio is not set. */
    private static Bitmap crop(Bitmap bitmap, float x, float y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (!(x > 0f) || !(y > 0f)) {
            return bitmap;
        }
        int cropWidth = width;
        int cropHeight = height;
        if ((double) width * y > (double) height * x) {
            cropWidth = (int) Math.round((double) height * x / y);
        } else {
            cropHeight = (int) Math.round((double) width * y / x);
        }
        cropWidth = Math.max(1, Math.min(width, cropWidth));
        cropHeight = Math.max(1, Math.min(height, cropHeight));
        if (cropWidth == width && cropHeight == height) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    private static Bitmap fitMaxSize(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (maxWidth <= 0 || maxHeight <= 0 || (width <= maxWidth && height <= maxHeight)) {
            return bitmap;
        }
        double scale = Math.min((double) maxWidth / width, (double) maxHeight / height);
        int newWidth = Math.max(1, (int) Math.round(width * scale));
        int newHeight = Math.max(1, (int) Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot decode " + uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return applyExifOrientation(uri, bitmap);
    }

    /** Turns a camera photo upright, as its EXIF orientation says (read from a stream since API 24). */
    private Bitmap applyExifOrientation(Uri uri, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return bitmap;
        }
        int orientation;
        try (InputStream in = open(uri)) {
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | RuntimeException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @SuppressWarnings("deprecation")
    private Bitmap.CompressFormat compressFormat(Uri uri) {
        String name = getIntent().getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        if (name != null) {
            try {
                return Bitmap.CompressFormat.valueOf(name);
            } catch (IllegalArgumentException ignored) {
                // an unknown name falls back to the extension
            }
        }
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.ROOT);
        if (path.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (path.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    private void write(Bitmap bitmap, Uri uri) throws IOException {
        Bitmap.CompressFormat format = compressFormat(uri);
        int quality = getIntent().getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, DEFAULT_COMPRESS_QUALITY);
        OutputStream out;
        if (isFile(uri)) {
            File file = new File(uri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            out = new FileOutputStream(file);
        } else {
            out = getContentResolver().openOutputStream(uri);
            if (out == null) {
                throw new IOException("Cannot write " + uri);
            }
        }
        try {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("Cannot encode " + uri);
            }
        } finally {
            out.close();
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if (isFile(uri)) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        return in;
    }

    private static boolean isFile(Uri uri) {
        return (uri.getScheme() == null || "file".equals(uri.getScheme())) && uri.getPath() != null;
    }
}
