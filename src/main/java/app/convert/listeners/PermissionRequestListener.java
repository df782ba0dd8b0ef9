/*
 * When a dialog button is clicked, requests the stored permissions with request code 202,
 * whichever button was used. The context must be an Activity, or the cast throws
 * ClassCastException.
 */
package app.convert.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String[] permissions;

    public PermissionRequestListener(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        ActivityCompat.requestPermissions((Activity)this.context, this.permissions, 202);
    }
}
