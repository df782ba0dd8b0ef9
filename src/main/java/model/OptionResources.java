/*
 * Static resource tables Home reads when it builds the option tiles of each category. The arrays
 * are named after the category ids in CategoryConstants, icons first, then texts. Both arrays of a
 * pair must keep the same length and order. Filters and effects borrow their entries from the
 * tables of those screens instead of naming their own resources, so reordering those tables
 * changes Home's tiles.
 */
package model;

import com.telsara.photoeditor.R;

import photofilters.PhotoFilterResources;

import photo.effects.EffectResources;

/**
 * Icons and labels of Home's options, one pair of arrays per category id. Entry j of each pair
 * belongs to option j, which Home routes by the same index: the filter presets are the ones Home
 * opens for options 0 to 4 (vintage sepia, gold toast, magic skin grace, enhance healthy, black and
 * white grayscale), and the effect options are effects 0 to 4.
 */
public interface OptionResources
{
    /**
     * Edit reuses the brightness and contrast captions of the adjust screens as its last two
     * labels.
     */
    int[] icons101 = {R.drawable.home_option_crop, R.drawable.home_option_rotate, R.drawable.home_option_flip, R.drawable.home_option_brightness, R.drawable.home_option_contrast};
    int[] texts101 = {R.string.home_option_crop, R.string.home_option_rotate, R.string.home_option_flip, R.string.brightness_text, R.string.contrast_text};

    /**
     * Each filter tile takes one entry of its family's table, and the same index of the matching
     * text table. Enhance uses index 4 and gold uses index 1, so those tables need at least 5 and
     * 2 entries.
     */
    int[] icons102 = {PhotoFilterResources.vintageDrawableIds[0], PhotoFilterResources.goldDrawableIds[1], PhotoFilterResources.magicSkinDrawableIds[0], PhotoFilterResources.enhanceDrawableIds[4], PhotoFilterResources.bwDrawableIds[0]};
    int[] texts102 = {PhotoFilterResources.vintageTextIds[0], PhotoFilterResources.goldTextIds[1], PhotoFilterResources.magicSkinTextIds[0], PhotoFilterResources.enhanceTextIds[4], PhotoFilterResources.bwTextIds[0]};

    int[] icons103 = {R.drawable.home_option_glasses, R.drawable.home_option_carnival, R.drawable.home_option_tattoo, R.drawable.home_option_beard, R.drawable.home_option_hats};
    int[] texts103 = {R.string.home_option_glasses, R.string.home_option_carnival, R.string.home_option_tattoo, R.string.home_option_beard, R.string.home_option_hats};

    int[] icons104 = {R.drawable.home_option_collage_1, R.drawable.home_option_collage_2, R.drawable.home_option_collage_3, R.drawable.home_option_collage_4, R.drawable.home_option_collage_5};
    int[] texts104 = {R.string.home_option_collage_1, R.string.home_option_collage_2, R.string.home_option_collage_3, R.string.home_option_collage_4, R.string.home_option_collage_5};

    /**
     * Tile i here is entry i of EffectResources, so these five tiles are the first five of its 20
     * effects.
     */
    int[] icons105 = {EffectResources.FILTER_ICONS[0], EffectResources.FILTER_ICONS[1], EffectResources.FILTER_ICONS[2], EffectResources.FILTER_ICONS[3], EffectResources.FILTER_ICONS[4]};
    int[] texts105 = {EffectResources.FILTER_LABELS[0], EffectResources.FILTER_LABELS[1], EffectResources.FILTER_LABELS[2], EffectResources.FILTER_LABELS[3], EffectResources.FILTER_LABELS[4]};

    /**
     * Draw and text have three tiles each, matching their option counts of 3.
     */
    int[] icons106 = {R.drawable.home_option_free_draw, R.drawable.home_option_draw_colours, R.drawable.home_option_stroke_width};
    int[] texts106 = {R.string.home_option_free_draw, R.string.home_option_draw_colours, R.string.home_option_stroke_width};

    int[] icons107 = {R.drawable.home_option_add_text, R.drawable.home_option_text_colours, R.drawable.home_option_text_size};
    int[] texts107 = {R.string.home_option_add_text, R.string.home_option_text_colours, R.string.home_option_text_size};

    int[] icons108 = {R.drawable.home_option_frames_1, R.drawable.home_option_frames_2, R.drawable.home_option_frames_3, R.drawable.home_option_frames_4, R.drawable.home_option_frames_5};
    int[] texts108 = {R.string.home_option_frames_1, R.string.home_option_frames_2, R.string.home_option_frames_3, R.string.home_option_frames_4, R.string.home_option_frames_5};

    /**
     * Tools has four tiles, one fewer than the five-tile categories, matching its option count of
     * 4.
     */
    int[] icons110 = {R.drawable.home_option_slideshow, R.drawable.home_option_converter, R.drawable.home_option_magnifier, R.drawable.home_option_compressor};
    int[] texts110 = {R.string.home_option_slideshow, R.string.home_option_converter, R.string.home_option_magnifier, R.string.home_option_compressor};
}
