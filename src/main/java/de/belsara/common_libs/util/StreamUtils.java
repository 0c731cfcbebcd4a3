/*
 * Stream helpers that never report failure to the caller; copy stops at the first IOException and
 * leaves the target partly written.
 */
package de.belsara.common_libs.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	private static final String TAG = "StreamUtils";
	/**
	 * A null argument raises NullPointerException inside the try, and the catch swallows that as
	 * well.
	 */
	public static void closeQuietly(Closeable closeable){
		try {
			closeable.close();
		}catch (Exception ignore){

		}
	}

	public static void copy(InputStream source, OutputStream target){
		try {
			byte[] buf = new byte[1024];
			int len;
			while ((len = source.read(buf)) != -1) {
				target.write(buf, 0, len);
			}
		}catch (IOException e){
			Log.e(TAG, "IOException", e);
		}

	}
}
