/*
 * Helpers shared by the filter tests. pictureUri writes a small two-colour PNG whose Uri the tests
 * return as the picker result. describe turns a filter into text from its numeric fields,
 * recursing into groups, so expected can build the reference filter from FilterFactory and both
 * compare as strings; value reads one named field when a test needs a number. RecordingGPUImage
 * keeps the sequence of filters given to setFilter.
 */
package com.telsara.photoeditor.photofilters;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/** Pictures, waiting, and a readable description of a GPUImage filter for the filter and effect tests. */
public final class FilterTestSupport {

    /** A GPUImage that keeps every filter set on it, in order. */
    public static final class RecordingGPUImage extends GPUImage {
        /**
         * Filled in call order; it only grows, one entry per setFilter.
         */
        public final List<GPUImageFilter> filters = new ArrayList<>();

        public RecordingGPUImage(Context context) {
            super(context);
        }

        @Override
        public void setFilter(GPUImageFilter filter) {
            filters.add(filter);
            super.setFilter(filter);
        }
    }

    /** A small PNG file with two colours, as a picker would hand back. */
    public static Uri pictureUri(Context context) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 60));
        // Columns 0 to 19 get the second colour, so the picture is two halves of 20 × 30.
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 30; y++) {
                bitmap.setPixel(x, y, Color.rgb(30, 90, 180));
            }
        }
        // The same cache file name is used on every call, so a later call overwrites the earlier
        // picture.
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * The class and every value a filter holds (its own fields below GPUImageFilter), groups with
     * their members, so two filters built the same way describe the same.
     */
    public static String describe(GPUImageFilter filter) {
        StringBuilder text = new StringBuilder(filter.getClass().getSimpleName()).append('{');
        for (Class<?> type = filter.getClass(); type != GPUImageFilter.class && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Class<?> t = field.getType();
                // Only float, float[], PointF, PointF[] and int fields are printed, and an int
                // whose name contains "location" is skipped; booleans, objects and other types
                // never reach the text.
                if (t != float.class && t != float[].class && t != PointF.class && t != PointF[].class
                        && !(t == int.class && !field.getName().toLowerCase().contains("location"))) {
                    continue;
                }
                try {
                    // setAccessible is needed because the filter values are private fields.
                    field.setAccessible(true);
                    Object value = field.get(filter);
                    text.append(field.getName()).append('=').append(show(value)).append(';');
                } catch (ReflectiveOperationException e) {
                    // A reflection failure becomes an AssertionError so the calling test fails
                    // instead of comparing partial text.
                    throw new AssertionError(e);
                }
            }
        }
        // Members are described recursively after the group's own fields, each followed by a
        // comma, so nested groups compare member by member in order.
        if (filter instanceof GPUImageFilterGroup) {
            for (GPUImageFilter member : ((GPUImageFilterGroup) filter).getFilters()) {
                text.append(describe(member)).append(',');
            }
        }
        // For a contrast filter at 25 percent the result starts GPUImageContrastFilter{ and
        // contains contrast=0.5;.
        return text.append('}').toString();
    }

    private static String show(Object value) {
        if (value instanceof float[]) {
            return Arrays.toString((float[]) value);
        }
        if (value instanceof PointF) {
            // A point prints as x/y, for example 0.5/0.5; an array of points joins these with
            // spaces, leaving a trailing space.
            return ((PointF) value).x + "/" + ((PointF) value).y;
        }
        if (value instanceof PointF[]) {
            StringBuilder points = new StringBuilder();
            for (PointF p : (PointF[]) value) {
                points.append(show(p)).append(' ');
            }
            return points.toString();
        }
        // Everything else, including boxed floats and ints and null, prints through
        // String.valueOf.
        return String.valueOf(value);
    }

    /** FilterFactory's filter for index, adjusted to percentage when percentage >= 0. */
    public static String expected(Context context, int index, int percentage) {
        GPUImageFilter filter = FilterFactory.createFilter(context, index);
        // Only a negative percentage skips the adjustment, so 0 is still applied, as the vignette
        // preset 0 in FilterListRulesTest needs.
        if (percentage >= 0) {
            new FilterFactory.FilterAdjustability(filter).setValue(percentage);
        }
        return describe(filter);
    }

    /** A private float or int value of a filter, by field name. */
    public static Number value(GPUImageFilter filter, String name) throws Exception {
        // Unlike describe, this walks up to Object, so fields declared in GPUImageFilter itself
        // are found too; the cast to Number throws ClassCastException for a non-numeric field.
        for (Class<?> type = filter.getClass(); type != Object.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (Number) field.get(filter);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
