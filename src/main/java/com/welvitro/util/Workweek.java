/*
 * Measures elapsed working time between two calendar instants, counting only the hours between a
 * daily start and end offset on Monday to Friday. It also converts a working-time span back to the
 * shortest calendar span that can hold it. The constructor fixes the timezone and the daily
 * window. getWorkdayDifference clones its arguments and walks day by day, clamping the partial
 * first and last days to the window with limitTimeOffsetToWorkday. getMondayBefore is a separate
 * helper for finding the start of a week.
 */
package com.welvitro.util;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.lang.time.DateUtils;

public final class Workweek {
	
	/** The timezone of this workweek. */
	private final TimeZone timeZone;
	
	/** Time offset of the start of the workday since midnight. Given in milliseconds. */
	private final long workDayStartTime;
	
	/** Time offset of the end of the workday since midnight. Given in milliseconds. */
	private final long workDayEndTime;
	
	public Workweek(final TimeZone timeZone, final long workdayStartTime, final long workdayEndTime) {
		// Offsets are milliseconds after midnight in [0, MILLIS_PER_DAY]. Requiring end > start
		// also keeps the workday length positive, which getMinDifference divides by.
		if ((workdayStartTime < 0) || (workdayStartTime > DateUtils.MILLIS_PER_DAY))
			throw new IllegalArgumentException("workday start time offset must be inside one day");
		
		if ((workdayEndTime < 0) || (workdayEndTime > DateUtils.MILLIS_PER_DAY))
			throw new IllegalArgumentException("workday end time offset must be inside one day");
		
		if (workdayEndTime <= workdayStartTime)
			throw new IllegalArgumentException("workday end time must be strictly after workday start time");
		
		this.timeZone = timeZone;
		this.workDayStartTime = workdayStartTime;
		this.workDayEndTime = workdayEndTime;
	}
	
	/**
	 * Derives a new Calendar which is set to the Monday before the given day,
	 * with the <code>MILLISECOND, SECOND, MINUTE and HOUR_OF_DAY</code> fields resetted.
	 */
	public static Calendar getMondayBefore(final Calendar day) {
		final Calendar monday = (Calendar) day.clone();
		// Setting DAY_OF_WEEK moves within the calendar's current week, whose first day depends on
		// its locale. Where weeks start on Sunday, a Sunday jumps forward to the following Monday,
		// and the check below moves it back a week.
		monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		// The comparison still uses the full time of day, so a Monday input stays on that same
		// Monday.
		if (day.before(monday)) monday.add(Calendar.WEEK_OF_MONTH, - 1);
		monday.set(Calendar.HOUR_OF_DAY, 0);
		monday.set(Calendar.MINUTE, 0);
		monday.set(Calendar.SECOND, 0);
		monday.set(Calendar.MILLISECOND, 0);
		return monday;
	}

	/**
	 * Gets this workweek's timezone.
	 */
	public TimeZone getTimeZone() {
		return this.timeZone;
	}
	
	/**
	 * Calculates the difference between a <code>Calendar</code> object.
	 * 
	 * @return The timespan between <code>earlier</code> (first) and <code>later</code> (last)
	 * 	       by considering this workweek's timezone. 
	 */
	public long getWorkdayDifference(final Calendar earlier, final Calendar later) {
		// The worker mutates its arguments, so it receives clones, set to this workweek's timezone,
		// and the caller's calendars are left as they were.
		return getWorkdayDifferenceMyTimezone(cloneInMyTimezone(earlier), cloneInMyTimezone(later));
	}

	private Calendar cloneInMyTimezone(final Calendar cal) {
		final Calendar clone = (Calendar) cal.clone();
		clone.setTimeZone(this.timeZone);
		clone.setTimeInMillis(cal.getTimeInMillis());
		return clone;
	}

	private long getWorkdayDifferenceMyTimezone(final Calendar earlier, final Calendar later) {
		// equal earlier and later are handled as take the same date and time
		if (earlier.equals(later)) return 0;
		
		// invert to the case that earlier is before later
		if (earlier.after(later))
			return - getWorkdayDifferenceMyTimezone(later, earlier);
		
		// same date => if it is inside a workday, calculate the difference, but return
		// 0 if earlier is inside a weekend because it cannot be after later
		if (DateUtils.isSameDay(earlier, later)) {
			// On the same day both times are clamped into the window: with 09:00-17:00, 08:00 to
			// 12:00 counts 3 hours, and a weekend day counts nothing.
			if (! isWorkDay(earlier)) return 0;
			return limitTimeOffsetToWorkday(later) - limitTimeOffsetToWorkday(earlier);
		}
		
		long diff = 0;
		
		// if earlier is on a workday, add the time from earlier to the end of the day
		if (isWorkDay(earlier)) {
			// The rest of the first day is the window end minus the clamped start time.
			diff += limitTimeOffsetToWorkday(DateUtils.MILLIS_PER_DAY)
				- limitTimeOffsetToWorkday(earlier);
		}

		// snap earlier to the next day
		earlier.add(Calendar.DAY_OF_MONTH, + 1);
		// From here on, earlier stands at midnight of the next day, so the loop counts whole days
		// only.
		zeroTime(earlier); // no additional calculation is needed
		
		// if later is on a workday, add the time from the start of the day to later
		if (isWorkDay(later))
			diff += limitTimeOffsetToWorkday(later) - limitTimeOffsetToWorkday(0);

		// Later is moved to midnight of its own day after its partial day is counted, so the loop
		// stops before that day. With 09:00-17:00, Monday 16:00 to Wednesday 10:00 gives 1 h + 1 h
		// + 8 h for Tuesday = 10 h.
		zeroTime(later); // makes it easier to loop until earlier and later are equal
		
		final long workDayMillis = getMillisPerWorkDay();
		
		// add the number of workday (hours/minutes) from earlier to later, but in steps of days
		while (earlier.before(later)) {
			// Saturdays and Sundays add nothing.
			if (isWorkDay(earlier)) diff += workDayMillis;
			earlier.add(Calendar.DAY_OF_MONTH, + 1);
		}
		
		return diff;
	}
	
	public long getMinDifference(final long timeDifferenceMillis) {
		final long workDayMillis = getMillisPerWorkDay();
		
		// Each completed workday within the span also takes up the non-working rest of that day.
		// For example, 20 working hours on an 8-hour day are 2 full days, so the result is 20 h +
		// 2 × 16 h = 52 h. Weekends are not added.
		final long fullWorkDays = timeDifferenceMillis / workDayMillis;
		return timeDifferenceMillis + fullWorkDays * (DateUtils.MILLIS_PER_DAY - workDayMillis);
	}
	
	/**
	 * Calculates the number of millisecons in each work day
	 */
	private long getMillisPerWorkDay() {
		return this.workDayEndTime - this.workDayStartTime;
	}
	
	/**
	 * Checks whether <code>dayOfWeek</code> is a work day. Uses
	 * {@link Calendar#DAY_OF_WEEK} and {@link Calendar#SUNDAY}/
	 * {@link Calendar#SATURDAY} to determine whether a day is a
	 * weekend day.
	 */
	private boolean isWorkDay(final int dayOfWeek) {
		return !((dayOfWeek == Calendar.SATURDAY) || (dayOfWeek == Calendar.SUNDAY));
	}
	
	/**
	 * Checks whether <code>cal</code>'s {@link Calendar#DAY_OF_WEEK Calendar.DAY_OF_WEEK} field indicates
	 * that is is inside a workday.
	 */
	private boolean isWorkDay(final Calendar cal) {
		return isWorkDay(cal.get(Calendar.DAY_OF_WEEK));
	}
	
	/**
	 * Extracts the time of day's, its corresponding value inside the workday
	 * range.
	 * 
	 * @see #limitTimeOffsetToWorkday(long)
	 */
	private long limitTimeOffsetToWorkday(final Calendar cal) {
		long millis = 0;
		
		// The time of day is rebuilt from the fields in the calendar's own zone, as milliseconds
		// after midnight.
		millis += cal.get(Calendar.MILLISECOND);
		millis += cal.get(Calendar.SECOND) * 1000L;
		millis += cal.get(Calendar.MINUTE) * DateUtils.MILLIS_PER_MINUTE;
		millis += cal.get(Calendar.HOUR_OF_DAY) * DateUtils.MILLIS_PER_HOUR;
		
		return limitTimeOffsetToWorkday(millis);
	}
	
	/**
	 * Returns the corresponding millisecond value in the workday range of the given
	 * millisecond value of the day. If the given value is inside the workday, its
	 * return value is that given value. For values outside the workday, it returns
	 * the corresponding workday's start/end time.
	 */
	private long limitTimeOffsetToWorkday(long millis) {
		// Clamps to [start, end]: with 09:00-17:00, 07:30 becomes 09:00 and 18:00 becomes 17:00,
		// so time outside the window counts as zero.
		millis = Math.max(millis, this.workDayStartTime);
		millis = Math.min(millis, this.workDayEndTime);
		return millis;
	}
	
	/**
	 * Moves the calendar to midnight of its current day.
	 */
	private static void zeroTime(final Calendar cal) {
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
	}
	
}
