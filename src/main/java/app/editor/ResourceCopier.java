package app.editor;

import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceCopier
{
	/**
	 * Any existing file is deleted first so the copy replaces it.
	 */
	public static void copyRawResource(Resources resources, int resourceID, File copyto) throws IOException
	{
		if (copyto.exists())
			copyto.delete();
		// The output is opened first, so a target that cannot be written leaves no stream open.
		FileOutputStream fos = new FileOutputStream(copyto);
		InputStream is = resources.openRawResource(resourceID);
		try
		{
			byte[] data = new byte[1024];

			int read;
			// Copies in 1 KB chunks until the end of the stream.
			while ((read = is.read(data)) > 0)
				fos.write(data, 0, read);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// A partial copy must not stay behind as if it were whole: callers copy only when
			// the file is missing.
			copyto.delete();
			throw e;
		}
		finally
		{
			// Both streams are closed even after a read or write error.
			is.close();
			fos.flush();
			fos.close();
		}
	}
}
