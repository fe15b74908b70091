package com.obravan.sdk.common.codec;

/**
 * Writes a non-negative number in base 61 and reads it back, for order ids that must be short.
 * The digits leave '0' out: callers join two results with "0" and left-pad them with '0'.
 */
public class NumEncoding {

	private static final String DIGITS = "123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	private static final int BASE = DIGITS.length();

	public static String CompressNumber(long number) {
		StringBuilder sb = new StringBuilder();
		do {
			sb.append(DIGITS.charAt((int) (number % BASE)));
			number /= BASE;
		} while (number > 0);
		return sb.reverse().toString();
	}

	public static long UnCompressNumber(String text) {
		long number = 0;
		for (int i = 0; i < text.length(); i++) {
			number = number * BASE + DIGITS.indexOf(text.charAt(i));
		}
		return number;
	}
}
