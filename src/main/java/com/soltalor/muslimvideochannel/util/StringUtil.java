package com.soltalor.muslimvideochannel.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtil {

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String streamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			is.close();
		}
		return out.toString("UTF-8");
	}

	/** True for null or an empty string. */
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}
}
