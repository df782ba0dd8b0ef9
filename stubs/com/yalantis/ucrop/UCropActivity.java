/*
 * Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity), which Maven Central does
 * not serve. It really crops, in the plainest form: it shows the picture from the extra
 * UCrop.EXTRA_INPUT_URI with a crop box over it that the user drags. A finger put down on or near
 * a corner drags that corner, one put down inside the box moves it; the box stays inside the
 * picture and keeps a minimum size. It starts as the largest centred rectangle of the ratio
 * UCrop.EXTRA_ASPECT_RATIO_X : UCrop.EXTRA_ASPECT_RATIO_Y (the whole picture when no ratio is
 * given), and with a ratio a dragged corner keeps it. When "Crop" is pressed (cropAndSaveImage)
 * it cuts the box out of the picture in the picture's own pixels, scales it down to fit
 * UCrop.EXTRA_MAX_SIZE_X x UCrop.EXTRA_MAX_SIZE_Y when those are given, and writes it to
 * UCrop.EXTRA_OUTPUT_URI in the format UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME (else by the
 * output's extension: PNG, WEBP, otherwise JPEG) at UCrop.Options.EXTRA_COMPRESSION_QUALITY
 * (default 90). It answers RESULT_OK with the output Uri under UCrop.EXTRA_OUTPUT_URI (and as the
 * data), UCrop.RESULT_ERROR with the cause under UCrop.EXTRA_ERROR when it cannot, and
 * RESULT_CANCELED when left with back. There is no zoom or turn: the gesture, grid, frame, control
 * and colour options are accepted and not used. The view is built in code, so it needs no app
 * resources.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
    /**
     * Only NONE and SCALE are defined here. uCrop's own UCropActivity also defines ROTATE and ALL,
     * so code that passes those codes does not compile against this stub.
     */
    public static final int SCALE = 1;

    private static final int DEFAULT_COMPRESS_QUALITY = 90;
    /** Larger pictures are decoded subsampled, so a camera photo does not exhaust the memory. */
    private static final int MAX_DECODE_SIDE = 4096;

    private Uri inputUri;
    private Uri outputUri;
    private Bitmap sourceBitmap;
    private CropBoxView cropBox;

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

        // Shown at its own pixel size, so the ImageView's matrix maps the picture's pixels.
        sourceBitmap.setDensity(Bitmap.DENSITY_NONE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frame = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setId(android.R.id.icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(sourceBitmap);
        frame.addView(imageView);
        float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        cropBox = new CropBoxView(this, imageView, sourceBitmap, x > 0f && y > 0f ? x / y : 0f);
        frame.addView(cropBox);
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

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
            Bitmap cropped = crop(sourceBitmap, cropBox.box);
            cropped = fitMaxSize(cropped,
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            write(cropped, outputUri);
        } catch (IOException | RuntimeException e) {
            finishWithError(e);
            return;
        }
        Intent result = new Intent();
        // Only the output Uri goes into the result. uCrop also puts the crop's aspect ratio,
        // output width and height and offsets there, so callers reading those extras get their
        // getFloatExtra/getIntExtra defaults here.
        result.putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri);
        result.setData(outputUri);
        setResult(RESULT_OK, result);
        finish();
    }

    private void finishWithError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }

    /** The box's rectangle, in whole pixels of the picture. */
    private static Bitmap crop(Bitmap bitmap, RectF box) {
        Rect rect = new Rect(Math.round(box.left), Math.round(box.top), Math.round(box.right), Math.round(box.bottom));
        if (rect.width() == bitmap.getWidth() && rect.height() == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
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
        // uCrop falls back to JPEG whenever no valid format name is given, whatever the output's
        // extension. This stub picks PNG or WEBP from the extension first.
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

    /**
     * The crop box over the shown picture, held in the picture's pixels and mapped to the screen
     * through the ImageView's matrix. A finger put down within a touch slop of a corner drags it
     * (the opposite corner stays), one put down inside the box away from the corners moves it.
     */
    private static class CropBoxView extends View {

        private static final int NO_GRAB = -1;
        /** Corners are 0 to 3: 1 set for a right corner, 2 for a bottom one. */
        private static final int MOVE = 4;
        /** The box's shortest side, in picture pixels (less only in a smaller picture). */
        private static final float MIN_SIZE = 16f;

        final RectF box;
        private final ImageView imageView;
        private final float pictureWidth;
        private final float pictureHeight;
        /** Width / height the box keeps, 0 for none. */
        private final float ratio;
        private final float touchSlop;
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shadePaint = new Paint();
        private int grabbed = NO_GRAB;
        /** From the finger to the grabbed corner (the box's top left when moving), in picture pixels. */
        private float offsetX;
        private float offsetY;

        CropBoxView(Context context, ImageView imageView, Bitmap picture, float ratio) {
            super(context);
            this.imageView = imageView;
            this.ratio = ratio;
            pictureWidth = picture.getWidth();
            pictureHeight = picture.getHeight();
            box = centred(picture.getWidth(), picture.getHeight(), ratio);
            float density = context.getResources().getDisplayMetrics().density;
            touchSlop = 24 * density;
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * density);
            framePaint.setColor(Color.WHITE);
            shadePaint.setColor(0x88000000);
        }

        /** The largest centred rectangle of the ratio; the whole picture when it is not set. */
        private static RectF centred(int width, int height, float ratio) {
            int cropWidth = width;
            int cropHeight = height;
            if (ratio > 0f) {
                if (width > (double) height * ratio) {
                    cropWidth = (int) Math.round((double) height * ratio);
                } else {
                    cropHeight = (int) Math.round(width / (double) ratio);
                }
            }
            cropWidth = Math.max(1, Math.min(width, cropWidth));
            cropHeight = Math.max(1, Math.min(height, cropHeight));
            int left = (width - cropWidth) / 2;
            int top = (height - cropHeight) / 2;
            return new RectF(left, top, left + cropWidth, top + cropHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF shown = new RectF(box);
            imageView.getImageMatrix().mapRect(shown);
            canvas.drawRect(0, 0, getWidth(), shown.top, shadePaint);
            canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), shadePaint);
            canvas.drawRect(0, shown.top, shown.left, shown.bottom, shadePaint);
            canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, shadePaint);
            canvas.drawRect(shown, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] finger = {event.getX(), event.getY()};
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    grabbed = grab(finger[0], finger[1]);
                    toPicture(finger);
                    if (grabbed == MOVE) {
                        offsetX = box.left - finger[0];
                        offsetY = box.top - finger[1];
                    } else if (grabbed != NO_GRAB) {
                        offsetX = ((grabbed & 1) != 0 ? box.right : box.left) - finger[0];
                        offsetY = ((grabbed & 2) != 0 ? box.bottom : box.top) - finger[1];
                    }
                    return grabbed != NO_GRAB;
                case MotionEvent.ACTION_MOVE:
                    if (grabbed == NO_GRAB) {
                        return false;
                    }
                    toPicture(finger);
                    float x = finger[0] + offsetX;
                    float y = finger[1] + offsetY;
                    if (grabbed == MOVE) {
                        box.offsetTo(Math.min(Math.max(x, 0), pictureWidth - box.width()),
                                Math.min(Math.max(y, 0), pictureHeight - box.height()));
                    } else {
                        dragCorner(x, y);
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    grabbed = NO_GRAB;
                    return true;
                default:
                    return grabbed != NO_GRAB;
            }
        }

        /** The corner nearest the finger within the touch slop, else MOVE inside the box, else NO_GRAB. */
        private int grab(float x, float y) {
            float[] corners = {box.left, box.top, box.right, box.top, box.left, box.bottom, box.right, box.bottom};
            imageView.getImageMatrix().mapPoints(corners);
            int nearest = NO_GRAB;
            float nearestDistance = touchSlop;
            for (int corner = 0; corner < 4; corner++) {
                float distance = (float) Math.hypot(corners[2 * corner] - x, corners[2 * corner + 1] - y);
                if (distance <= nearestDistance) {
                    nearest = corner;
                    nearestDistance = distance;
                }
            }
            if (nearest != NO_GRAB) {
                return nearest;
            }
            float[] point = {x, y};
            toPicture(point);
            return box.contains(point[0], point[1]) ? MOVE : NO_GRAB;
        }

        /**
         * Puts the grabbed corner at x, y (picture pixels), the opposite corner staying. With a
         * ratio the side that changes more leads and the other follows it.
         */
        private void dragCorner(float x, float y) {
            boolean right = (grabbed & 1) != 0;
            boolean bottom = (grabbed & 2) != 0;
            float anchorX = right ? box.left : box.right;
            float anchorY = bottom ? box.top : box.bottom;
            float width = right ? x - anchorX : anchorX - x;
            float height = bottom ? y - anchorY : anchorY - y;
            float maxWidth = right ? pictureWidth - anchorX : anchorX;
            float maxHeight = bottom ? pictureHeight - anchorY : anchorY;
            if (ratio > 0f) {
                if (Math.abs(width - box.width()) < Math.abs(height - box.height()) * ratio) {
                    width = height * ratio;
                }
                width = Math.min(Math.max(width, MIN_SIZE * Math.max(1f, ratio)), Math.min(maxWidth, maxHeight * ratio));
                height = width / ratio;
            } else {
                width = Math.min(Math.max(width, MIN_SIZE), maxWidth);
                height = Math.min(Math.max(height, MIN_SIZE), maxHeight);
            }
            box.set(right ? anchorX : anchorX - width, bottom ? anchorY : anchorY - height,
                    right ? anchorX + width : anchorX, bottom ? anchorY + height : anchorY);
        }

        /** From this view's coordinates to the picture's pixels. */
        private void toPicture(float[] point) {
            Matrix inverse = new Matrix();
            imageView.getImageMatrix().invert(inverse);
            inverse.mapPoints(point);
        }
    }
}
