/*
 * Turns meditation events into vibration patterns. Breath in, breath out and the end of a
 * meditation each play a short fixed pattern once. start() plays a longer pattern from
 * BreathingPattern, built for a number of seconds set by setDuration (five by default).
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.os.Vibrator;

import javax.inject.Inject;

public class BreathVibrator implements OnBreathListener {

	/**
	 * Vibrator patterns alternate off and on milliseconds, starting with a delay. Here: wait 200
	 * ms, then buzz 50 ms.
	 */
	private static final long[] IN_PATTERN = new long[] { 200, 50 };
	/**
	 * Two 50 ms buzzes, 75 ms apart, starting at once.
	 */
	private static final long[] OUT_PATTERN = new long[] { 0, 50, 75, 50 };
	/**
	 * A repeat index of -1 tells the Vibrator to play the pattern once.
	 */
	private static final int NO_REPEAT = -1;
	private static final long[] END_PATTERN = new long[] { 500, 150, 75, 150, 75, 150 };
	private static final int DEFAULT_DURATION_SECONDS = 5;
	private final Vibrator vibrator;

	private long[] continuousPattern;

	@Inject
	public BreathVibrator(final Vibrator vibrator) {
		this.vibrator = vibrator;

		setDuration(DEFAULT_DURATION_SECONDS);
	}

	public boolean hasVibrator() {
		return vibrator.hasVibrator();
	}

	@Override
	public void onBreathIn() {
		vibrator.vibrate(IN_PATTERN, NO_REPEAT);
	}

	@Override
	public void onBreathOut() {
		vibrator.vibrate(OUT_PATTERN, NO_REPEAT);
	}

	@Override
	public void onCancelMeditation() {
		stop();
	}

	@Override
	public void onEndMeditation() {
		end();
	}

	@Override
	public void onSetBreathDurationMillis(final long breatheInMillis, final long breatheOutMillis) {
		// do nothing
	}

	@Override
	public void onStartMeditation() {
		// do nothing
	}

	public void setDuration(final int seconds) {
		// Only start() uses this pattern, so a new duration takes effect at the next start().
		continuousPattern = BreathingPattern.getPattern(seconds);
	}

	public void start() {
		vibrator.vibrate(continuousPattern, NO_REPEAT);
	}

	public void stop() {
	}

	private void end() {
		vibrator.vibrate(END_PATTERN, NO_REPEAT);
	}
}
