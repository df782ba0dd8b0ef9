/*
 * An empty scan callback; nothing is read from the path or the Uri once the scan ends.
 */
package callbacks;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * The media scan of a saved picture needs no answer: the saved screen already has the Uri.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
