/*
 * Static resource tables that a frame picker reads by index: a category position i selects
 * categoryCoverIds[i] and categoryNameIds[i], and the CATEGORY_i_ arrays give that category's
 * frames. Within a category, FRAME_IDS[j], NAME_IDS[j] and ASPECT_RATIOS[j] describe the same
 * frame, so the three must be edited together. Nothing here is computed, and interface fields are
 * implicitly public, static and final.
 */
package photo.frames;

import com.telsara.photoeditor.R;

/**
 * The frames on offer: eight categories, each with a cover and a name, and for each category its
 * frame overlays (PNG with a transparent window), their names and their {x, y} crop aspect ratios.
 * The three arrays of a category are read at the same position, so they have the same length.
 */
public interface FrameCatalog {

    /**
     * Eight entries, matching the eight CATEGORY_n groups below; adding a category means adding a
     * cover, a name and a new trio of arrays, all at the same position.
     */
    int[] categoryCoverIds = {R.drawable.photo_frames_cat0, R.drawable.photo_frames_cat1, R.drawable.photo_frames_cat2, R.drawable.photo_frames_cat3, R.drawable.photo_frames_cat4, R.drawable.photo_frames_cat5, R.drawable.photo_frames_cat6, R.drawable.photo_frames_cat7};
    int[] categoryNameIds = {R.string.frame_category_0_name, R.string.frame_category_1_name, R.string.frame_category_2_name, R.string.frame_category_3_name, R.string.frame_category_4_name, R.string.frame_category_5_name, R.string.frame_category_6_name, R.string.frame_category_7_name};

    int[] CATEGORY_0_FRAME_IDS = {R.drawable.photo_frames_0_1, R.drawable.photo_frames_0_2, R.drawable.photo_frames_0_3};
    int[] CATEGORY_0_NAME_IDS = {R.string.frame_0_1_name, R.string.frame_0_2_name, R.string.frame_0_3_name};
    /**
     * Each pair is {x, y}: {3, 4} asks for a crop 3 wide by 4 high, so a crop 1200 pixels wide is
     * 1600 pixels tall.
     */
    int[][] CATEGORY_0_ASPECT_RATIOS = {{1, 1}, {3, 4}, {4, 3}};

    int[] CATEGORY_1_FRAME_IDS = {R.drawable.photo_frames_1_1, R.drawable.photo_frames_1_2, R.drawable.photo_frames_1_3};
    int[] CATEGORY_1_NAME_IDS = {R.string.frame_1_1_name, R.string.frame_1_2_name, R.string.frame_1_3_name};
    int[][] CATEGORY_1_ASPECT_RATIOS = {{3, 4}, {1, 1}, {2, 3}};

    int[] CATEGORY_2_FRAME_IDS = {R.drawable.photo_frames_2_1, R.drawable.photo_frames_2_2, R.drawable.photo_frames_2_3};
    int[] CATEGORY_2_NAME_IDS = {R.string.frame_2_1_name, R.string.frame_2_2_name, R.string.frame_2_3_name};
    int[][] CATEGORY_2_ASPECT_RATIOS = {{4, 3}, {3, 2}, {1, 1}};

    int[] CATEGORY_3_FRAME_IDS = {R.drawable.photo_frames_3_1, R.drawable.photo_frames_3_2, R.drawable.photo_frames_3_3};
    int[] CATEGORY_3_NAME_IDS = {R.string.frame_3_1_name, R.string.frame_3_2_name, R.string.frame_3_3_name};
    /**
     * {16, 9} is the widest ratio in the catalog: a crop 1600 pixels wide is 900 high.
     */
    int[][] CATEGORY_3_ASPECT_RATIOS = {{1, 1}, {2, 3}, {16, 9}};

    int[] CATEGORY_4_FRAME_IDS = {R.drawable.photo_frames_4_1, R.drawable.photo_frames_4_2, R.drawable.photo_frames_4_3};
    int[] CATEGORY_4_NAME_IDS = {R.string.frame_4_1_name, R.string.frame_4_2_name, R.string.frame_4_3_name};
    int[][] CATEGORY_4_ASPECT_RATIOS = {{3, 4}, {4, 5}, {1, 1}};

    int[] CATEGORY_5_FRAME_IDS = {R.drawable.photo_frames_5_1, R.drawable.photo_frames_5_2, R.drawable.photo_frames_5_3};
    int[] CATEGORY_5_NAME_IDS = {R.string.frame_5_1_name, R.string.frame_5_2_name, R.string.frame_5_3_name};
    int[][] CATEGORY_5_ASPECT_RATIOS = {{1, 1}, {4, 3}, {3, 4}};

    int[] CATEGORY_6_FRAME_IDS = {R.drawable.photo_frames_6_1, R.drawable.photo_frames_6_2, R.drawable.photo_frames_6_3};
    int[] CATEGORY_6_NAME_IDS = {R.string.frame_6_1_name, R.string.frame_6_2_name, R.string.frame_6_3_name};
    int[][] CATEGORY_6_ASPECT_RATIOS = {{2, 3}, {1, 1}, {3, 2}};

    int[] CATEGORY_7_FRAME_IDS = {R.drawable.photo_frames_7_1, R.drawable.photo_frames_7_2, R.drawable.photo_frames_7_3};
    int[] CATEGORY_7_NAME_IDS = {R.string.frame_7_1_name, R.string.frame_7_2_name, R.string.frame_7_3_name};
    /**
     * {4, 5} and {5, 4} are the same shape turned: 800 by 1000 against 1000 by 800.
     */
    int[][] CATEGORY_7_ASPECT_RATIOS = {{1, 1}, {4, 5}, {5, 4}};
}
