// Stand-in for ffmpeg-kit's FFmpegKitConfig (com.arthenica:ffmpeg-kit, not served by Maven Central):
// the "saf:" parameters that let a command name a content Uri, and the command splitter.
// In the real library ffmpeg opens "saf:<id>.<ext>" through native code; here ffmpeg.FfmpegRunner
// opens it with openSafInput/openSafOutput, which go through the same ContentResolver.
package com.arthenica.ffmpegkit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FFmpegKitConfig {

    private static final class SafUrl {
        final Uri uri;
        final String openMode;
        final ContentResolver resolver;

        SafUrl(Uri uri, String openMode, ContentResolver resolver) {
            this.uri = uri;
            this.openMode = openMode;
            this.resolver = resolver;
        }
    }

    private static final AtomicInteger safIds = new AtomicInteger(1);
    private static final Map<Integer, SafUrl> safUrls = new ConcurrentHashMap<>();

    /**
     * Returns "saf:<id>.<ext>" for the Uri; ext comes from its display name (else its MIME type)
     * and tells ffmpeg the format. openMode is "r", "w" or "rw".
     */
    public static String getSafParameter(Context context, Uri uri, String openMode) {
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (column >= 0) name = cursor.getString(column);
            }
        } catch (RuntimeException e) {
            // no row to read: the MIME type below decides
        }
        String ext = "unknown";
        if (name != null && name.lastIndexOf('.') >= 0) {
            ext = name.substring(name.lastIndexOf('.') + 1);
        } else {
            String type = resolver.getType(uri);
            if (type != null && type.indexOf('/') >= 0) ext = type.substring(type.indexOf('/') + 1);
        }
        int id = safIds.getAndIncrement();
        safUrls.put(id, new SafUrl(uri, openMode, resolver));
        return "saf:" + id + "." + ext;
    }

    public static String getSafParameterForRead(Context context, Uri uri) {
        return getSafParameter(context, uri, "r");
    }

    /** Opens a "saf:<id>.<ext>" parameter for reading. */
    public static InputStream openSafInput(String safParameter) throws FileNotFoundException {
        SafUrl url = safUrl(safParameter);
        InputStream in = url.resolver.openInputStream(url.uri);
        if (in == null) throw new FileNotFoundException(safParameter + ": no stream for " + url.uri);
        return in;
    }

    /** Opens a "saf:<id>.<ext>" parameter for writing, with the mode it was made with. */
    public static OutputStream openSafOutput(String safParameter) throws FileNotFoundException {
        SafUrl url = safUrl(safParameter);
        String mode = url.openMode.contains("w") ? url.openMode : "w";
        OutputStream out = url.resolver.openOutputStream(url.uri, mode);
        if (out == null) throw new FileNotFoundException(safParameter + ": no stream for " + url.uri);
        return out;
    }

    private static SafUrl safUrl(String safParameter) throws FileNotFoundException {
        SafUrl url = null;
        try {
            String id = safParameter.substring(4);
            if (id.indexOf('.') >= 0) id = id.substring(0, id.indexOf('.'));
            url = safUrls.get(Integer.parseInt(id));
        } catch (RuntimeException e) {
            // not a saf parameter
        }
        if (url == null) throw new FileNotFoundException(safParameter + ": No such saf id");
        return url;
    }

    /**
     * Splits a command line as ffmpeg-kit does: on spaces, with '...' and "..." quoting; a quote
     * after a backslash is kept as a character, and a quote of the other kind inside quotes too.
     */
    public static String[] parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inSingle = false;
        boolean inDouble = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            boolean escaped = i > 0 && command.charAt(i - 1) == '\\';
            if (c == ' ' && !inSingle && !inDouble) {
                if (current.length() > 0) args.add(current.toString());
                current.setLength(0);
            } else if (c == '\'' && !escaped && !inDouble) {
                inSingle = !inSingle;
            } else if (c == '"' && !escaped && !inSingle) {
                inDouble = !inDouble;
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) args.add(current.toString());
        return args.toArray(new String[0]);
    }
}
