/*
 * Layout that paints a touch ripple over its children. When the gesture detector reports a touch,
 * startRippleAt fixes the circle's centre and maximum radius and sets animating. From then on,
 * each draw call paints one frame and posts frameRunnable again after frameRate milliseconds.
 * frameIndex times frameRate is the elapsed time, compared with rippleDuration, and once it is
 * reached the counters reset. Type 1 also reveals a growing circular crop of the view's drawing
 * cache, type 2 doubles the radius, an optional scale animation zooms the view, and a click is
 * forwarded to a parent ListView's item listeners.
 */
package com.torlarex.apptools.views.rippleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torlarex.apptools.AppToolsColors;
import com.torlarex.apptools.AppToolsStyleables;

public class RippleView extends RelativeLayout {

    private int rippleColor;
    /**
     * 0 by default. Type 1 forces a centred ripple with a bitmap reveal and its own fade. Type 2
     * uses the full larger side as the radius.
     */
    private Integer rippleType;
    /**
     * Defaults: 300 ms total, alpha 90 of 255, and one frame every 15 ms, which gives 20 frames
     * per ripple.
     */
    private int rippleDuration = 300;
    private int rippleAlpha = 90;
    private int frameRate = 15;
    private int ripplePadding;
    private Boolean zoomEnabled;
    private boolean animating = false;
    private Boolean centered;

    private float maxRadius = 0;
    private float zoomScale;

    private Paint ripplePaint;
    private int frameIndex = 0;
    /**
     * bitmapFrameIndex counts type-1 reveal frames. bitmapFrameTotal stays -1 until the reveal
     * starts, then holds the milliseconds that remained at that moment.
     */
    private int bitmapFrameIndex = 0;
    private int bitmapFrameTotal = -1;
    private float centerX = -1;
    private float centerY = -1;
    private int viewWidth;
    private int viewHeight;

    private GestureDetector gestureDetector;
    private Bitmap drawingCache;
    private ScaleAnimation zoomAnimation;
    private int zoomDuration;
    private Handler handler;

    private final Runnable frameRunnable = new FrameRunnable(this);

    public RippleView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Runs only outside the layout editor; in edit mode the paint, handler and gesture detector
     * stay null. The Context-only constructor passes no attributes, so every default applies.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppToolsStyleables.RippleView);
            rippleColor = a.getColor(
                    AppToolsStyleables.RippleView_rv_color, getResources().getColor(AppToolsColors.rippleColor));
            rippleType = a.getInt(AppToolsStyleables.RippleView_rv_type, 0);
            zoomEnabled = a.getBoolean(AppToolsStyleables.RippleView_rv_zoom, false);
            centered = a.getBoolean(AppToolsStyleables.RippleView_rv_centered, false);
            // Each field's initial value is passed as the default, so a missing attribute keeps
            // 300, 15 or 90.
            rippleDuration = a.getInteger(AppToolsStyleables.RippleView_rv_rippleDuration, rippleDuration);
            frameRate = a.getInteger(AppToolsStyleables.RippleView_rv_framerate, frameRate);
            rippleAlpha = a.getInteger(AppToolsStyleables.RippleView_rv_alpha, rippleAlpha);
            ripplePadding = a.getDimensionPixelSize(AppToolsStyleables.RippleView_rv_ripplePadding, 0);
            handler = new Handler();
            zoomScale = a.getFloat(AppToolsStyleables.RippleView_rv_zoomScale, 1.03F);
            zoomDuration = a.getInt(AppToolsStyleables.RippleView_rv_zoomDuration, 200);

            ripplePaint = new Paint();
            ripplePaint.setAntiAlias(true);
            ripplePaint.setStyle(Paint.Style.FILL);
            ripplePaint.setColor(rippleColor);
            ripplePaint.setAlpha(rippleAlpha);
            // ViewGroups skip their own drawing by default. Without this, draw would not paint the
            // ripple.
            this.setWillNotDraw(false);
            gestureDetector = new GestureDetector(context, new GestureListener(this));
            // The drawing cache must be enabled for getDrawingCache, which the type-1 reveal uses.
            this.setDrawingCacheEnabled(true);
            this.setClickable(true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn first, so the circle is painted on top of them.
        super.draw(canvas);
        if (animating) {
            // The ripple ends when elapsed time reaches the duration. With the defaults,
            // frameIndex 20 gives 20 × 15 = 300 ≥ 300. The counters reset and invalidate repaints
            // once without the circle.
            if (rippleDuration <= frameIndex * frameRate) {
                animating = false;

                frameIndex = 0;
                bitmapFrameTotal = -1;
                bitmapFrameIndex = 0;

                canvas.save();
                canvas.restore();
                invalidate();
            } else {
                // The next frame is scheduled before this one is painted, so the chain keeps going
                // until the end condition above.
                handler.postDelayed(frameRunnable, frameRate);
                if (frameIndex == 0) {
                    canvas.save();
                }

                // The radius grows linearly with time. With the defaults, at frameIndex 10 it is
                // maxRadius × 150 / 300, which is half of maxRadius.
                canvas.drawCircle(centerX, centerY, maxRadius * ((frameIndex * frameRate) / (float) rippleDuration), ripplePaint);
                ripplePaint.setColor(getResources().getColor(android.R.color.holo_red_light));
                if ((rippleType == 1) && (drawingCache != null)) {
                    // The reveal starts only past 40 percent. With the defaults, frameIndex 8
                    // gives exactly 0.4 and does not count, while frameIndex 9 gives 0.45, so
                    // bitmapFrameTotal becomes 300 − 135 = 165 ms and the first reveal radius is
                    // maxRadius × 15 / 165.
                    if ((frameIndex * frameRate) / (float) rippleDuration > 0.4F) {
                        if (bitmapFrameTotal == -1) {
                            bitmapFrameTotal = rippleDuration - frameIndex * frameRate;
                        }
                        bitmapFrameIndex++;
                        Bitmap output = createClipBitmap((int) (maxRadius * ((bitmapFrameIndex * frameRate) / (float) bitmapFrameTotal)));
                        canvas.drawBitmap(output, 0.0F, 0.0F, ripplePaint);
                        // Each frame's clip bitmap is freed right after drawing, because a new one
                        // is built every frame.
                        output.recycle();
                    }
                }
                // setColor also replaces the alpha, so the colour is restored first and the alpha
                // for the next frame is set afterwards.
                ripplePaint.setColor(rippleColor);

                if (rippleType == 1) {
                    if ((frameIndex * frameRate) / (float) rippleDuration > 0.6F) {
                        // Type 1 stays at full alpha until 60 percent, then fades by the reveal's
                        // own progress. For example, 5 reveal frames of 15 ms out of 165 leave 90
                        // − 90 × 75 / 165 ≈ 49.
                        ripplePaint.setAlpha((int) (rippleAlpha - (rippleAlpha * ((bitmapFrameIndex * frameRate) / (float) bitmapFrameTotal))));
                    } else {
                        ripplePaint.setAlpha(rippleAlpha);
                    }
                } else {
                    // Other types fade linearly with elapsed time. At frameIndex 10 of 20 the
                    // alpha becomes 90 − 45 = 45, and it applies to the next frame's circle.
                    ripplePaint.setAlpha((int) (rippleAlpha - rippleAlpha * ((frameIndex * frameRate) / (float) rippleDuration)));
                }
                frameIndex++;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // The zoom pivots on the view's centre, and the single reverse repeat scales up and back
        // down, for twice zoomDuration in total. It is rebuilt on each resize so the pivot follows
        // the new size.
        zoomAnimation = new ScaleAnimation(1, zoomScale, 1, zoomScale, w / 2, h / 2);
        zoomAnimation.setDuration(zoomDuration);
        zoomAnimation.setRepeatMode(Animation.REVERSE);
        zoomAnimation.setRepeatCount(1);
    }

    public void startRipple(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        startRippleAt(x, y);
    }

    /**
     * The paint is not changed here. draw copies rippleColor into the paint after each frame's
     * circle, so the new colour shows from the following frame.
     */
    public void setCustomRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    private void startRippleAt(float xValue, float yValue) {
        // A touch during a running ripple is ignored, so a ripple always runs to its end before
        // another starts.
        if (!animating) {
            if (zoomEnabled) {
                startAnimation(zoomAnimation);
            }
            // For example, a 200 × 100 view of type 0 with a padding of 10 gives 200 / 2 − 10 =
            // 90. Type 2 skips the halving and would give 190.
            maxRadius = Math.max(viewWidth, viewHeight);
            if (rippleType != 2) {
                maxRadius /= 2;
            }
            maxRadius -= ripplePadding;

            if ((centered || rippleType == 1)) {
                this.centerX = getMeasuredWidth() / 2;
                this.centerY = getMeasuredHeight() / 2;
            } else {
                this.centerX = xValue;
                this.centerY = yValue;
            }
            animating = true;
            // The cache is taken again on every type-1 ripple: the view recycles its old one when it
            // is detached or resized.
            if (rippleType == 1) {
                // The cache is a snapshot of the view taken as the ripple starts, and the reveal
                // in draw crops it frame by frame.
                drawingCache = getDrawingCache(true);
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The ripple and the list click happen only when the gesture detector reports the event as
        // handled. Every event still goes on to the normal click handling.
        if (gestureDetector.onTouchEvent(event)) {
            startRipple(event);
            notifyItemClick(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    /**
     * The ripple view consumes touches itself, so inside a ListView the row click is passed on
     * here with the view's position and item id. Only the plain click path calls this.
     */
    private void notifyItemClick(Boolean isLongClick) {
        if (getParent() instanceof ListView) {
            ListView mList = (ListView) getParent();
            int idx = mList.getPositionForView(this);
            long id = mList.getItemIdAtPosition(idx);
            if (isLongClick) {
                if (((ListView) getParent()).getOnItemLongClickListener() != null) {
                    ((ListView) getParent()).getOnItemLongClickListener().onItemLongClick((ListView) getParent(), this, idx, id);
                }
            } else if (((ListView) getParent()).getOnItemClickListener() != null) {
                ((ListView) getParent()).getOnItemClickListener().onItemClick((ListView) getParent(), this, idx, id);
            }
        }
    }

    /**
     * Returns a bitmap the size of the cache that shows the cache only inside a circle of radius r
     * around the ripple centre, and is transparent elsewhere. The caller must recycle it.
     */
    private Bitmap createClipBitmap(int r) {
        Bitmap output = Bitmap.createBitmap(drawingCache.getWidth(), drawingCache.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect((int) (centerX - r), (int) (centerY - r), (int) (centerX + r), (int) (centerY + r));
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(centerX , centerY , r, paint);
        // SRC_IN keeps the cache's pixels only where the circle was drawn. The source and target
        // rects are the same, so nothing is scaled.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(drawingCache, rect, rect, paint);

        return output;
    }

}
