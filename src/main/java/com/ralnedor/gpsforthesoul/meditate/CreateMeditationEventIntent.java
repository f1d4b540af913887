/*
 * Builds an edit intent that opens a calendar's new-event screen. It is prefilled with a daily
 * repeating 15-minute meditation event that starts tomorrow at the current time, rounded down to
 * the quarter hour.
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CreateMeditationEventIntent extends Intent {

	/**
	 * The calendar event item MIME type routes ACTION_EDIT to an event editor.
	 */
	private static final String TYPE = "vnd.android.cursor.item/event";
	private static final String TITLE = "Meditate with GPS for the Soul";
	private static final String DESCRIPTION = "Relax for a bit";
	private static final String LOCATION = "http://meditation-app.example/meditate";
	private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
	private static final long FIFTEEN_MIN_MILLIS = TimeUnit.MINUTES.toMillis(15);
	private static final String FREQUENCY = "FREQ=DAILY";

	public CreateMeditationEventIntent() {
		super(Intent.ACTION_EDIT);
		setExtras();
	}

	private void setExtras() {
		final Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 0);
		// Seconds and milliseconds are cleared so the start falls exactly on the rounded minute.
		cal.set(Calendar.SECOND, 0);

		setType(TYPE);

		// round down to the previous quarter hour
		final int minute = cal.get(Calendar.MINUTE);
		final int modifier = minute % 15;
		// For example, 10:37 gives 37 % 15 = 7, and the start moves back to 10:30.
		cal.add(Calendar.MINUTE, -modifier);

		// Adding one day makes the first occurrence tomorrow at the rounded time. The end is 15
		// minutes later.
		final long startTime = cal.getTimeInMillis() + ONE_DAY_MILLIS;
		final long endTime = startTime + FIFTEEN_MIN_MILLIS;

		putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
		// The RRULE repeats the event every day from that first occurrence.
		putExtra(CalendarContract.Events.RRULE, FREQUENCY);
		putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
		putExtra(Events.TITLE, TITLE);
		putExtra(Events.DESCRIPTION, DESCRIPTION);
		putExtra(Events.EVENT_LOCATION, LOCATION);
	}
}
