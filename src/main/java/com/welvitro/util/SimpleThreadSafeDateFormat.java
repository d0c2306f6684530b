package com.welvitro.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Thread-safe wrapper around a SimpleDateFormat; calls to format are
 * serialized on this object.
 *
 */
public class SimpleThreadSafeDateFormat
{
   private final DateFormat dateFormat;

   public SimpleThreadSafeDateFormat(String pattern)
   {
      dateFormat = new SimpleDateFormat(pattern);
   }

   synchronized public  String format(Date date)
   {
      return dateFormat.format(date);
   }
}
