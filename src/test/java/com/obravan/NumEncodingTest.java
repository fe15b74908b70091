/*
 * Round-trips NumEncoding over eight edge values and 9,992 seeded random non-negative longs. It
 * checks that every text is non-empty and contains no '0', and that Long.MAX_VALUE needs at most
 * 11 characters.
 */
package com.obravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obravan.sdk.common.codec.NumEncoding;

import java.util.Random;

import org.junit.Test;

public class NumEncodingTest {

	@Test
	public void everyNonNegativeLongComesBackAndNoTextHoldsZero() {
		Random random = new Random(7);
		long[] edges = { 0, 1, 60, 61, 62, 3721, 20000001, Long.MAX_VALUE };
		for (int i = 0; i < 10000; i++) {
			// Shifting right unsigned by 1 to 63 clears the sign bit and spreads the values over
			// every bit length; the fixed seed repeats the same values on each run.
			long n = i < edges.length ? edges[i] : random.nextLong() >>> (1 + random.nextInt(63));
			String text = NumEncoding.CompressNumber(n);
			assertEquals(n, NumEncoding.UnCompressNumber(text));
			assertTrue(text, text.length() > 0 && text.indexOf('0') < 0);
		}
		assertTrue(NumEncoding.CompressNumber(Long.MAX_VALUE).length() <= 11);
	}
}
