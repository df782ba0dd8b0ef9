/*
 * Two parallel tables of resource ids, icons and labels, plus two aliases. Index i must mean the
 * same effect in both tables and in the chain code that applies effect i. Adding or moving an
 * effect therefore means editing both arrays at the same position. Home reads entries 0 to 4 for
 * its effects tiles.
 */
package photo.effects;

/**
 * The 20 effects of the effects screens, in the order of their chains: FILTER_ICONS[i] and
 * FILTER_LABELS[i] show effect i. The select screen names the same arrays thumbnailResIds and
 * nameResIds.
 */
public interface EffectResources {
    /**
     * Twenty drawables; this length is the number of effects the screens can offer.
     */
    final int[] FILTER_ICONS = {com.telsara.photoeditor.R.drawable.photo_effects_glow, com.telsara.photoeditor.R.drawable.photo_effects_blush, com.telsara.photoeditor.R.drawable.photo_effects_candy, com.telsara.photoeditor.R.drawable.photo_effects_dusk, com.telsara.photoeditor.R.drawable.photo_effects_amber, com.telsara.photoeditor.R.drawable.photo_effects_golden, com.telsara.photoeditor.R.drawable.photo_effects_rose, com.telsara.photoeditor.R.drawable.photo_effects_honey, com.telsara.photoeditor.R.drawable.photo_effects_coral, com.telsara.photoeditor.R.drawable.photo_effects_caramel, com.telsara.photoeditor.R.drawable.photo_effects_mist, com.telsara.photoeditor.R.drawable.photo_effects_film, com.telsara.photoeditor.R.drawable.photo_effects_frost, com.telsara.photoeditor.R.drawable.photo_effects_vivid, com.telsara.photoeditor.R.drawable.photo_effects_peach, com.telsara.photoeditor.R.drawable.photo_effects_sunlit, com.telsara.photoeditor.R.drawable.photo_effects_bronze, com.telsara.photoeditor.R.drawable.photo_effects_velvet, com.telsara.photoeditor.R.drawable.photo_effects_ember, com.telsara.photoeditor.R.drawable.photo_effects_pop};
    /**
     * Must stay the same length as FILTER_ICONS, so that label i names icon i.
     */
    final int[] FILTER_LABELS = {com.telsara.photoeditor.R.string.effect_glow_text, com.telsara.photoeditor.R.string.effect_blush_text, com.telsara.photoeditor.R.string.effect_candy_text, com.telsara.photoeditor.R.string.effect_dusk_text, com.telsara.photoeditor.R.string.effect_amber_text, com.telsara.photoeditor.R.string.effect_golden_text, com.telsara.photoeditor.R.string.effect_rose_text, com.telsara.photoeditor.R.string.effect_honey_text, com.telsara.photoeditor.R.string.effect_coral_text, com.telsara.photoeditor.R.string.effect_caramel_text, com.telsara.photoeditor.R.string.effect_mist_text, com.telsara.photoeditor.R.string.effect_film_text, com.telsara.photoeditor.R.string.effect_frost_text, com.telsara.photoeditor.R.string.effect_vivid_text, com.telsara.photoeditor.R.string.effect_peach_text, com.telsara.photoeditor.R.string.effect_sunlit_text, com.telsara.photoeditor.R.string.effect_bronze_text, com.telsara.photoeditor.R.string.effect_velvet_text, com.telsara.photoeditor.R.string.effect_ember_text, com.telsara.photoeditor.R.string.effect_pop_text};
    /**
     * The aliases point at the same array objects, not copies. For example, thumbnailResIds[3] is
     * always FILTER_ICONS[3], and a write through either name changes both.
     */
    final int[] thumbnailResIds = FILTER_ICONS;
    final int[] nameResIds = FILTER_LABELS;
}
