/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.telsara.photoeditor.photocollage;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

}
