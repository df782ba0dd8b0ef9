/*
 * Button handler of the slideshow result dialog: it copies filePath to the clipboard as plain text
 * and shows it in a toast.
 */
package listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.slideshow.SlideShowResultActivity;

/**
 * Puts the slideshow's file path on the clipboard.
 */
public final class CopyFilePathListener implements DialogInterface.OnClickListener {
    public final SlideShowResultActivity activity;

    public CopyFilePathListener(SlideShowResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's label is the localised caption, and the clip text is the path itself.
            clipboard.setPrimaryClip(ClipData.newPlainText(activity.getResources().getString(R.string.copy_file_path_text), activity.filePath));
            Toast.makeText(activity, activity.filePath, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
