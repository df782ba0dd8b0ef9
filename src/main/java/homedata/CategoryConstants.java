/*
 * Static tables Home builds its rows from: entry i of each array describes the same category. Each
 * option count equals the length of that category's arrays in OptionResources, for example draw's
 * 3 and icons106, or tools' 4 and icons110.
 */
package homedata;

import com.telsara.photoeditor.R;

/**
 * The nine categories of Home, in display order: edit, filters, stickers, collage, effects, draw,
 * text, frames and tools. The four arrays pair by index.
 */
public interface CategoryConstants
{
    /**
     * The ids run from 101 to 108, then 110. OptionResources names its arrays by the same numbers,
     * for example icons110 for tools.
     */
    int[] categoryIds = {101, 102, 103, 104, 105, 106, 107, 108, 110};

    int[] categoryNames = {R.string.home_category_edit, R.string.home_category_filters, R.string.home_category_stickers, R.string.home_category_collage, R.string.home_category_effects, R.string.home_category_draw, R.string.home_category_text, R.string.home_category_frames, R.string.home_category_tools};

    int[] categoryIcons = {R.drawable.home_category_edit, R.drawable.home_category_filters, R.drawable.home_category_stickers, R.drawable.home_category_collage, R.drawable.home_category_effects, R.drawable.home_category_draw, R.drawable.home_category_text, R.drawable.home_category_frames, R.drawable.home_category_tools};

    /**
     * Options shown per category. Home's click switches handle indexes 0 to 4 for edit, filters,
     * stickers, collage, effects and frames, and 0 to 3 for tools; any option of draw or text opens
     * the same picker.
     */
    int[] optionCounts = {5, 5, 5, 5, 5, 3, 3, 5, 4};
}
