/*
 * Dialog button handler that only dismisses its dialog and leaves the screen beneath it as it was.
 */
package com.telsara.photoeditor.photoedit;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
