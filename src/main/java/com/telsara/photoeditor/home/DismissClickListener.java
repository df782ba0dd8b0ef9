/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.telsara.photoeditor.home;

public final class DismissClickListener implements android.content.DialogInterface.OnClickListener
{
    @Override
    public void onClick(android.content.DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
