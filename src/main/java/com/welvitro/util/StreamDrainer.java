/*
 * Drains an InputStreamReader into a shared StringBuffer on whatever thread calls run, in chunks
 * of up to 4096 chars. Other threads poll isFinished or block in waitUntilFinished. The buffer and
 * the isReading flag are guarded by this instance's monitor, and each append or end of stream
 * calls notifyAll.
 */
package com.welvitro.util;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

/**
 * Utility class used to repetitively consume an InputStreamReader on a separate Thread.
 */
public class StreamDrainer implements Runnable
{
  public StreamDrainer( InputStreamReader reader )
  {
    this.reader = reader;
  }

  public synchronized StringBuffer getBuffer()
  {
    return result;
  }

  public synchronized boolean isFinished()
  {
    return !isReading;
  }

  public synchronized void waitUntilFinished()
  {
    while ( isReading )
    {
      try
      {
        wait();
      }
      catch ( InterruptedException e )
      {
        // Restores the interrupt flag and returns early, so the caller may resume before reading
        // has finished.
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  // Runnable implementation

  public void run()
  {
    try
    {
      char[] buffer = new char[ 4096 ];
      while ( true )
      {
        int n = reader.read( buffer );
        // A return of -1 means end of stream, and a return of 0 is treated the same way.
        if ( n < 1 )
        {
          synchronized ( this )
          {
            isReading = false;
            notifyAll();
          }
          reader.close();
          break;
        }
        else
        {
          synchronized ( this )
          {
            result.append( buffer, 0, n );
            notifyAll();
          }
        }
      }
    }
    catch ( IOException e )
    {
      IOUtils.closeQuietly( reader );
    }
    finally
    {
      // Clearing the flag here as well means waiters are released even after a read failure.
      synchronized ( this )
      {
        isReading = false;
        notifyAll();
      }
    }
  }

  private InputStreamReader reader;
  private StringBuffer result = new StringBuffer();
  private boolean isReading = true;
}
