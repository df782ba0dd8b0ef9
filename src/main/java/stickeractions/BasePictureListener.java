/*
 * The single callback that hands a loaded base picture to a screen.
 */
package stickeractions;

import android.graphics.Bitmap;

/**
 * A screen that puts stickers on a base picture: it is handed the picture once it is loaded.
 */
public interface BasePictureListener {
    void showBasePicture(Bitmap bitmap);
}
