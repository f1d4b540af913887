/*
 * Builds a vibration pattern in which the buzz shortens steadily over a given number of seconds.
 */
package com.ralnedor.gpsforthesoul.meditate;

import java.util.concurrent.TimeUnit;

public class BreathingPattern {

	private static final int OFF_MILLIS = 7;
	private static final int ON_MILLIS = 2;
	private static final int TOTAL_MILLIS = 25;
	private static final int INTENSITY = 16;

	public static long[] getPattern(final int seconds) {
		final int millis = (int) TimeUnit.SECONDS.toMillis(seconds);
		// Each 25 ms cycle gives one off/on pair. For example, 5 s gives 200 cycles and 400
		// entries, and 0 s gives an empty array.
		final long[] pattern = new long[(millis / TOTAL_MILLIS) * 2];

		for (int i = 0; i < pattern.length; i += 2) {
			final double modifier = (double) i / (double) pattern.length;
			// Off time rises with position while the cycle stays 25 ms. For 5 s, the first pair is
			// 7 off and 18 on. At i = 398 the modifier is 0.995, giving floor(22.92) = 22 off and
			// 3 on.
			pattern[i] = (long) Math.floor(OFF_MILLIS + (INTENSITY * modifier));
			pattern[i + 1] = TOTAL_MILLIS - pattern[i];
		}

		return pattern;
	}
}
