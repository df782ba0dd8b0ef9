/*
 * Turns a content, file or document URI into a file-system path where the provider allows it.
 * getPath sorts document URIs by authority. It then builds the path from the document id, or asks
 * a MediaStore or Downloads table for its _data column through getDataColumn. getDisplayName reads
 * a shown name instead of a path. A result may be a path, null, or the string "unknown".
 */
package app.editor;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

public final class UriPathResolver
{
	/**
	 * Reads the _data column of the first matching row. It returns null when the query gives no
	 * cursor or no rows, and the cursor is closed whether or not a row is found.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
	{
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = {column};

		try
		{
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst())
			{
				int index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(index);
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return null;
	}

	public static String getDisplayName(Context context, Uri uri)
	{
		String displayName = null;
		// Queries every column and takes the display name from the first row; the result is null
		// when there is no row.
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null);
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				displayName = cursor.getString(columnIndex);
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return displayName;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getPath(final Context context, final Uri uri)
	{
		String unknown = "unknown";

		if (DocumentsContract.isDocumentUri(context, uri))
		{
			if ("com.android.externalstorage.documents".equals(uri.getAuthority()))
			{
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];

				// For example, "primary:DCIM/a.jpg" becomes the external storage directory plus
				// "/DCIM/a.jpg". Ids on other volumes fall through to "unknown".
				if ("primary".equalsIgnoreCase(type))
					return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
			{
				final String id = DocumentsContract.getDocumentId(uri);
				// Android 8 and later give "raw:/path" ids for files they can name directly.
				if (id.startsWith("raw:"))
					return id.substring(4);
				// The id must be numeric here, or Long.valueOf throws NumberFormatException.
				final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
				return getDataColumn(context, contentUri, null, null);
			}
			else if ("com.android.providers.media.documents".equals(uri.getAuthority()))
			{
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				// Media ids look like "image:42", which gives the Images table and the selection
				// _id=42; a type not listed returns null.
				final String type = split[0];

				Uri contentUri = null;
				if ("image".equals(type))
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				else if ("video".equals(type))
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				else if ("audio".equals(type))
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

				if (contentUri == null)
					return null;

				final String selection = "_id=?";
				final String[] selectionArgs = new String[] {split[1]};
				return getDataColumn(context, contentUri, selection, selectionArgs);
			}
		}
		else if ("content".equalsIgnoreCase(uri.getScheme()))
			return getDataColumn(context, uri, null, null);
		else if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		// Document URIs with other authorities, and URIs with other schemes, end here.
		return unknown;
	}
}
