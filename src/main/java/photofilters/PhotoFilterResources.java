/*
 * Holds the string and drawable resource ids for the photo filter picker, grouped into nine
 * categories. categoryTextIds names each category. textIdsByCategory and drawableIdsByCategory
 * give, for the category at the same index, the name and thumbnail of each filter in it.
 * FilterListAdapter implements this interface to read them as constants, using the outer index as
 * its section and the inner index as the position within it.
 */
package photofilters;

public interface PhotoFilterResources {
    /**
     * Category titles in section order: vintage, magic skin, black and white, enhance, gold,
     * retro, elite, art, hue. The adapter takes its section count from this length and its headers
     * from these entries, so the order must match the two arrays at the end.
     */
    final int[] categoryTextIds = {com.telsara.photoeditor.R.string.vintage_text, com.telsara.photoeditor.R.string.magic_skin_text, com.telsara.photoeditor.R.string.b_and_w_text, com.telsara.photoeditor.R.string.enhance_text, com.telsara.photoeditor.R.string.gold_text, com.telsara.photoeditor.R.string.retro_text, com.telsara.photoeditor.R.string.elite_text, com.telsara.photoeditor.R.string.art_text, com.telsara.photoeditor.R.string.hue_text};
    /**
     * One picture per category, each taken from that category's own filters, for example the sepia
     * thumbnail that is entry 0 of the vintage list and the romance thumbnail that is entry 4 of
     * the magic skin list.
     */
    final int[] categoryDrawableIds = {com.telsara.photoeditor.R.drawable.photo_filters_vintage_sepia, com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_romance, com.telsara.photoeditor.R.drawable.photo_filters_b_w_grayscale, com.telsara.photoeditor.R.drawable.photo_filters_enhance_fairytale, com.telsara.photoeditor.R.drawable.photo_filters_gold_toast, com.telsara.photoeditor.R.drawable.photo_filters_retro_alloy, com.telsara.photoeditor.R.drawable.photo_filters_elite_evening, com.telsara.photoeditor.R.drawable.photo_filters_art_crayon, com.telsara.photoeditor.R.drawable.photo_filters_hue_vignette};
    /**
     * Eleven filter names, the largest category; entry i names the thumbnail at entry i of
     * magicSkinDrawableIds, so the two lists must keep the same length and order.
     */
    final int[] magicSkinTextIds = {com.telsara.photoeditor.R.string.grace_text, com.telsara.photoeditor.R.string.shine_text, com.telsara.photoeditor.R.string.youth_text, com.telsara.photoeditor.R.string.deep_text, com.telsara.photoeditor.R.string.romance_text, com.telsara.photoeditor.R.string.intense_text, com.telsara.photoeditor.R.string.fresh_text, com.telsara.photoeditor.R.string.clean_text, com.telsara.photoeditor.R.string.sunrise_text, com.telsara.photoeditor.R.string.sunset_text, com.telsara.photoeditor.R.string.polish_text};
    /**
     * The adapter picks thumbnails by section and position from these lists but counts positions
     * from the text lists, so each drawable list must be at least as long as its text list.
     */
    final int[] magicSkinDrawableIds = {com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_grace, com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_shine, com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_youth, com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_deep, com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_romance, com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_intense, com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_fresh, com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_clean, com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_sunrise, com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_sunset, com.telsara.photoeditor.R.drawable.photo_filters_magic_skin_polish};
    /**
     * Seven entries, matched by position with eliteDrawableIds.
     */
    final int[] eliteTextIds = {com.telsara.photoeditor.R.string.lomo_text, com.telsara.photoeditor.R.string.twilight_text, com.telsara.photoeditor.R.string.evening_text, com.telsara.photoeditor.R.string.light_text, com.telsara.photoeditor.R.string.cool_text, com.telsara.photoeditor.R.string.ever_green_text, com.telsara.photoeditor.R.string.latte_text};
    final int[] eliteDrawableIds = {com.telsara.photoeditor.R.drawable.photo_filters_elite_lomo, com.telsara.photoeditor.R.drawable.photo_filters_elite_twilight, com.telsara.photoeditor.R.drawable.photo_filters_elite_evening, com.telsara.photoeditor.R.drawable.photo_filters_elite_light, com.telsara.photoeditor.R.drawable.photo_filters_elite_cool, com.telsara.photoeditor.R.drawable.photo_filters_elite_evergreen, com.telsara.photoeditor.R.drawable.photo_filters_elite_latte};
    /**
     * Seven entries; fairy tale at index 3 also supplies the enhance category picture.
     */
    final int[] enhanceTextIds = {com.telsara.photoeditor.R.string.antique_text, com.telsara.photoeditor.R.string.calm_text, com.telsara.photoeditor.R.string.chill_text, com.telsara.photoeditor.R.string.fairy_tale_text, com.telsara.photoeditor.R.string.healthy_text, com.telsara.photoeditor.R.string.nostalgia_text, com.telsara.photoeditor.R.string.white_cat_text};
    final int[] enhanceDrawableIds = {com.telsara.photoeditor.R.drawable.photo_filters_enhance_antique, com.telsara.photoeditor.R.drawable.photo_filters_enhance_calm, com.telsara.photoeditor.R.drawable.photo_filters_enhance_chill, com.telsara.photoeditor.R.drawable.photo_filters_enhance_fairytale, com.telsara.photoeditor.R.drawable.photo_filters_enhance_healthy, com.telsara.photoeditor.R.drawable.photo_filters_enhance_nostalgia, com.telsara.photoeditor.R.drawable.photo_filters_enhance_whitecat};
    /**
     * Seven entries; retro_text here is the same string that titles the retro category, so one
     * string can serve as both a header and a filter name.
     */
    final int[] retroTextIds = {com.telsara.photoeditor.R.string.sweet_text, com.telsara.photoeditor.R.string.retro_text, com.telsara.photoeditor.R.string.steel_text, com.telsara.photoeditor.R.string.lactose_text, com.telsara.photoeditor.R.string.alloy_text, com.telsara.photoeditor.R.string.fusion_text, com.telsara.photoeditor.R.string.white_skin_text};
    final int[] retroDrawableIds = {com.telsara.photoeditor.R.drawable.photo_filters_retro_sweet, com.telsara.photoeditor.R.drawable.photo_filters_retro_retro, com.telsara.photoeditor.R.drawable.photo_filters_retro_steel, com.telsara.photoeditor.R.drawable.photo_filters_retro_lactose, com.telsara.photoeditor.R.drawable.photo_filters_retro_alloy, com.telsara.photoeditor.R.drawable.photo_filters_retro_fusion, com.telsara.photoeditor.R.drawable.photo_filters_retro_white_skin};
    /**
     * Five entries; gold_text likewise doubles as this category's title.
     */
    final int[] goldTextIds = {com.telsara.photoeditor.R.string.gold_text, com.telsara.photoeditor.R.string.toast_text, com.telsara.photoeditor.R.string.warm_text, com.telsara.photoeditor.R.string.fantasy_text, com.telsara.photoeditor.R.string.black_cat_text};
    final int[] goldDrawableIds = {com.telsara.photoeditor.R.drawable.photo_filters_gold_gold, com.telsara.photoeditor.R.drawable.photo_filters_gold_toast, com.telsara.photoeditor.R.drawable.photo_filters_gold_warm, com.telsara.photoeditor.R.drawable.photo_filters_gold_fantasy, com.telsara.photoeditor.R.drawable.photo_filters_gold_blackcat};
    /**
     * Seven entries, matched by position with artDrawableIds.
     */
    final int[] artTextIds = {com.telsara.photoeditor.R.string.crayon_text, com.telsara.photoeditor.R.string.sketch_text, com.telsara.photoeditor.R.string.comic_text, com.telsara.photoeditor.R.string.poster_text, com.telsara.photoeditor.R.string.emboss_text, com.telsara.photoeditor.R.string.movie_text, com.telsara.photoeditor.R.string.cross_lines_text};
    final int[] artDrawableIds = {com.telsara.photoeditor.R.drawable.photo_filters_art_crayon, com.telsara.photoeditor.R.drawable.photo_filters_art_sketch, com.telsara.photoeditor.R.drawable.photo_filters_art_comic, com.telsara.photoeditor.R.drawable.photo_filters_art_poster, com.telsara.photoeditor.R.drawable.photo_filters_art_emboss, com.telsara.photoeditor.R.drawable.photo_filters_art_movie, com.telsara.photoeditor.R.drawable.photo_filters_art_lines};
    /**
     * Four entries each for black and white and for vintage, each list paired with its thumbnails.
     */
    final int[] bwTextIds = {com.telsara.photoeditor.R.string.gray_scale_text, com.telsara.photoeditor.R.string.dilate_text, com.telsara.photoeditor.R.string.classic_text, com.telsara.photoeditor.R.string.dots_text};
    final int[] bwDrawableIds = {com.telsara.photoeditor.R.drawable.photo_filters_b_w_grayscale, com.telsara.photoeditor.R.drawable.photo_filters_b_w_dilate, com.telsara.photoeditor.R.drawable.photo_filters_b_w_classic, com.telsara.photoeditor.R.drawable.photo_filters_b_w_dots};
    final int[] vintageTextIds = {com.telsara.photoeditor.R.string.sepia_text, com.telsara.photoeditor.R.string.mono_text, com.telsara.photoeditor.R.string.tan_text, com.telsara.photoeditor.R.string.dawn_text};
    final int[] vintageDrawableIds = {com.telsara.photoeditor.R.drawable.photo_filters_vintage_sepia, com.telsara.photoeditor.R.drawable.photo_filters_vintage_mono, com.telsara.photoeditor.R.drawable.photo_filters_vintage_tan, com.telsara.photoeditor.R.drawable.photo_filters_vintage_dawn};
    /**
     * Three entries, the smallest category.
     */
    final int[] hueTextIds = {com.telsara.photoeditor.R.string.hue_text, com.telsara.photoeditor.R.string.vignette_text, com.telsara.photoeditor.R.string.haze_text};
    final int[] hueDrawableIds = {com.telsara.photoeditor.R.drawable.photo_filters_hue_hue, com.telsara.photoeditor.R.drawable.photo_filters_hue_vignette, com.telsara.photoeditor.R.drawable.photo_filters_hue_haze};
    /**
     * Maps a section index to its filter names; PhotoFilterSelectActivity stores the chosen
     * section and position as its main and sub category choices, so reordering here changes what a
     * stored choice refers to.
     */
    final int[][] textIdsByCategory = {vintageTextIds, magicSkinTextIds, bwTextIds, enhanceTextIds, goldTextIds, retroTextIds, eliteTextIds, artTextIds, hueTextIds};
    /**
     * Same category order as textIdsByCategory; the nine categories hold 55 filters in total.
     */
    final int[][] drawableIdsByCategory = {vintageDrawableIds, magicSkinDrawableIds, bwDrawableIds, enhanceDrawableIds, goldDrawableIds, retroDrawableIds, eliteDrawableIds, artDrawableIds, hueDrawableIds};
}
