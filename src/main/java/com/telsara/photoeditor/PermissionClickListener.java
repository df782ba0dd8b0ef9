/*
 * Dismisses the permission explanation dialog and then asks the user for the given permissions, so
 * the system prompt appears only after the explanation is accepted.
 */
package com.telsara.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * "Proceed" of the permission explanation: asks for the permissions with request code 201, the
 * one MainActivity.onRequestPermissionsResult handles.
 */
final class PermissionClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;
    private final Context context;
    private final String[] permissions;

    PermissionClickListener(MainActivity activity, Context context, String[] permissions) {
        this.activity = activity;
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The context must be an Activity, or the cast throws. The user's answer returns through
        // that activity's permission result callback under code 201.
        ActivityCompat.requestPermissions((Activity) context, permissions, 201);
    }
}
