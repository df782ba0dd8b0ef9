/*
 * Turns a numeric index into a configured GPUImage filter, and lets a 0..100 value drive one
 * setting of a filter that was built. createFilter gives each filter fixed starting values and
 * uses group, matrix, vignette and curve for the composite looks; curve passes its arrays through
 * points to get control points on 0..1. FilterAdjustability is handed the very instance
 * createFilter returned and keeps a lambda that writes into it. A later setValue therefore only
 * shows up if that same instance is the one being rendered. No state is kept between calls, and
 * each createFilter call builds a fresh filter.
 */
package com.telsara.photoeditor.photofilters;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWeakPixelInclusionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Builds GPUImage filters by index. Indices 1 to 70 follow the order of GPUImage's list of filter
 * types (index = position + 1; the block of blend filters that needs a second picture, 23 to 47, is
 * used by no screen and two entries shorter, so from 48 on the index is two less than the list's).
 * Indices 71 to 110 are the app's own looks, each built from GPUImage's colour filters, and none of
 * them can be adjusted.
 */
public final class FilterFactory
{
	/* Static methods */

	/**
	 * An unknown index gives a plain GPUImageFilter, which leaves the picture as it is.
	 */
	public static GPUImageFilter createFilter(Context context, int index)
	{
		// Every call builds new objects, so two calls with the same index never share a filter,
		// and adjusting one leaves the other alone. Indices 24 to 47, zero, negatives and anything
		// above 110 fall to default.
		switch (index)
		{
			case 1: return new GPUImageContrastFilter(2.0f);
			case 2: return new GPUImageGrayscaleFilter();
			case 3: return new GPUImageSharpenFilter(2.0f);
			case 4: return new GPUImageSepiaToneFilter();
			case 5: return new GPUImageSobelEdgeDetectionFilter();
			case 6:
				GPUImage3x3ConvolutionFilter convolution = new GPUImage3x3ConvolutionFilter();
				// The nine weights sum to zero, so an area of one flat colour comes out black and
				// only changes across the picture leave a response.
				convolution.setConvolutionKernel(new float[] {-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f});
				return convolution;
			// Once inside a group, the contrast filter is out of FilterAdjustability's reach, so
			// this index cannot be adjusted.
			case 7: return group(new GPUImageContrastFilter(), new GPUImageDirectionalSobelEdgeDetectionFilter(), new GPUImageGrayscaleFilter());
			case 8: return new GPUImageEmbossFilter();
			case 9: return new GPUImagePosterizeFilter();
			case 10: return new GPUImageGammaFilter(2.0f);
			case 11: return new GPUImageBrightnessFilter(1.5f);
			case 12: return new GPUImageColorInvertFilter();
			// 90 degrees is what the hue adjuster gives at 25, because 360 * 25 / 100 = 90.
			case 13: return new GPUImageHueFilter(90.0f);
			case 14: return new GPUImagePixelationFilter();
			case 15: return new GPUImageSaturationFilter(1.0f);
			// Exposure 0 is what the adjuster gives at 50, because range(50, -10, 10) = 0.
			case 16: return new GPUImageExposureFilter(0.0f);
			// The adjuster writes one value to both shadows and highlights, so once the bar moves,
			// this starting pair of 0 and 1 cannot come back.
			case 17: return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
			case 18: return new GPUImageMonochromeFilter(1.0f, new float[] {0.6f, 0.45f, 0.3f, 1.0f});
			case 19: return new GPUImageOpacityFilter(1.0f);
			case 20: return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
			// 5000 matches the adjuster at 50, because (8000 - 2000) * 50 / 100 + 2000 = 5000.
			case 21: return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
			case 22: return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] {0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
			// This is a bare tone curve rather than a group. The ends stay at 0 and 255 while 64
			// drops to 48 and 192 rises to 208, which steepens the middle of the curve. No
			// adjuster matches GPUImageToneCurveFilter.
			case 23: return curve(new float[] {0, 0, 64, 48, 192, 208, 255, 255}, null, null, null);
			case 48: return new GPUImageCrosshatchFilter();
			case 49: return new GPUImageBoxBlurFilter();
			case 50: return new GPUImageCGAColorspaceFilter();
			case 51: return new GPUImageDilationFilter();
			case 52: return new GPUImageKuwaharaFilter();
			case 53: return new GPUImageRGBDilationFilter();
			case 54: return new GPUImageSketchFilter();
			case 55: return new GPUImageToonFilter();
			case 56: return new GPUImageSmoothToonFilter();
			case 57: return new GPUImageBulgeDistortionFilter();
			case 58: return new GPUImageGlassSphereFilter();
			case 59: return new GPUImageHazeFilter();
			case 60: return new GPUImageLaplacianFilter();
			case 61: return new GPUImageNonMaximumSuppressionFilter();
			case 62: return new GPUImageSphereRefractionFilter();
			case 63: return new GPUImageSwirlFilter();
			case 64: return new GPUImageWeakPixelInclusionFilter();
			case 65: return new GPUImageFalseColorFilter();
			case 66: return new GPUImageColorBalanceFilter();
			case 67:
				GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
				// The adjuster later rewrites only the second argument, within 0..1, and keeps 0
				// and 1 in the first and third.
				levels.setMin(0.0f, 3.0f, 1.0f);
				return levels;
			case 68: return new GPUImageBilateralBlurFilter();
			case 69: return new GPUImageHalftoneFilter();
			case 70: return new GPUImageTransformFilter();

			/* The app's own looks */

			case 71: return group(new GPUImageSaturationFilter(1.2f), new GPUImageRGBFilter(1.05f, 0.92f, 0.98f)); // sweet
			case 72: return group(new GPUImageBrightnessFilter(0.08f), new GPUImageSaturationFilter(1.15f)); // youth
			case 73: return group(new GPUImageRGBFilter(0.95f, 1.05f, 1.0f), new GPUImageContrastFilter(1.1f)); // fresh
			// The curve lifts 128 to 150 while 0 and 255 stay fixed. In 0..1 terms that is about
			// 0.502 to 0.588.
			case 74: return group(curve(new float[] {0, 0, 128, 150, 255, 255}, null, null, null)); // grace
			// Red is scaled by 1.1 and blue by 0.85 with no lift. Index 147 (twilight) adds a lift
			// of 0.04 to every channel.
			case 75: return group(matrix(1.1f, 1.0f, 0.85f, 0.0f)); // warm
			case 76: return group(matrix(0.9f, 1.0f, 1.15f, 0.0f)); // cool
			case 77: return group(new GPUImageGrayscaleFilter(), new GPUImageContrastFilter(1.4f)); // classic
			case 78: return group(new GPUImageSaturationFilter(1.4f), new GPUImageContrastFilter(1.2f), vignette(0.25f)); // lomo
			case 79: return group(new GPUImageMonochromeFilter(0.5f, new float[] {1.0f, 0.78f, 0.2f, 1.0f})); // gold
			case 80: return group(new GPUImageSepiaToneFilter(0.6f), new GPUImageContrastFilter(0.85f)); // retro
			case 81: return group(new GPUImageBrightnessFilter(0.12f), new GPUImageContrastFilter(1.15f)); // shine
			case 82: return group(new GPUImageExposureFilter(0.4f), new GPUImageSaturationFilter(0.9f)); // light
			case 83: return group(matrix(0.9f, 0.8f, 1.2f, 0.04f)); // twilight
			case 84: return group(new GPUImageMonochromeFilter(0.4f, new float[] {1.0f, 0.6f, 0.3f, 1.0f}), new GPUImageContrastFilter(1.1f)); // toast
			case 85: return group(new GPUImageContrastFilter(1.4f), new GPUImageSaturationFilter(1.3f)); // deep
			case 86: return group(new GPUImageSaturationFilter(1.8f), new GPUImageContrastFilter(1.2f)); // intense
			case 87: return group(new GPUImageRGBFilter(1.0f, 0.85f, 0.75f), new GPUImageBrightnessFilter(-0.08f)); // evening
			case 88: return group(new GPUImageSepiaToneFilter(0.8f), vignette(0.35f)); // antique
			// Filters run in the order listed: grayscale first, then contrast 1.6 spreads the
			// greys, then brightness -0.1 darkens them.
			case 89: return group(new GPUImageGrayscaleFilter(), new GPUImageContrastFilter(1.6f), new GPUImageBrightnessFilter(-0.1f)); // black cat
			case 90: return group(new GPUImageHueFilter(30.0f), new GPUImageSaturationFilter(1.3f)); // fantasy
			case 91: return group(new GPUImageSaturationFilter(0.7f), new GPUImageBrightnessFilter(0.05f)); // calm
			case 92: return group(matrix(0.9f, 0.97f, 1.1f, 0.0f), new GPUImageSaturationFilter(0.85f)); // chill
			// Posterize keeps 6 colour levels before the saturation boost.
			case 93: return group(new GPUImagePosterizeFilter(6), new GPUImageSaturationFilter(1.3f)); // crayon
			case 94: return group(new GPUImageBrightnessFilter(0.1f), new GPUImageSaturationFilter(0.9f), new GPUImageContrastFilter(1.05f)); // clean
			case 95: return group(new GPUImageRGBFilter(0.9f, 1.15f, 0.9f)); // evergreen
			case 96: return group(curve(new float[] {0, 30, 128, 140, 255, 250}, null, null, null), new GPUImageHueFilter(20.0f)); // fairy tale
			// Only the red and blue curves are set, and the composite and green curves stay
			// straight. Red raises black to 10 and mid 128 to 150; blue lowers mid 128 to 118 and
			// white to 240.
			case 97: return group(curve(null, new float[] {0, 10, 128, 150, 255, 255}, null, new float[] {0, 0, 128, 118, 255, 240})); // dawn
			case 98: return group(new GPUImageRGBFilter(1.08f, 1.0f, 0.95f), new GPUImageSaturationFilter(1.2f)); // healthy
			case 99: return group(new GPUImageSepiaToneFilter(0.4f), new GPUImageBrightnessFilter(0.08f), new GPUImageContrastFilter(0.9f)); // latte
			case 100: return group(new GPUImageSepiaToneFilter(0.5f), new GPUImageSaturationFilter(0.6f), vignette(0.3f)); // nostalgia
			case 101: return group(matrix(1.12f, 0.95f, 0.78f, 0.02f)); // tan
			case 102: return group(new GPUImageRGBFilter(1.1f, 0.9f, 1.0f), new GPUImageBrightnessFilter(0.05f)); // romance
			case 103: return group(new GPUImageMonochromeFilter(0.8f, new float[] {0.6f, 0.7f, 0.8f, 1.0f}), new GPUImageContrastFilter(1.2f)); // steel
			case 104: return group(new GPUImageExposureFilter(0.3f), new GPUImageSaturationFilter(0.85f)); // white skin
			// Red mid 128 rises to 160 and green to 140, while blue and the composite stay
			// straight.
			case 105: return group(curve(null, new float[] {0, 20, 128, 160, 255, 255}, new float[] {0, 10, 128, 140, 255, 255}, null)); // sunrise
			case 106: return group(new GPUImageRGBFilter(1.15f, 0.9f, 0.7f), new GPUImageContrastFilter(1.1f)); // sunset
			case 107: return group(new GPUImageContrastFilter(0.8f), new GPUImageBrightnessFilter(0.1f), new GPUImageSaturationFilter(0.8f)); // lactose
			case 108: return group(new GPUImageHueFilter(60.0f), new GPUImageSaturationFilter(1.2f)); // fusion
			case 109: return group(new GPUImageGrayscaleFilter(), new GPUImageRGBFilter(0.95f, 1.0f, 1.1f), new GPUImageContrastFilter(1.3f)); // alloy
			case 110: return group(new GPUImageGrayscaleFilter(), new GPUImageBrightnessFilter(0.15f), new GPUImageContrastFilter(0.9f)); // white cat
			// FilterAdjustability finds no adjuster for this plain filter either.
			default: return new GPUImageFilter();
		}
	}

	/**
	 * The arguments are copied into a new ArrayList because Arrays.asList alone is a fixed-size
	 * view over the varargs array. The group applies the filters in that order, and calling with
	 * no arguments gives an empty group.
	 */
	public static GPUImageFilterGroup group(GPUImageFilter... filters)
	{
		return new GPUImageFilterGroup(new ArrayList<GPUImageFilter>(Arrays.asList(filters)));
	}

	/**
	 * Scales red, green and blue and adds a lift to each, at full intensity.
	 */
	public static GPUImageColorMatrixFilter matrix(float red, float green, float blue, float lift)
	{
		// Sixteen floats, four per row. Each of the first three rows keeps one channel on the
		// diagonal, with zeros so no channel leaks into another, and lift in the fourth column.
		// The last row keeps the fourth component at 1, and the leading 1.0 is the intensity.
		return new GPUImageColorMatrixFilter(1.0f, new float[] {
				red, 0.0f, 0.0f, lift,
				0.0f, green, 0.0f, lift,
				0.0f, 0.0f, blue, lift,
				0.0f, 0.0f, 0.0f, 1.0f});
	}

	/**
	 * Centre, black colour and end 0.75 are the same as index 22; only the start varies, for
	 * example 0.25 for lomo and 0.35 for antique.
	 */
	public static GPUImageVignetteFilter vignette(float start)
	{
		return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] {0.0f, 0.0f, 0.0f}, start, 0.75f);
	}

	/**
	 * Control points are pairs (in, out) on 0..255; a null curve stays straight.
	 */
	public static GPUImageToneCurveFilter curve(float[] rgb, float[] red, float[] green, float[] blue)
	{
		// Starts from the filter's default curves and replaces only those whose array is given.
		GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
		if (rgb != null)
			toneCurve.setRgbCompositeControlPoints(points(rgb));
		if (red != null)
			toneCurve.setRedControlPoints(points(red));
		if (green != null)
			toneCurve.setGreenControlPoints(points(green));
		if (blue != null)
			toneCurve.setBlueControlPoints(points(blue));
		return toneCurve;
	}

	/**
	 * Each (in, out) pair becomes one PointF on 0..1, so {0, 0, 128, 150, 255, 255} gives (0, 0),
	 * (0.502, 0.588) and (1, 1). An odd length loses its last value to the integer halving. Null
	 * throws NullPointerException on pairs.length, which is why curve checks each array first.
	 */
	public static PointF[] points(float[] pairs)
	{
		PointF[] points = new PointF[pairs.length / 2];
		for (int i = 0; i < points.length; i++)
			points[i] = new PointF(pairs[2 * i] / 255.0f, pairs[2 * i + 1] / 255.0f);
		return points;
	}

	/* Inner classes */

	/**
	 * Maps the seek bar's 0..100 onto the one value of its filter that can be adjusted. Filters
	 * with no such value, among them every group and so every one of the app's own looks, are not
	 * adjustable and setValue does nothing.
	 */
	public static class FilterAdjustability
	{
		/**
		 * A one-method interface, so adjusterFor can return a lambda that already holds the filter
		 * cast to its type.
		 */
		private interface Adjuster
		{
			void adjust(int percentage);
		}

		/**
		 * Chosen once in the constructor and never changed; null means the filter has no
		 * adjustable setting.
		 */
		private final Adjuster adjuster;

		public FilterAdjustability(GPUImageFilter filter)
		{
			adjuster = adjusterFor(filter);
		}

		public boolean isAdjustable()
		{
			return adjuster != null;
		}

		/**
		 * Gives the same answer as isAdjustable.
		 */
		public boolean canAdjust()
		{
			return isAdjustable();
		}

		/**
		 * Writes straight into the filter passed to the constructor, and the filter keeps the last
		 * value written.
		 */
		public void setValue(int percentage)
		{
			if (adjuster != null)
				adjuster.adjust(percentage);
		}

		/**
		 * A linear map with no clamping: 50 on -4..4 gives 0 and 100 gives 4, while 150 on 0..2
		 * extrapolates to 3.
		 */
		public static float range(int percentage, float start, float end)
		{
			return (end - start) * percentage / 100.0f + start;
		}

		/**
		 * Multiplies before dividing, so truncation happens once, at the end. On 1..50, 50 gives
		 * 49 * 50 / 100 + 1 = 25, 99 gives 4851 / 100 + 1 = 49, and only 100 reaches 50.
		 */
		public static int range(int percentage, int start, int end)
		{
			return (end - start) * percentage / 100 + start;
		}

		/**
		 * The checks run in order and the first matching type wins. That is why the broad
		 * GPUImage3x3TextureSamplingFilter test sits last, after any listed type that may extend
		 * it.
		 */
		private static Adjuster adjusterFor(GPUImageFilter filter)
		{
			if (filter instanceof GPUImageSharpenFilter)
				return p -> ((GPUImageSharpenFilter) filter).setSharpness(range(p, -4.0f, 4.0f));
			if (filter instanceof GPUImageSobelEdgeDetectionFilter)
				return p -> ((GPUImageSobelEdgeDetectionFilter) filter).setLineSize(range(p, 0.0f, 5.0f));
			if (filter instanceof GPUImageEmbossFilter)
				return p -> ((GPUImageEmbossFilter) filter).setIntensity(range(p, 0.0f, 4.0f));
			if (filter instanceof GPUImageSepiaToneFilter)
				return p -> ((GPUImageSepiaToneFilter) filter).setIntensity(range(p, 0.0f, 2.0f));
			// Uses the int overload of range, because setColorLevels takes a whole number.
			if (filter instanceof GPUImagePosterizeFilter)
				return p -> ((GPUImagePosterizeFilter) filter).setColorLevels(range(p, 1, 50));
			if (filter instanceof GPUImageGammaFilter)
				return p -> ((GPUImageGammaFilter) filter).setGamma(range(p, 0.0f, 3.0f));
			if (filter instanceof GPUImageBrightnessFilter)
				return p -> ((GPUImageBrightnessFilter) filter).setBrightness(range(p, -1.0f, 1.0f));
			// The pixel size starts at 1, so it never reaches 0.
			if (filter instanceof GPUImagePixelationFilter)
				return p -> ((GPUImagePixelationFilter) filter).setPixel(range(p, 1.0f, 100.0f));
			if (filter instanceof GPUImageHueFilter)
				return p -> ((GPUImageHueFilter) filter).setHue(range(p, 0.0f, 360.0f));
			if (filter instanceof GPUImageContrastFilter)
				return p -> ((GPUImageContrastFilter) filter).setContrast(range(p, 0.0f, 2.0f));
			if (filter instanceof GPUImageSaturationFilter)
				return p -> ((GPUImageSaturationFilter) filter).setSaturation(range(p, 0.0f, 2.0f));
			if (filter instanceof GPUImageExposureFilter)
				return p -> ((GPUImageExposureFilter) filter).setExposure(range(p, -10.0f, 10.0f));
			// Both settings get the same value, so 30 sets shadows and highlights to 0.3 each.
			if (filter instanceof GPUImageHighlightShadowFilter)
				return p -> {
					((GPUImageHighlightShadowFilter) filter).setShadows(range(p, 0.0f, 1.0f));
					((GPUImageHighlightShadowFilter) filter).setHighlights(range(p, 0.0f, 1.0f));
				};
			if (filter instanceof GPUImageMonochromeFilter)
				return p -> ((GPUImageMonochromeFilter) filter).setIntensity(range(p, 0.0f, 1.0f));
			if (filter instanceof GPUImageOpacityFilter)
				return p -> ((GPUImageOpacityFilter) filter).setOpacity(range(p, 0.0f, 1.0f));
			// Only red changes; green and blue keep the values the filter already holds.
			if (filter instanceof GPUImageRGBFilter)
				return p -> ((GPUImageRGBFilter) filter).setRed(range(p, 0.0f, 1.0f));
			if (filter instanceof GPUImageWhiteBalanceFilter)
				return p -> ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(p, 2000.0f, 8000.0f));
			if (filter instanceof GPUImageVignetteFilter)
				return p -> ((GPUImageVignetteFilter) filter).setVignetteStart(range(p, 0.0f, 1.0f));
			if (filter instanceof GPUImageGaussianBlurFilter)
				return p -> ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(p, 0.0f, 1.0f));
			// Spacing and line width move together at a 10:1 ratio, so 50 gives a spacing of 0.03
			// and a width of 0.003.
			if (filter instanceof GPUImageCrosshatchFilter)
				return p -> {
					((GPUImageCrosshatchFilter) filter).setCrossHatchSpacing(range(p, 0.0f, 0.06f));
					((GPUImageCrosshatchFilter) filter).setLineWidth(range(p, 0.0f, 0.006f));
				};
			// At 50 the radius is 0.5 and the scale is 0, while 0 gives radius 0 with scale -1.
			if (filter instanceof GPUImageBulgeDistortionFilter)
				return p -> {
					((GPUImageBulgeDistortionFilter) filter).setRadius(range(p, 0.0f, 1.0f));
					((GPUImageBulgeDistortionFilter) filter).setScale(range(p, -1.0f, 1.0f));
				};
			if (filter instanceof GPUImageGlassSphereFilter)
				return p -> ((GPUImageGlassSphereFilter) filter).setRadius(range(p, 0.0f, 1.0f));
			// Distance and slope get the same value: 0 gives -0.3 for each and 50 gives 0.
			if (filter instanceof GPUImageHazeFilter)
				return p -> {
					((GPUImageHazeFilter) filter).setDistance(range(p, -0.3f, 0.3f));
					((GPUImageHazeFilter) filter).setSlope(range(p, -0.3f, 0.3f));
				};
			if (filter instanceof GPUImageSphereRefractionFilter)
				return p -> ((GPUImageSphereRefractionFilter) filter).setRadius(range(p, 0.0f, 1.0f));
			if (filter instanceof GPUImageSwirlFilter)
				return p -> ((GPUImageSwirlFilter) filter).setAngle(range(p, 0.0f, 2.0f));
			// Integer division spreads the three midtone values apart. 50 gives {0.5, 0.25, 0.16}
			// because 50 / 2 = 25 and 50 / 3 = 16, and 100 gives {1.0, 0.5, 0.33}.
			if (filter instanceof GPUImageColorBalanceFilter)
				return p -> ((GPUImageColorBalanceFilter) filter).setMidtones(new float[] {range(p, 0.0f, 1.0f), range(p / 2, 0.0f, 1.0f), range(p / 3, 0.0f, 1.0f)});
			if (filter instanceof GPUImageLevelsFilter)
				return p -> ((GPUImageLevelsFilter) filter).setMin(0.0f, range(p, 0.0f, 1.0f), 1.0f);
			if (filter instanceof GPUImageBilateralBlurFilter)
				return p -> ((GPUImageBilateralBlurFilter) filter).setDistanceNormalizationFactor(range(p, 0.0f, 15.0f));
			// Catch-all for any other 3x3 texture sampling filter, each driven through its line
			// size over 0..5.
			if (filter instanceof GPUImage3x3TextureSamplingFilter)
				return p -> ((GPUImage3x3TextureSamplingFilter) filter).setLineSize(range(p, 0.0f, 5.0f));
			return null;
		}
	}
}
