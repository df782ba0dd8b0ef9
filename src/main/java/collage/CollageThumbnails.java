/*
 * Lists the drawable ids of the collage style thumbnails in display order, so a class that
 * implements this interface can read them directly as THUMBNAILS.
 */
package collage;

import com.telsara.photoeditor.R;

/**
 * The thumbnails of the 20 collage styles: entry i shows view_collage_style_(i+1).
 */
public interface CollageThumbnails {
    /**
     * Position i (0-19) maps to collage_style_(i+1), and the array length sets how many styles a
     * grid shows, so a new style is added by appending here.
     */
    int[] THUMBNAILS = {R.drawable.collage_style_1, R.drawable.collage_style_2, R.drawable.collage_style_3, R.drawable.collage_style_4, R.drawable.collage_style_5, R.drawable.collage_style_6, R.drawable.collage_style_7, R.drawable.collage_style_8, R.drawable.collage_style_9, R.drawable.collage_style_10, R.drawable.collage_style_11, R.drawable.collage_style_12, R.drawable.collage_style_13, R.drawable.collage_style_14, R.drawable.collage_style_15, R.drawable.collage_style_16, R.drawable.collage_style_17, R.drawable.collage_style_18, R.drawable.collage_style_19, R.drawable.collage_style_20};
}
