/*
 * Glide calls exactly one of the two methods below when the load ends. The activity is held
 * directly and used with no null checks.
 */
package edit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photoedit.PhotoEditParentActivity;

/**
 * Receives the picture Glide decoded from the edit hub's Uri and shows it as the hub's starting
 * picture. A failed load closes the progress dialog, which would otherwise stay up for good.
 */
public final class BitmapLoadTarget extends SimpleTarget<Bitmap> {

    public final PhotoEditParentActivity activity;

    public BitmapLoadTarget(PhotoEditParentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
        // The decoded Bitmap is passed on unchanged; Glide's animation argument is not used.
        activity.displayResult(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // progressDialog must already exist whenever a load can fail, because it is dismissed here
        // without a null check.
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getString(R.string.edit_load_failed_message), Toast.LENGTH_SHORT).show();
    }
}
