/*
 * Glide target that, once the selected image has loaded, launches the uCrop activity to crop the
 * image at the stored uri to the activity's aspectX by aspectY ratio. The loaded resource itself
 * is not used; the load only decides when the crop screen opens. The result comes back to the
 * activity under UCrop.REQUEST_CROP.
 */
package photo.frames;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telsara.photoeditor.photoframes.FrameSelectActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

public final class FrameSelectTarget extends SimpleTarget {

    public final Uri uri;
    public final FrameSelectActivity activity;

    public FrameSelectTarget(FrameSelectActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // Each launch asks the activity for a new output location for the cropped file.
        Uri destinationUri = activity.newCropOutputUri();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", uri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", activity.aspectX);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", activity.aspectY);
        intent.setClass(activity, UCropActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, UCrop.REQUEST_CROP);
    }
}
