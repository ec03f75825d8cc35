/*
 * Static string helpers: literal-separator splits, an empty test and an int parse, plus three
 * decoding entry points that always throw.
 */
package com.elnelor.common;

import java.util.regex.Pattern;

public class StrCls {
	/** Splits on the literal separator, keeping empty parts. */
	public static String[] split(String s, String sep) {
		// The limit -1 keeps trailing empty parts, so "a;b;" gives "a", "b" and "".
		return s.split(Pattern.quote(sep), -1);
	}

	/** Splits on the literal separator into at most n parts. */
	public static String[] split(String s, String sep, int n) {
		// The last part keeps the rest of the text, separators included: "pay PayInfo x y" with n
		// = 3 gives "pay", "PayInfo" and "x y".
		return s.split(Pattern.quote(sep), n);
	}

	public static boolean isEmpty(String s) {
		// null and "" both count as empty.
		return s == null || s.length() == 0;
	}

	public static int toInt(String s) {
		// Surrounding spaces are trimmed. Text that is not a number throws NumberFormatException,
		// and null throws NullPointerException.
		return Integer.parseInt(s.trim());
	}

	// The hidden raw resources are not decoded by this program: these three only throw, so
	// anUtils.writeDecodedRawFile returns false.
	public static int computeKey(String s) {
		throw new UnsupportedOperationException("no decoding");
	}

	public static String encode(String s, String key, int n) {
		throw new UnsupportedOperationException("no decoding");
	}

	public static byte[] crypt(byte[] data, int length, String name, String password, boolean decrypt) {
		throw new UnsupportedOperationException("no decoding");
	}
}
