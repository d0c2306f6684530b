/*
 * Checks the UTC date helpers and the named date formats, using one fixed instant, 2024-03-05
 * 07:08:09 UTC. Every expected value is computed from that instant, either in UTC or in Tokyo,
 * which is nine hours ahead and has no daylight saving time.
 */
package com.welvitro.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

public class DatesTest
{
	private static final TimeZone TOKYO = TimeZone.getTimeZone( "Asia/Tokyo" );

	@Test
	public void buildsAndPrintsUtcDates()
	{
		// The month argument is zero-based: 2 gives March, as the "-03-" in the field string
		// shows.
		Date date = UtcDateUtils.UTC( UtcDateUtils.createYear( 2024 ), 2, 5, 7, 8, 9 );
		assertEquals( 1709622489000L, date.getTime() );
		assertEquals( "2024-03-05T07:08:09.000Z", UtcDateUtils.toFields( date ).toString() );
		assertEquals( date, UtcDateUtils.toFields( date ).toDate() );
		assertEquals( "Tue Mar 05 07:08:09 UTC 2024", UtcDateUtils.getUTCString( date ) );
		assertEquals( "Tue Mar 05 16:08:09 JST 2024", UtcDateUtils.getDateString( date, TOKYO ) );
		// Epoch zero read as Tokyo wall time converts to 9 hours of UTC milliseconds, 32,400,000,
		// which is Tokyo's +9 offset.
		assertEquals( 9 * 3600 * 1000L, UtcDateUtils.convertToUTC( new Date( 0 ), TOKYO ).getTime() );
		// Counts whole days across a year boundary: Dec 30 to Jan 2 is 3.
		assertEquals( 3, UtcDateUtils.daysBetween( new GregorianCalendar( 2019, Calendar.DECEMBER, 30 ), new GregorianCalendar( 2020, Calendar.JANUARY, 2 ) ) );
		// 2019 has 365 days and leap year 2020 has 366, giving 731.
		assertEquals( 731, UtcDateUtils.daysBetween( new GregorianCalendar( 2019, Calendar.JANUARY, 1 ), new GregorianCalendar( 2021, Calendar.JANUARY, 1 ) ) );
	}

	@Test
	public void formatsWithNamedAndThreadSafeFormats()
	{
		Date date = UtcDateUtils.UTC( UtcDateUtils.createYear( 2024 ), 2, 5, 7, 8, 9 );
		assertEquals( "2024-03-05", DateFormats.DATE.format( date, UtcDateUtils.UTC_TIMEZONE ) );
		// The compact XML form drops the date dashes and shows Tokyo wall time, 16:08, for the
		// 07:08 UTC instant.
		assertEquals( "20240305T16:08:09", DateFormats.XML_DATETIME.format( date, TOKYO ) );
		assertEquals( "2024-03-05 07:08 +0000", DateFormats.DATETIME_WITH_TZ.format( date, UtcDateUtils.UTC_TIMEZONE ) );
		Calendar tokyo = new GregorianCalendar( TOKYO );
		tokyo.setTime( date );
		// DATETIME formatted from a Calendar takes the calendar's own zone, so it shows Tokyo time
		// without a zone argument.
		assertEquals( "2024-03-05 16:08", DateFormats.DATETIME.format( tokyo ) );
		SimpleThreadSafeDateFormat format = new SimpleThreadSafeDateFormat( "yyyy/MM/dd" );
		assertEquals( "2024/03/05", format.format( date ) );
	}
}
