/*
 * Constant tables of sticker drawables, one array per category with three stickers each; indexes 0
 * to 2 are the valid range for every set.
 */
package stickers;

import com.telsara.photoeditor.R;

/**
 * The sticker sets by category code: 1001 glasses, 1002 beard, 1003 hats, 1004 animals, 1005 crown,
 * 1006 teeth, 1007 party, 1008 pirates, 1009 horns, 1010 carnival, 1011 tattoo (PNG drawables).
 */
public interface StickerCategories {
    /**
     * Array order follows the category codes in the type's comment, 1001 first; the arrays hold no
     * code themselves, and nothing in this type maps a number to an array.
     */
    int[] GLASSES_STICKERS = {R.drawable.photo_mash_glass_1, R.drawable.photo_mash_glass_2, R.drawable.photo_mash_glass_3};
    int[] BEARD_STICKERS = {R.drawable.photo_mash_beard_1, R.drawable.photo_mash_beard_2, R.drawable.photo_mash_beard_3};
    int[] HATS_STICKERS = {R.drawable.photo_mash_hats_1, R.drawable.photo_mash_hats_2, R.drawable.photo_mash_hats_3};
    int[] ANIMALS_STICKERS = {R.drawable.photo_mash_animals_1, R.drawable.photo_mash_animals_2, R.drawable.photo_mash_animals_3};
    int[] CROWN_STICKERS = {R.drawable.photo_mash_crown_1, R.drawable.photo_mash_crown_2, R.drawable.photo_mash_crown_3};
    int[] TEETH_STICKERS = {R.drawable.photo_mash_teeth_1, R.drawable.photo_mash_teeth_2, R.drawable.photo_mash_teeth_3};
    int[] PARTY_STICKERS = {R.drawable.photo_mash_party_1, R.drawable.photo_mash_party_2, R.drawable.photo_mash_party_3};
    int[] PIRATES_STICKERS = {R.drawable.photo_mash_pirates_1, R.drawable.photo_mash_pirates_2, R.drawable.photo_mash_pirates_3};
    int[] HORNS_STICKERS = {R.drawable.photo_mash_horns_1, R.drawable.photo_mash_horns_2, R.drawable.photo_mash_horns_3};
    int[] CARNIVAL_STICKERS = {R.drawable.photo_mash_carnival_1, R.drawable.photo_mash_carnival_2, R.drawable.photo_mash_carnival_3};
    /**
     * A new set needs its own array here, and its drawables must exist as resources or the R
     * references will not compile.
     */
    int[] TATTOO_STICKERS = {R.drawable.photo_mash_tattoo_1, R.drawable.photo_mash_tattoo_2, R.drawable.photo_mash_tattoo_3};
}
