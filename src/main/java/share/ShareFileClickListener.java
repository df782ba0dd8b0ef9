package share;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.convert.result.MediaResultActivity;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Objects;

public final class ShareFileClickListener implements View.OnClickListener {
    public final MediaResultActivity activity;

    public ShareFileClickListener(MediaResultActivity mediaResultActivity) {
        this.activity = mediaResultActivity;
    }

    @Override
    public final void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaResultActivity mediaResultActivity = this.activity;
            Objects.requireNonNull(mediaResultActivity);
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.STREAM", mediaResultActivity.contentUri);
                // FLAG_GRANT_READ_URI_PERMISSION lets the chosen target read the
                // streamed URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser makes the system show a picker each time instead of reusing a
                // default app.
                mediaResultActivity.startActivity(Intent.createChooser(intent, mediaResultActivity.getResources().getString(R.string.share_file_using)));
            } catch (Exception e) {
                // This branch shows the toast without printing the stack trace.
                Toast.makeText(mediaResultActivity, mediaResultActivity.getResources().getString(R.string.share_failed_text), Toast.LENGTH_SHORT).show();
            }
        } else {
            MediaResultActivity mediaResultActivity = this.activity;
            Objects.requireNonNull(mediaResultActivity);
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("image/*");
                // getPath keeps only the path part of contentUri.
                File file = new File(mediaResultActivity.contentUri.getPath());
                // The authority is the application's package name plus a fixed suffix.
                // FileProvider.getUriForFile throws IllegalArgumentException when no configured
                // root covers the file, and the catch below turns that into the toast.
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(mediaResultActivity, mediaResultActivity.getApplicationContext().getPackageName() + ".com.telsara.photoeditor.provider", file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mediaResultActivity.startActivity(Intent.createChooser(intent, mediaResultActivity.getResources().getString(R.string.share_file_using)));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mediaResultActivity, mediaResultActivity.getResources().getString(R.string.share_failed_text), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
