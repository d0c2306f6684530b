/*
 * Named date patterns that build a new SimpleDateFormat on every call, set to the given time zone.
 * The Calendar overload formats in that calendar's own zone.
 */
package com.welvitro.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public enum DateFormats
{
	DATE ("yyyy-MM-dd"),
	DATETIME ("yyyy-MM-dd HH:mm"),
	DATETIME_WITH_TZ ("yyyy-MM-dd HH:mm Z"),
	XML_DATETIME ("yyyyMMdd'T'HH:mm:ss");

	private String datePattern;

	private DateFormats (String simpleDateFormat)
	{
		this.datePattern = simpleDateFormat;
	}

	public String format (Date date, TimeZone timeZone)
	{
		// A new formatter per call is needed because SimpleDateFormat keeps mutable state and enum
		// constants are shared by every caller.
		SimpleDateFormat format = new SimpleDateFormat(this.datePattern);
		format.setTimeZone(timeZone);
		return format.format(date);
	}

	public String format (Calendar calendar)
	{
		return format(calendar.getTime(), calendar.getTimeZone());
	}

	public DateFormat getFormat (TimeZone timeZone)
	{
		SimpleDateFormat format = new SimpleDateFormat(this.datePattern);
		format.setTimeZone(timeZone);
		return format;
	};
	
	public String getPattern ()
	{
		return this.datePattern;
	}
}
