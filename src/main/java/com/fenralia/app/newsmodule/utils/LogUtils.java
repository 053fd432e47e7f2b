/*
 * Writes messages to Android logcat only while isDebug is set, and skips empty messages. A message
 * whose byte size exceeds the limit is split into numbered pieces, with the piece index appended
 * to the tag; log2 splits by a fixed character count instead.
 */
package com.fenralia.app.newsmodule.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
	public static boolean isDebug = true;
	/**
	 * Byte limit for one entry, checked against getBytes() in the platform charset, so multi-byte
	 * text reaches it with fewer characters.
	 */
	private static final int _4K = 4050;

	public static void d(String tag, String msg) {
		log(0, tag, msg);
	}

	public static void e(String tag, String msg) {
		log(1, tag, msg);
	}

	public static void i(String tag, String msg) {
		log(2, tag, msg);
	}

	public static void w(String tag, String msg) {
		log(3, tag, msg);
	}

	// logType: 0 debug, 1 error, 2 info, 3 warn
	private static void log(int logType, String tag, String msg) {
		if (!isDebug) {
			return;
		}
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		// A short message goes out in one call at the requested level.
		if (msg.getBytes().length <= _4K) {
			switch (logType) {
				case 0:
					Log.d(tag, msg);
					break;
				case 2:
					Log.i(tag, msg);
					break;
				case 3:
					Log.w(tag, msg);
					break;
				case 1:
					Log.e(tag, msg);
					break;
			}
		} else {
			int len = msg.length();
			StringBuilder builder = new StringBuilder();
			int beginIndex = 0;
			for (int i = 0; i < 999; i++) {
				if (beginIndex >= len) {
					break;
				}
				// shrink the chunk until its byte size fits the limit
				int chunk = 4350;
				// Tries 4050 characters first, then 300 fewer on each pass, never below 1350;
				// 10000 ASCII characters log as [0,4050), [4050,8100) and [8100,10000) under tag0,
				// tag1 and tag2.
				while (chunk > 999) {
					chunk = (chunk -= 300) < 1350 ? 1350 : chunk;
					int end = beginIndex + chunk;
					int subEnd = end > len ? len : end;
					builder.delete(0, builder.length()).append(msg.substring(beginIndex, subEnd));
					if (_4K >= builder.toString().getBytes().length) {
						switch (logType) {
							case 0:
								Log.i(tag + i, builder.toString());
								break;
							case 1:
								Log.e(tag + i, builder.toString());
								break;
						}
						// Advancing to end rather than subEnd moves beginIndex past len on the
						// last piece, which ends the outer loop.
						beginIndex = end;
						break;
					}
				}
			}
		}
	}

	public static void log2(int logType, String tag, String msg) {
		if (!isDebug) {
			return;
		}
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		// Uses fixed 3900-character slices, up to 100 of them; 8000 characters log as [0,3900),
		// [3900,7800) and [7800,8000).
		int len = msg.length();
		int end = 3900;
		int beginIndex = 0;
		for (int i = 0; i < 100; i++) {
			if (len > end) {
				switch (logType) {
					case 0:
						Log.i(tag + i, msg.substring(beginIndex, end));
						break;
					case 1:
						Log.e(tag + i, msg.substring(beginIndex, end));
						break;
				}
				beginIndex = end;
				end += 3900;
			} else {
				switch (logType) {
					case 0:
						Log.i(tag + i, msg.substring(beginIndex, len));
						break;
					case 1:
						Log.e(tag + i, msg.substring(beginIndex, len));
						break;
				}
				break;
			}
		}
	}

}
