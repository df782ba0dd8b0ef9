/*
 * Decodes the Uri's real content instead of Robolectric's default answer. A file Uri is read
 * straight from its path, and any other scheme is read through the resolver's input stream.
 */
package com.telsara.photoeditor.photoframes;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric answers MediaStore.Images.Media.getBitmap with a blank 100x100 picture; this shadow
 * decodes the Uri's content as the platform does, so the tests see the cropped photo.
 */
@Implements(MediaStore.Images.Media.class)
public class MediaStoreDecodeShadow {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        if ("file".equals(url.getScheme())) {
            return BitmapFactory.decodeFile(url.getPath());
        }
        // try-with-resources closes the stream even if decoding fails; an IOException from opening
        // reaches the caller.
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
