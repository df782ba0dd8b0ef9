/*
 * Shows one bitmap that can be panned with one finger and zoomed with two, without rotation.
 * Touches feed a PointerTracker and change translation and scale, which onDraw turns into a fresh
 * matrix on each draw. The second constructor picks a starting scale that fits the bitmap to given
 * screen dimensions.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public final class ScalableImageView extends View implements View.OnTouchListener
{
	public final Bitmap bitmap;
	public final int bitmapWidth;
	public final int bitmapHeight;

	public Matrix matrix = new Matrix();

	public Vector2 translation = new Vector2();
	public float scale = 1.0f;
	public PointerTracker pointerTracker = new PointerTracker();
	public boolean initialized = false;

	public ScalableImageView(Context context, Bitmap bitmap)
	{
		super(context);
		this.bitmap = bitmap;
		this.bitmapWidth = this.bitmap.getWidth();
		this.bitmapHeight = this.bitmap.getHeight();
		setOnTouchListener(this);
	}

	/**
	 * Fits the bitmap to the screen. A bitmap of a wider shape than the screen is fitted by width,
	 * otherwise by height. For example, a 1080x1920 screen and a 2000x3000 bitmap give scale
	 * 1080 / 2000 = 0.54.
	 */
	public ScalableImageView(Context context, Bitmap bitmap, int screenWidth, int screenHeight)
	{
		super(context);
		this.bitmap = bitmap;
		this.bitmapWidth = this.bitmap.getWidth();
		this.bitmapHeight = this.bitmap.getHeight();
		// In the other branch, the same 1080x1920 screen with a 1000x3000 bitmap is narrower in
		// shape. Scale becomes 1920 / 3000 = 0.64, so the height fills the screen.
		if ((float) screenWidth / screenHeight < (float) bitmap.getWidth() / bitmap.getHeight())
			this.scale = (float) screenWidth / (float) bitmap.getWidth();
		else
			this.scale = (float) screenHeight / (float) bitmap.getHeight();
		setOnTouchListener(this);
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Centring waits for the first draw, when the view has its laid-out size.
		if (!initialized)
		{
			int viewWidth = this.getWidth();
			int viewHeight = this.getHeight();
			translation.x = viewWidth / 2;
			translation.y = viewHeight / 2;
			initialized = true;
		}

		Paint paint = new Paint();
		matrix.reset();
		matrix.postTranslate(-(float) bitmapWidth / 2.0f, -(float) bitmapHeight / 2.0f);
		// Rotating by zero degrees leaves the matrix unchanged, so only centring on the origin,
		// scaling and placement take effect.
		matrix.postRotate((float) (0 * 180.0d / Math.PI));
		matrix.postScale(scale, scale);
		matrix.postTranslate(translation.x, translation.y);

		canvas.drawBitmap(bitmap, matrix, paint);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		try
		{
			pointerTracker.updatePointers(event);
			if (pointerTracker.countActivePointers() == 1)
			{
				Vector2 delta = pointerTracker.getPointerDelta();
				translation.x += delta.x;
				translation.y += delta.y;
			}
			else if (pointerTracker.countActivePointers() == 2)
			{
				Vector2 current = PointerTracker.difference(pointerTracker.currentPoints[0], pointerTracker.currentPoints[1]);
				Vector2 previous = pointerTracker.getPreviousSpan();

				float currentLength = current.length();
				float previousLength = previous.length();

				// Zoom follows the ratio of finger distances; a span shrinking from 200 to 150
				// pixels multiplies scale by 0.75. A zero previous span leaves scale alone.
				if (previousLength != 0.0f)
					scale *= currentLength / previousLength;
			}

			invalidate();
		}
		catch (Throwable t)
		{
		}
		// Returning true consumes every event so the gesture keeps arriving; errors inside are
		// swallowed.
		return true;
	}
}
