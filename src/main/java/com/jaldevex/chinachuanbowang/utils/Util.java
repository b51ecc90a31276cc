package com.jaldevex.chinachuanbowang.utils;

import android.content.Context;
import android.widget.Toast;

import com.jaldevex.chinachuanbowang.WiseSiteApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {

	public static boolean isEmpty(String s) {
		// Whitespace only counts as empty.
		return s == null || s.trim().length() == 0;
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A folder under the app's external cache (its internal cache when there is no external
	 * storage), created when missing.
	 */
	public static String getExternDir(String dir) {
		Context context = WiseSiteApplication.getContext();
		File root = context.getExternalCacheDir();
		// getExternalCacheDir returns null when external storage is unavailable.
		if (root == null) {
			root = context.getCacheDir();
		}
		File folder = new File(root, dir);
		folder.mkdirs();
		return folder.getAbsolutePath();
	}

	/** Copies in to out, then closes both. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[4096];
		int n;
		// With a non-empty buffer, read returns at least one byte or -1, so > 0 stops only at end
		// of stream.
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
		out.close();
		in.close();
	}
}
