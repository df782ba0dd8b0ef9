package stickers;

import com.telsara.photoeditor.R;

/**
 * The sticker sets by category code: 1001 glasses, 1002 beard, 1003 hats, 1004 animals, 1005 crown,
 * 1006 teeth, 1007 party, 1008 pirates, 1009 horns, 1010 carnival, 1011 tattoo (PNG drawables).
 */
public interface StickerCategories {
    int[] STICKER_SET_1001 = {R.drawable.photo_mash_glass_1, R.drawable.photo_mash_glass_2, R.drawable.photo_mash_glass_3};
    int[] STICKER_SET_1002 = {R.drawable.photo_mash_beard_1, R.drawable.photo_mash_beard_2, R.drawable.photo_mash_beard_3};
    int[] STICKER_SET_1003 = {R.drawable.photo_mash_hats_1, R.drawable.photo_mash_hats_2, R.drawable.photo_mash_hats_3};
    int[] STICKER_SET_1004 = {R.drawable.photo_mash_animals_1, R.drawable.photo_mash_animals_2, R.drawable.photo_mash_animals_3};
    int[] STICKER_SET_1005 = {R.drawable.photo_mash_crown_1, R.drawable.photo_mash_crown_2, R.drawable.photo_mash_crown_3};
    int[] STICKER_SET_1006 = {R.drawable.photo_mash_teeth_1, R.drawable.photo_mash_teeth_2, R.drawable.photo_mash_teeth_3};
    int[] STICKER_SET_1007 = {R.drawable.photo_mash_party_1, R.drawable.photo_mash_party_2, R.drawable.photo_mash_party_3};
    int[] STICKER_SET_1008 = {R.drawable.photo_mash_pirates_1, R.drawable.photo_mash_pirates_2, R.drawable.photo_mash_pirates_3};
    int[] STICKER_SET_1009 = {R.drawable.photo_mash_horns_1, R.drawable.photo_mash_horns_2, R.drawable.photo_mash_horns_3};
    int[] STICKER_SET_1010 = {R.drawable.photo_mash_carnival_1, R.drawable.photo_mash_carnival_2, R.drawable.photo_mash_carnival_3};
    int[] STICKER_SET_1011 = {R.drawable.photo_mash_tattoo_1, R.drawable.photo_mash_tattoo_2, R.drawable.photo_mash_tattoo_3};
}
