/*
 * Both tools build a Matrix and let Bitmap.createBitmap copy the whole source through it, with
 * filtering on.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns and mirrors whole pictures for the rotate and flip tools. Each call returns a new bitmap
 * and leaves the source as it was.
 */
public final class BitmapFlipper
{
	public static final int FLIP_VERTICAL = 1;
	public static final int FLIP_HORIZONTAL = 2;

	/**
	 * Rotates clockwise by the given degrees (negative turns left); a quarter turn swaps width and
	 * height.
	 */
	public static Bitmap rotate(Bitmap source, float degrees)
	{
		Matrix matrix = new Matrix();
		// createBitmap moves the turned picture back into positive coordinates, so a 45 degree
		// turn gives a larger bitmap that bounds the tilted picture.
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * FLIP_VERTICAL mirrors top and bottom, FLIP_HORIZONTAL left and right; any other type returns
	 * the source.
	 */
	public static Bitmap flip(Bitmap source, int type)
	{
		Matrix matrix = new Matrix();
		if (type == FLIP_VERTICAL)
			matrix.preScale(1.0f, -1.0f);
		else if (type == FLIP_HORIZONTAL)
			matrix.preScale(-1.0f, 1.0f);
		else
			return source;
		// A scale of -1 on one axis mirrors the picture, and createBitmap moves it back into view,
		// so width and height stay the same.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
}
