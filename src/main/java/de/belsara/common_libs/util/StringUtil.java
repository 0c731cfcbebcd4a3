/*
 * Static string helpers: whole-stream reading, hex encoding both ways, JSON serialization through
 * the shared Backend mapper, byte-size formatting, blank checks and null-tolerant conversions. The
 * methods stand alone, except that contains and isNotBlank build on isBlank and
 * getDoublePrintValue pads its fraction with addLeadingZeros.
 */
package de.belsara.common_libs.util;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.belsara.common_libs.api.Backend;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

public class StringUtil {
	private static final String TAG = "StringUtil";
	public static String convertStreamToString(InputStream is) {
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token; an empty stream returns an empty string.
		Scanner scanner = new Scanner(is).useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : "";
	}

	public static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		// Two hex digits make one byte, so the input is expected to have even length; for example
		// "1F" becomes 0x1F, which is 31.
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
					+ Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	public static String serialize(Object object) {
		ObjectMapper mapper = Backend.getObjectMapper();
		String jsonStringTemplate;
		try {
			jsonStringTemplate = mapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			Log.e(TAG, "Fehler bei Serialisierung!", e);
			// On failure this message text is returned in place of JSON, so the caller gets a
			// String either way.
			jsonStringTemplate = "Fehler bei Serialisierung!";
		}
		return jsonStringTemplate;
	}

	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) return bytes + " B";
		// exp is the largest power of unit not above bytes. For 1536 with si false,
		// log(1536)/log(1024) is about 1.06, so exp is 1, the prefix is "Ki" and the result is
		// "1.5 KiB". The default locale may print a comma as the decimal mark.
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
		return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	public static boolean isBlank(String string) {
		return string == null || string.trim().isEmpty();
	}
	private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	public static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for ( int j = 0; j < bytes.length; j++ ) {
			// The 0xFF mask maps a signed byte to 0..255, so -1 becomes 255 and is written as
			// "FF".
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	public static boolean contains(String haystack, String needle) {
		// The match ignores case under the default locale. A blank haystack never matches, and a
		// blank needle matches any non-blank haystack.
		if (isBlank(haystack)) {
			return false;
		}
		if (isBlank(needle)) {
			return true;
		}
		return haystack.toLowerCase().contains(needle.toLowerCase());
	}

	public static String repeat(String val, int n) {
		// n of zero returns an empty string. A negative n with a non-empty val gives a negative
		// capacity, which StringBuilder rejects.
		StringBuilder buf = new StringBuilder(val.length() * n);
		for (; n > 0; n--) {
			buf.append(val);
		}
		return buf.toString();
	}

	public static String toStr(Object object) {
		if (object != null) {
			return object.toString();
		}
		return null;
	}

	public static String toStr(Object object, String defaultStr) {
		if (object != null) {
			return object.toString();
		}
		return defaultStr;
	}

	public static String toNonNullString(String str) {
		return (str == null) ? "" : str;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * The number is scaled to a rounded long and split into whole and fraction parts. For -3.14159
	 * with 2 digits, 314.159 rounds to 314, so iPart is 3, fPart is 14 and the result is "-3.14".
	 * A null number fails on unboxing.
	 */
	public static String getDoublePrintValue(Double number, int digits) {
		/*
		 * Sign of the number
		 */
		String s = number < 0.0 ? "-" : "";
		number = Math.abs(number);
		/*
		 * Get value of the number represented in two long numbers, one literal
		 * and the other decimal.
		 */
		double literal = (double) (int) (Math.pow(10, digits));
		number = (number * literal);
		long l = Math.round(number);
		long fPart = l % ((long) (literal));
		long iPart = l / ((long) (literal));
		s += iPart + ".";
		// Padding puts back zeros that are lost when fPart is a number: for 1.05 with two digits,
		// fPart 5 becomes "05".
		s += addLeadingZeros("" + fPart, digits);
		return s;
	}

	/**
	 * The string is left-padded with zeros to at least digit characters; a longer input is
	 * returned unchanged.
	 */
	public static String addLeadingZeros(String integralPart, int digit) {
		while (integralPart.length() < digit) {
			integralPart = "0" + integralPart;
		}
		return integralPart;
	}
}
