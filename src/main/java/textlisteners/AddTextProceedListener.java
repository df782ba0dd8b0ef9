/*
 * Reads the dialog's text and the activity's current textColor, bgColor and textSize, then either
 * passes them to addTextView or shows text_empty_error.
 */
package textlisteners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototext.PhotoTextParentActivity;

/**
 * Positive button of the add-text dialog: hides the keyboard and places the typed text with the
 * chosen colours and size. An empty text or a size of 0 would give a view with no pixels, so
 * nothing is added then.
 */
public final class AddTextProceedListener implements DialogInterface.OnClickListener {

    public final PhotoTextParentActivity activity;

    public AddTextProceedListener(PhotoTextParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hideKeyboard();
        String text = activity.photoTextEdit.getText().toString();
        // The check trims, so "   " is refused, but the untrimmed text is what gets added: "  hi "
        // keeps its spaces. A negative size is refused along with 0.
        if (text.trim().length() > 0 && activity.textSize > 0) {
            activity.addTextView(activity.textColor, activity.bgColor, activity.textSize, text);
        } else {
            Toast.makeText(activity, R.string.text_empty_error, Toast.LENGTH_SHORT).show();
        }
        // Dismissed in both branches, so a refused entry also closes the dialog.
        dialog.dismiss();
    }
}
