package share;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.convert.result.MediaResultActivity;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Objects;

public final class OpenFileClickListener implements View.OnClickListener {
    public final MediaResultActivity activity;

    public OpenFileClickListener(MediaResultActivity mediaResultActivity) {
        this.activity = mediaResultActivity;
    }

    @Override
    public final void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaResultActivity mediaResultActivity = this.activity;
            // This check sits outside the try, so a null activity throws instead of showing the
            // toast.
            Objects.requireNonNull(mediaResultActivity);
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // No MIME type is set on this path, so the viewer is matched from the URI alone.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.setData(mediaResultActivity.contentUri);
                mediaResultActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mediaResultActivity, mediaResultActivity.getResources().getString(R.string.open_failed_text), Toast.LENGTH_SHORT).show();
            }
        } else {
            MediaResultActivity mediaResultActivity = this.activity;
            Objects.requireNonNull(mediaResultActivity);
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // getPath keeps only the path part of contentUri, so this branch works only when
                // that path names a real file.
                File file = new File(mediaResultActivity.contentUri.getPath());
                // From API 24 on, file:// URIs may not leave the app, so a content URI is used
                intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(mediaResultActivity, mediaResultActivity.getPackageName() + ".com.telsara.photoeditor.provider", file)
                        : Uri.fromFile(file), "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mediaResultActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mediaResultActivity, mediaResultActivity.getResources().getString(R.string.open_failed_text), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
