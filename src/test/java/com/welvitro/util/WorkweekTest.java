/*
 * Checks Workweek's count of working time between two calendars, using a 9:00 to 17:00 workday in
 * the workweek's own time zone with weekends excluded. It also checks the minimum elapsed span
 * that can hold a given amount of work, and rejects an inverted workday.
 */
package com.welvitro.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

public class WorkweekTest
{
	private static final long HOUR = DateUtils.MILLIS_PER_HOUR;

	private static Calendar at( TimeZone zone, int day, int hour )
	{
		// clear() zeroes the seconds and milliseconds, so every instant falls exactly on the hour.
		Calendar cal = new GregorianCalendar( zone );
		cal.clear();
		cal.set( 2026, Calendar.DECEMBER, day, hour, 0 ); // the 14th is a Monday
		return cal;
	}

	@Test
	public void countsWorkingHoursBetweenInstants()
	{
		TimeZone utc = TimeZone.getTimeZone( "UTC" );
		Workweek week = new Workweek( utc, 9 * HOUR, 17 * HOUR );
		// Monday 16:00 to Wednesday 10:00 counts 1 + 8 + 1 = 10 working hours.
		assertEquals( 10 * HOUR, week.getWorkdayDifference( at( utc, 14, 16 ), at( utc, 16, 10 ) ) );
		assertEquals( -10 * HOUR, week.getWorkdayDifference( at( utc, 16, 10 ), at( utc, 14, 16 ) ) );
		// The 8:00 start lies before the workday, so counting begins at 9:00, which gives 3 hours
		// up to 12:00.
		assertEquals( 3 * HOUR, week.getWorkdayDifference( at( utc, 14, 8 ), at( utc, 14, 12 ) ) );
		// The 19th is a Saturday, so no hours count.
		assertEquals( 0, week.getWorkdayDifference( at( utc, 19, 10 ), at( utc, 19, 12 ) ) );
		// Friday 17:00 to Monday 17:00 skips the weekend, leaving only Monday's 8 hours.
		assertEquals( 8 * HOUR, week.getWorkdayDifference( at( utc, 18, 17 ), at( utc, 21, 17 ) ) );
		// Starting at 9:00, 20 working hours need 8 + 16 overnight + 8 + 16 overnight + 4 = 52
		// elapsed hours.
		assertEquals( 52 * HOUR, week.getMinDifference( 20 * HOUR ) );
	}

	@Test
	public void usesTheWorkweeksTimezoneWhateverTheCallersZone()
	{
		TimeZone tokyo = TimeZone.getTimeZone( "Asia/Tokyo" );
		Workweek week = new Workweek( tokyo, 9 * HOUR, 17 * HOUR );
		TimeZone utc = TimeZone.getTimeZone( "UTC" );
		// 00:00 to 02:00 UTC is 09:00 to 11:00 in Tokyo
		assertEquals( 2 * HOUR, week.getWorkdayDifference( at( utc, 14, 0 ), at( utc, 14, 2 ) ) );
		// The same two hours written in Tokyo's own calendar give the same count.
		assertEquals( 2 * HOUR, week.getWorkdayDifference( at( tokyo, 14, 9 ), at( tokyo, 14, 11 ) ) );
	}

	@Test( expected = IllegalArgumentException.class )
	public void refusesAWorkdayThatEndsBeforeItStarts()
	{
		new Workweek( TimeZone.getTimeZone( "UTC" ), 17 * HOUR, 9 * HOUR );
	}
}
