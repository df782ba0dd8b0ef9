/*
 * Shows one bitmap that the user drags with one finger and scales and rotates with two. Touch
 * events feed a PointerTracker and adjust translation, scale and rotation. onDraw rebuilds the
 * matrix from those fields on every draw.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public final class RotatableImageView extends View implements View.OnTouchListener
{
	public final Bitmap bitmap;
	public final int bitmapWidth;
	public final int bitmapHeight;

	public Matrix matrix = new Matrix();
	public Vector2 translation = new Vector2();
	public float scale = 1.0f;
	public float rotation = 0.0f;
	public PointerTracker pointerTracker = new PointerTracker();
	public boolean initialized = false;

	public RotatableImageView(Context context, Bitmap bitmap)
	{
		super(context);
		this.bitmap = bitmap;
		this.bitmapWidth = this.bitmap.getWidth();
		this.bitmapHeight = this.bitmap.getHeight();
		setOnTouchListener(this);
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Centring waits for the first draw, when layout has given the view its size.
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
		// The order matters: the bitmap's centre is moved to the origin, turned about it, scaled,
		// then placed at translation. Rotation is kept in radians and converted to degrees here.
		matrix.postTranslate(-(float) bitmapWidth / 2.0f, -(float) bitmapHeight / 2.0f);
		matrix.postRotate((float) (rotation * 180.0d / Math.PI));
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

				// A span growing from 100 to 120 pixels multiplies scale by 1.2. A zero previous
				// span is skipped to avoid dividing by zero.
				if (previousLength != 0.0f)
					scale *= currentLength / previousLength;

				Vector2 currentDirection = Vector2.normalized(current);
				Vector2 previousDirection = Vector2.normalized(previous);

				double currentAngle = Math.atan2(currentDirection.y, currentDirection.x);
				double previousLineAngle = Math.atan2(previousDirection.y, previousDirection.x);
				// Rotation grows by the change in angle of the line between the fingers; for
				// example, 0.1 radians is drawn as about 5.7 degrees.
				float relativeAngle = (float) (previousLineAngle - currentAngle);

				rotation += -relativeAngle;

			}

			invalidate();
		}
		catch (Throwable t)
		{
		}
		// Every event is consumed, so the rest of the gesture keeps arriving; any error thrown
		// while handling it is ignored.
		return true;
	}
}
