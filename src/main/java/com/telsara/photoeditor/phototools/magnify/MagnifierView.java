/*
 * Magnifies the picture under the finger inside an image view. onTouchEvent records the touch
 * point and whether a finger is down, then asks for a redraw. onDraw reads that state and rebuilds
 * its BitmapShader only when the shown bitmap changes. It maps the bitmap into the circle through
 * the view's image matrix, the padding and a scale about the touch point.
 */
package com.telsara.photoeditor.phototools.magnify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with a loupe: while a finger is down, a circle of radius px around the touch point
 * shows the picture under it enlarged factor times. The loupe follows the finger and goes away
 * when it lifts.
 */
public class MagnifierView extends AppCompatImageView {
    /**
     * Radius and factor can also be written directly as fields, but then no redraw is requested;
     * the setters call invalidate.
     */
    public int radius = 100;
    public int factor = 3;
    public float touchX, touchY;
    public boolean showLoupe = false;

    /**
     * Bitmap filtering smooths the enlarged pixels when the shader samples them.
     */
    private final Paint loupePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * The bitmap the current shader was made for; onDraw compares it by reference to decide when
     * to rebuild.
     */
    private Bitmap shaderBitmap;
    private BitmapShader shader;

    public MagnifierView(Context context) {
        this(context, null);
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.WHITE);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setFactor(int factor) {
        this.factor = factor;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for DOWN keeps the later MOVE and UP events of the gesture coming to this
        // view.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                showLoupe = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showLoupe = false;
                break;
            // Other actions, such as a second finger, go to the superclass and do not trigger a
            // redraw.
            default:
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (!showLoupe || radius <= 0 || !(drawable instanceof BitmapDrawable)) return;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) return;
        if (bitmap != shaderBitmap) {
            shaderBitmap = bitmap;
            // CLAMP repeats the edge pixels, so near the picture border the loupe shows stretched
            // edge colour.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            loupePaint.setShader(shader);
        }
        // Picture pixel -> view point as the view shows it, then enlarged around the touch point.
        shaderMatrix.set(getImageMatrix());
        shaderMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
        // Scaling about the touch point keeps that point fixed. With factor 3 a picture point 10
        // px from the finger lands 30 px away, so a 100 px circle shows the picture within about
        // 33 px of the finger.
        shaderMatrix.postScale(factor, factor, touchX, touchY);
        shader.setLocalMatrix(shaderMatrix);
        canvas.drawCircle(touchX, touchY, radius, loupePaint);
        // The border is drawn second so it lies over the loupe's edge.
        canvas.drawCircle(touchX, touchY, radius, borderPaint);
    }
}
