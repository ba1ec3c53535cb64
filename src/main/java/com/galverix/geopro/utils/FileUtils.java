package com.galverix.geopro.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file text (UTF-8) reading and writing, and deletion of files or whole folders.
 */
public class FileUtils {

	/**
	 * The file's text, or null if it cannot be read.
	 */
	public static String readText(File f) {
		try {
			InputStream in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Replaces the file's content with text; true on success.
	 */
	public static boolean writeText(File f, String text) {
		try {
			OutputStream out = new FileOutputStream(f);
			out.write(text.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it; true if it is gone.
	 */
	public static boolean deleteFile(File f) {
		File[] childs = f.listFiles();
		if (childs != null) {
			for (File c : childs) {
				deleteFile(c);
			}
		}
		return f.delete() || !f.exists();
	}
}
