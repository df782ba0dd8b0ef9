/*
 * Builds file names and destinations for images the editor saves. createFileName makes a
 * timestamped name. createImageUri turns such a name into a URI under a fixed subfolder of the
 * shared Pictures directory, choosing the route by platform level: a MediaStore row from Android
 * 10, a FileProvider URI from Android 7, and a plain file URI before that.
 */
package app.editor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class MediaFiles
{
    /**
     * Produces "File_" then the local time from year down to second joined by underscores, then a
     * dot and the extension. The English locale keeps the digits ASCII on every device. Two calls
     * within the same second give the same name.
     */
    public static String createFileName(String extension)
    {
        String prefix = "File_";

        long timestamp = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH);
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timestamp);
        String timeStamp = simpleDateFormat.format(calendar.getTime());

        return prefix + timeStamp + "." + extension;
    }

    public static Uri createImageUri(Context context, String outputName, String mimeType)
    {
        String folderPath = "StudioImages";
        String environmentDirectory = Environment.DIRECTORY_PICTURES;

        ContentResolver contentResolver;
        ContentValues contentValues;
        String contentDisplayNameHeader = "";
        String contentMimeHeader = "";
        String contentRelativePathHeader = "";
        Uri contentUri = null;
        Uri result = null;

        // The column names are filled only from API 29, where RELATIVE_PATH exists; below that
        // they stay empty and are not read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            contentDisplayNameHeader = MediaStore.Images.Media.DISPLAY_NAME;
            contentMimeHeader = MediaStore.Images.Media.MIME_TYPE;
            contentRelativePathHeader = MediaStore.Images.Media.RELATIVE_PATH;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            try
            {
                contentValues = new ContentValues();

                contentValues.put(contentDisplayNameHeader, outputName);
                contentValues.put(contentMimeHeader, mimeType);
                contentValues.put(contentRelativePathHeader, environmentDirectory + File.separator + folderPath);

                contentResolver = context.getContentResolver();
                // Inserting creates the media entry at once and returns its content URI, or null
                // when the resolver refuses. A thrown exception is printed and also leaves result
                // null.
                result = contentResolver.insert(contentUri, contentValues);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                String saveLocation = Environment.getExternalStoragePublicDirectory(environmentDirectory).toString() + File.separator + folderPath;
                File folderPathFile = new File(saveLocation);
                if (folderPathFile.exists() == false)
                    folderPathFile.mkdirs();
                File outputPath = new File(saveLocation, outputName);

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    result = FileProvider.getUriForFile(context, context.getPackageName() + ".com.telsara.photoeditor.provider", outputPath);
                else
                    result = Uri.fromFile(outputPath);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }

        return result;
    }
}
