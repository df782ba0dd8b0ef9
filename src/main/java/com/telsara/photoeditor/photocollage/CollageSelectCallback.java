/*
 * The style grid reports a tapped style position to its screen through this callback.
 */
package com.telsara.photoeditor.photocollage;

/**
 * What the old collage style grid tells its screen: the style at position (0-19) was tapped.
 */
interface CollageSelectCallback {

    void onCollageSelected(int position);
}
