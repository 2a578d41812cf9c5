/*
 * Stores bitmaps as JPEG files in the app's private files directory and reads them back as
 * drawables by the same relative name. md5 gives a fixed-length hex digest that can turn a string
 * such as a URL into a file name.
 */
package com.obtalia.reloaded.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageCaching {

	public static Drawable getFromCache(Context context, String imagePath) {
		// createFromPath returns null when the file is missing or cannot be decoded.
		return Drawable.createFromPath(context.getFilesDir() + "/" + imagePath); // convert to Bitmap if you need to
	}

	public static boolean storeToCache(Context context, String imagePath,
			Bitmap bitmap) {
		try {
			// Mode 0 is Context.MODE_PRIVATE and overwrites an existing file; any exception makes
			// the method return false.
			FileOutputStream out = context.openFileOutput(imagePath, 0);
			try {
				// JPEG keeps no alpha channel, so transparent pixels are not preserved.
				boolean res = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				return res;
			} finally {
				out.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Uses the platform default charset for the input bytes, and returns an empty string if MD5 is
	 * unavailable.
	 */
	public static String md5(String string) {
		MessageDigest m;
		try {
			m = MessageDigest.getInstance("MD5");
			m.update(string.getBytes());
			byte[] digest = m.digest();
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < digest.length; i++) {
				// two hex digits per byte
				if ((0xFF & digest[i]) < 0x10)
					buffer.append('0');
				buffer.append(Integer.toHexString(0xFF & digest[i]));
			}
			return buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

}
