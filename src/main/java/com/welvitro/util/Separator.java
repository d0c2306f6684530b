/*
 * Yields an empty string on its first toString call and the separator on every later call, for
 * joining items in a loop.
 */
package com.welvitro.util;

import com.welvitro.annotations.Mutable;
import com.welvitro.annotations.NotThreadSafe;

@NotThreadSafe
@Mutable
public class Separator
{
  private final String separatorString;

  /* package */ boolean first = true;

  public Separator( String s )
  {
    separatorString = s;
  }

  @Override
  public String toString()
  {
    if( !first )
    {
      return separatorString;
    }

    first = false;
    return "";
  }
}
