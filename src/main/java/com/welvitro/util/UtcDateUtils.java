/*
 * Builds, converts and formats java.util.Date values with UTC as the reference zone. Dates are
 * assembled from field values through a GregorianCalendar in UTC or in the default zone. The year
 * is passed as a Year wrapper, which also supplies the 1900-based value that the deprecated Date
 * APIs expect. Formatting clones a shared DateFormat before setting its zone, UtcDateFields
 * snapshots a Date's UTC fields and can rebuild the Date, and getTimezonesForDisplay produces
 * sorted labels for all available zones.
 */
package com.welvitro.util;

import com.welvitro.annotations.Immutable;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.TimeZone;

public final class UtcDateUtils {
	
	/**
	 * An UTC timezone object
	 */
	public static final TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");
	
	/**
	 * Relies on UTC_TIMEZONE being initialized above it. FORMAT is declared last, so any static
	 * initializer placed before FORMAT that formats a date would find it null.
	 */
	public static final Date UNIX_DATE_EPOCH = UTC(createYear(1970), 0, 1);
	
	/** Get current TimeZone in use, and just delegate it to {@link TimeZone#getDefault()} */
	public static TimeZone getSystemTimeZone() 
	{
		return TimeZone.getDefault(); 
	}
	
	/** Get current Date */
	public static Date UTC() 
	{
		// A Date holds an instant without a zone, so the current time needs no conversion to count
		// as UTC.
		return new Date(); 
	}
	
	/**
	 * Resides to UTC from specified year.
	 * @param year the year
	 * @param month zero-based month
	 * @param day
	 * @return Date in UTC
	 * @see #UTC(Year, int, int, int, int)
	 * @see #UTC(Year, int, int, int, int, int)
	 */
	public static Date UTC(final Year year, int month, int day) 
	{
		return UTC(year, month, day, 0, 0, 0); 
	}

	/**
	 * Resides to UTC from specified year.
	 * @param year the year
	 * @param month zero-based month
	 * @param day
	 * @param hrs
	 * @param min
	 * @return Date in UTC
	 * @see #UTC(Year, int, int, int, int, int)
	 * @see #UTC(Year, int, int)
	 */
	public static Date UTC(final Year year, int month, int day, int hrs, int min) 
	{ 
		return UTC(year, month, day, hrs, min, 0); 
	}
	
	/**
	 * Resides to UTC from specified year.
	 * @param year the year
	 * @param month zero-based month
	 * @param day
	 * @param hrs
	 * @param min
	 * @param sec
	 * @return Date in UTC
	 * @see #UTC(Year, int, int, int, int)
	 * @see #UTC(Year, int, int)
	 */
	public static Date UTC(final Year year, int month, int day, int hrs, int min, int sec) 
	{
		final Calendar calendar = new GregorianCalendar(UTC_TIMEZONE);
		// set() leaves MILLISECOND alone, so zeroing the calendar first makes the result land on a
		// whole second. The month is zero-based: (2020, 1, 29) is 29 February.
		calendar.setTimeInMillis(0);
		calendar.set(year.getYearForCalendar(), month, day, hrs, min, sec);
		return calendar.getTime();
	}
	
	/**
	 * Resides to Local time from specified year.
	 * @param year the year
	 * @param month zero-based month
	 * @param day
	 * @param hrs
	 * @param min
	 * @param sec
	 * @return Date for the given fields in the system timezone
	 * @see #UTC(Year, int, int, int, int)
	 * @see #UTC(Year, int, int)
	 */
	public static Date localTime(final Year year, int month, int day, int hrs, int min, int sec)
	{
		// Built the same way as UTC, but the fields are read in the default zone, so the resulting
		// instant differs from the UTC one by that zone's offset.
		final Calendar calendar = new GregorianCalendar(getSystemTimeZone());
		calendar.setTimeInMillis(0);
		calendar.set(year.getYearForCalendar(), month, day, hrs, min, sec);
		return calendar.getTime();
	}

	/**
	 * Converts date specified in date's system timezone into UTC.
	 */
	public static Date convertToUTC(Date asSystemTimezone)
	{
		return convertToUTC(asSystemTimezone, getSystemTimeZone());
	}

	/**
	 * Converts date specified in the given timezone into UTC.
	 */
	@SuppressWarnings("deprecation")
	public static Date convertToUTC(Date asSystemTimezone, TimeZone timezone)
	{
		Calendar utcCalendar = new GregorianCalendar(UTC_TIMEZONE);
		Calendar timezoneCalendar = new GregorianCalendar(timezone);
		timezoneCalendar.setTime(asSystemTimezone);

		utcCalendar.setTimeInMillis(0);
		// Copies the wall-clock fields seen in the given zone into a UTC calendar, which shifts
		// the instant by the zone's offset: an instant shown as 10:00 in a UTC+2 zone, which is
		// 08:00 UTC, becomes 10:00 UTC.
		utcCalendar.set(
				timezoneCalendar.get(Calendar.YEAR),
				timezoneCalendar.get(Calendar.MONTH),
				timezoneCalendar.get(Calendar.DAY_OF_MONTH),
				timezoneCalendar.get(Calendar.HOUR_OF_DAY),
				timezoneCalendar.get(Calendar.MINUTE),
				timezoneCalendar.get(Calendar.SECOND));
		// Milliseconds are copied separately because the six-field set does not include them.
		utcCalendar.set(Calendar.MILLISECOND, timezoneCalendar.get(Calendar.MILLISECOND));

		return utcCalendar.getTime();
	}

	/**
	 * Return number of days between dates.
	 * @param low
	 * @param high
	 * @return number of days
	 */
	public static int daysBetween(Calendar low, Calendar high)
	{
		// Only calendar days count; the time of day is ignored.
		int diffDays = high.get(Calendar.DAY_OF_YEAR) - low.get(Calendar.DAY_OF_YEAR);
		// If low & high are not in the same year, then we will need more work
		int diffYears = high.get(Calendar.YEAR) - low.get(Calendar.YEAR);
		if (0 != diffYears)
		{
			// Across years, the count is the days left in low's year, plus the length of each
			// whole year in between, plus high's day of year. Low on 30 Dec 2019 (day 364 of 365)
			// and high on 2 Jan 2020 (day 2) give 1 + 2 = 3. The count runs forward from low, so
			// high is expected to fall in the same or a later year.
			diffDays = low.getActualMaximum(Calendar.DAY_OF_YEAR) - low.get(Calendar.DAY_OF_YEAR);
			// A clone is advanced so that low itself is not changed; getActualMaximum accounts for
			// leap years.
			Calendar year = (Calendar) low.clone();
			for (int ind = 1; ind < diffYears; ++ind)
			{
				year.add(Calendar.YEAR, 1);
				diffDays += year.getActualMaximum(Calendar.DAY_OF_YEAR);
			}
			diffDays += high.get(Calendar.DAY_OF_YEAR);
		}

		return diffDays;
	}
	
	/**
	 * Creates UTC{@link Date} by ticks
	 */
	public static Date UTC(long ticks)
	{
		return new Date(ticks);
	}

	/**
	 * Create a human readable UTC string.
	 *
	 * @param date
	 * @return UTC string formatted as "EEE MMM dd HH:mm:ss zzz yyyy"
	 */
	public static String getUTCString(Date date)
	{
		return getDateString(date, UTC_TIMEZONE, FORMAT);
	}

	/**
	 * Create a human readable UTC string.
	 *
	 * @param date
	 * @return UTC string formatted with the given format
	 */
	public static String getUTCString(Date date, DateFormat format)
	{
		return getDateString(date, UTC_TIMEZONE, format);
	}

	/**
	 * Constructs a date string from 'date' object in a given timezone.
	 *
	 * @param date     source date
	 * @param timezone destination timezone
	 * @return string representation of a date
	 */
	public static String getDateString(Date date, TimeZone timezone)
	{
		return getDateString(date, timezone, FORMAT);
	}

	/**
	 * Constructs a date string from 'date' object in a given timezone with given format.
	 *
	 * @param date     source date
	 * @param timezone destination timezone
	 * @param format   date format to use for date formatting.
	 * @return string representation of a date
	 */
	public static String getDateString(Date date, TimeZone timezone, DateFormat format)
	{
		// DateFormat is mutable and not thread-safe, so setting the zone on a clone leaves the
		// shared FORMAT and the caller's format unchanged.
		DateFormat dateFormat = (DateFormat) format.clone();
		dateFormat.setTimeZone(timezone);
		return dateFormat.format(date);
	}

	/**
	 * Sorts display timezones:
	 * <li/>raw offset, ascending.
	 * <li/>name, ascending.
	 */
	private static final Comparator<TimeZone> TIMEZONE_COMPARATOR_FOR_DISPLAY = new Comparator<TimeZone>()
	{
		public int compare(TimeZone left, TimeZone right)
		{
			// Raw offsets ignore daylight saving, so zones with the same standard offset sort
			// together and are then ordered by ID.
			int result = CompareUtils.compare(left.getRawOffset(), right.getRawOffset());
			if (result == 0)
				result = left.getID().compareTo(right.getID());
			return result;
		}//compare
	};

	/*
	 * Provides all supported <code>TimeZone</code> for UI. Only for UI!
	 */
	public static LinkedHashMap<TimeZone, String> getTimezonesForDisplay()
	{
		ArrayList<TimeZone> zones = new ArrayList<TimeZone>(5 * 60);
		for (final String id : TimeZone.getAvailableIDs())
		{
			TimeZone zone = TimeZone.getTimeZone(id);
			zones.add(zone);
		}
		Collections.sort(zones, TIMEZONE_COMPARATOR_FOR_DISPLAY);
		
		// LinkedHashMap keeps the sorted order when the map is iterated.
		LinkedHashMap<TimeZone, String>	result = new LinkedHashMap<TimeZone, String>(zones.size() * 2);
		final MessageFormat displayFormat = new MessageFormat("(GMT{0}{1,number,00}{2,number,00}) {3}");

		for (TimeZone zone : zones)
		{
			// Raw offset minutes are split into sign, hours and minutes, with the sign handled
			// separately so the padded number fields never show a minus: -12600000 ms is -210
			// minutes, giving "(GMT-0330) " followed by the zone ID.
			long offset = zone.getRawOffset() / (1000 * 60);
			boolean neg = offset<0;
			if (neg)
				offset = -offset;
			long hours = offset / 60;
			long minutes = offset % 60;
			String display = displayFormat.format(new Object[] {neg ? "-":"+", hours, minutes, zone.getID()} );
			result.put(zone, display);
		}
		return result;
	}//getTimezonesForDisplay()
		
	/**
	 * Wraps a full year such as 2024. getYearForCalendar passes it unchanged for Calendar, while
	 * getYearForDate subtracts 1900, giving 124, for the deprecated Date constructors.
	 */
	public static final class Year {
		private static final int ZERO_INDEX_YEAR = 1900;
		
		private int yearAd;
		
		public Year(final int year) {
			this.yearAd = year;
		}
		
		public int getYearForCalendar() {
			return yearAd;
		}
		
		@SuppressWarnings("deprecation")
		public int getYearForDate() {
			return yearAd - ZERO_INDEX_YEAR;
		}
	}
	
	public static Year createYear(final int year) {
		return new Year(year);
	}
	
	/**
	 * The fields are read in UTC whatever the default zone is.
	 */
	public static UtcDateFields toFields(final Date date) {
		return new UtcDateFields(date);
	}
	
	/**
	 * All fields are final and set once in the constructor; the month is zero-based, as in
	 * Calendar.
	 */
	@Immutable
	public static final class UtcDateFields {
		public final int year;
		public final int month;
		public final int day;
		public final int hour;
		public final int minute;
		public final int second;
		public final int millis;
		
		private UtcDateFields(final Date date) {
			final GregorianCalendar cal = new GregorianCalendar(UTC_TIMEZONE);
			cal.setTime(date);
			this.year = cal.get(Calendar.YEAR);
			this.month = cal.get(Calendar.MONTH);
			this.day = cal.get(Calendar.DAY_OF_MONTH);
			this.hour = cal.get(Calendar.HOUR_OF_DAY);
			this.minute = cal.get(Calendar.MINUTE);
			this.second = cal.get(Calendar.SECOND);
			this.millis = cal.get(Calendar.MILLISECOND);
		}
		
		public GregorianCalendar toCalendar() {
			// The new calendar starts at the current time, so every field down to milliseconds is
			// overwritten to make the result depend only on these values.
			final GregorianCalendar cal = new GregorianCalendar(UTC_TIMEZONE);
			cal.set(Calendar.YEAR, this.year);
			cal.set(Calendar.MONTH, this.month);
			cal.set(Calendar.DAY_OF_MONTH, this.day);
			cal.set(Calendar.HOUR_OF_DAY, this.hour);
			cal.set(Calendar.MINUTE, this.minute);
			cal.set(Calendar.SECOND, this.second);
			cal.set(Calendar.MILLISECOND, this.millis);
			return cal;
		}
		
		public Date toDate() {
			return toCalendar().getTime();
		}
		
		/**
		 * Produces an ISO-8601 style UTC timestamp such as 2024-03-05T07:08:09.045Z; the year is
		 * printed unpadded.
		 */
		public String toString() {
			final StringBuilder sb = new StringBuilder(24);
			sb.append(this.year).append('-');
			// Padding tests month < 9 because one is added before printing: month 8 prints "09"
			// and month 9 prints "10".
			if (this.month < 9) sb.append('0');
			sb.append(this.month + 1).append('-');
			if (this.day < 10) sb.append('0');
			sb.append(this.day).append('T');
			if (this.hour < 10) sb.append('0');
			sb.append(this.hour).append(':');
			if (this.minute < 10) sb.append('0');
			sb.append(this.minute).append(':');
			if (this.second < 10) sb.append('0');
			sb.append(this.second).append('.');
			// Milliseconds need two checks to reach three digits: 7 prints "007" and 45 prints
			// "045".
			if (this.millis < 100) sb.append('0');
			if (this.millis < 10) sb.append('0');
			sb.append(this.millis).append('Z');
			return sb.toString();	
		}
		
		/**
		 * Equality covers all seven fields, matching hashCode, which folds the same fields into a
		 * fixed seed so that equal snapshots hash alike.
		 */
		public boolean equals(final Object o) {
			if (!(o instanceof UtcDateFields)) return false;
			final UtcDateFields that = (UtcDateFields) o;
			return this.year == that.year
				&& this.month == that.month
				&& this.day == that.day
				&& this.hour == that.hour
				&& this.minute == that.minute
				&& this.second == that.second
				&& this.millis == that.millis;
		}
		
		public int hashCode() {
			int result = 0xCAFEBABE;
			result += result * 23 + this.year;
			result += result * 23 + this.month;
			result += result * 23 + this.day;
			result += result * 23 + this.hour;
			result += result * 23 + this.minute;
			result += result * 23 + this.second;
			result += result * 23 + this.millis;
			return result;
		}
	}
	
	/** Displayable string format */
	private static final DateFormat FORMAT = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
    
}
