package com.welvitro.util;

import com.welvitro.util.commons.ArrayUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * Additional stream operations.
 */
public final class Streams
{
  /**
   * Returns the given stream if it is markable, or returns a new stream instance that
   * wraps the given stream in a type that supports marking.
   * 
   * @param input
   *          The input stream to ensure marking support for, may never be <code>null</code>.
   * @return The input stream if it is markable, or a new instance of a stream that wraps the given
   *         stream and supports marking.
   */
  public static InputStream getMarkableInputStream( InputStream input )
  {
    return input.markSupported() ? input : new BufferedInputStream( input );
  }

  /**
   * Reads an entire file into a single byte array.
   *
   * @param file
   *          The file to read, must not be <code>null</code>.
   * @param monitor
   *          Progress monitor, must not be <code>null</code>.
   * @return
   *          A byte array with the file contents. The returned array will contain at most
   *          1&nbsp;GB&nbsp;=&nbsp;1,073,741,824&nbsp;byte.  The array may be empty if the
   *          given file is empty.  The array must not be <code>null</code>.
   * @throws IOException
   *           If any I/O error occurs.
   */
  public static byte[] readFile( File file, IProgressMonitor monitor ) throws IOException
  {
    monitor.beginTask( "Reading file " + file.getPath(), 100 );

    byte[] result = readFile( file, 0, new SubProgressMonitor( monitor, 100 ) );

    monitor.done();

    return result;
  }

  /**
   * Reads an entire file into a single byte array.
   *
   * @param file
   *          The file to read, must not be <code>null</code>.
   * @param maxBytes
   *          The maximum number of bytes to read or zero if unlimited.
   * @param monitor
   *          Progress monitor, must not be <code>null</code>.
   * @return
   *          A byte array with the file contents. The returned array will contain at most
   *          1GB if maxBytes is passed as zero.  The array may be empty if the
   *          given file is empty.  The array must not be <code>null</code>.
   * @throws IOException
   *           If any I/O error occurs.
   */
  public static byte[] readFile( File file, int maxBytes, IProgressMonitor monitor ) throws IOException
  {
    monitor.beginTask( "Reading file: " + file.getPath() + " up to a maximum " + maxBytes + " bytes", -1 );

    FileInputStream input = new FileInputStream( file );
    try
    {
      final int MAX_BYTES_READ_EVER = 1024 * 1024 * 1024; // 1 GB
      if ( maxBytes <= 0 || maxBytes > MAX_BYTES_READ_EVER )
      {
        maxBytes = MAX_BYTES_READ_EVER;
      }

      int bytesToRead = (int)Math.min( maxBytes, file.length() );
      byte[] result = new byte[bytesToRead];
      int bytesRead = 0;
      while ( bytesRead < bytesToRead )
      {
        int n = input.read( result, bytesRead, bytesToRead - bytesRead );
        if ( n <= 0 )
        {
          monitor.done();
          return ( ArrayUtils.subarray( result, 0, bytesRead ) );
        }

        bytesRead += n;
        monitor.worked( n );
      }

      monitor.done();
      return result;
    }
    finally
    {
      input.close();
    }
  }

  /**
   * Reads all string characters in a given stream and closes it.
   * 
   * @param reader
   *          Reader, must not be <code>null</code>.
   * @param monitor
   *          Progress monitor, must not be <code>null</code>.
   * @return
   *          A string value with the file contents; or an empty string if the stream is empty.
   *          The string value must not be <code>null</code>.
   * @throws IOException
   *           If any I/O error occurs.
   */
  public static String readAll( InputStreamReader reader, IProgressMonitor monitor ) throws IOException
  {
    monitor.beginTask( "Reading all characters in stream", -1 );
    StringBuffer result = new StringBuffer();
    char[] buffer = new char[ 4096 ];
    while ( true )
    {
      int n = reader.read( buffer );
      if ( n < 1 )
      {
        reader.close();
        monitor.done();
        return result.toString();
      }
      result.append( buffer, 0, n );
      monitor.worked( n );
    }
  }

  /**
   * Reads bytes from the given input stream until all *len* bytes have been read or EOF is
   * encountered. Returns the number of bytes read, or -1 if EOF is encountered before any
   * bytes are read.
   * 
   * @param input
   *          The input stream, must not be <code>null</code>.
   * @param buf
   *          Buffer into which data is read, must not be <code>null</code>.
   * @param off
   *          The start offset in the destination array <code>buf</code>, must be >= 0 and <= buf.length.
   * @param len
   *          The number of bytes to attempt to read. Must be >= 0.
   * @return the actual number of bytes read or -1 if the end of the stream is reached before any
   *         bytes are read.
   * @throws IOException
   *           if an I/O error occurs reading from the stream.
   */
  public static int readAll( InputStream input, byte[] buf, int off, int len )
      throws IOException
  {
    if (len == 0)
    {
      return 0;
    }
    int nRead = 0;

    while ( nRead < len )
    {
      int n = input.read( buf, off + nRead, len - nRead );
      if (n >= 0)
      {
        nRead += n;
      }
      else if (nRead == 0)
      {
        return -1;
      }
      else
      {
        break;
      }
    }

    return nRead;
  }
  
  /**
   * Skips bytes from the given input stream until all *len* bytes have been skipped or the
   * stream skips no more. Returns the number of bytes skipped, or -1 if nothing could be
   * skipped.
   * 
   * @param input
   *          The input stream, must not be <code>null</code>.
   * @param len
   *          The number of bytes to attempt to skip.
   * @return the actual number of bytes skipped or -1 if nothing could be skipped.
   * @throws IOException
   *           if an I/O error occurs skipping from the stream.
   */
  public static long skipAll( InputStream input, long len )
      throws IOException
  {
    long numSkipped = 0;

    while ( numSkipped < len )
    {
      long result = input.skip( len - numSkipped );
      if (result > 0)
      {
        numSkipped += result;
      }
      else if (numSkipped == 0)
      {
        return -1;
      }
      else
      {
        break;
      }
    }

    return numSkipped;
  }

  /**
   * Reads bytes from the given input stream until the buffer is filled or EOF is
   * encountered. Returns the number of bytes read, or -1 if EOF is encountered before any
   * bytes are read.
   * 
   * @param input
   *          The input stream, must not be <code>null</code>.
   * @param buf
   *          Buffer into which data is read, must not be <code>null</code>.
   * @return the actual number of bytes read or -1 if the end of the stream is reached before any
   *         bytes are read.
   * @throws IOException if an I/O error occurs reading from the stream.
   */
  public static int readAll( InputStream input, byte[] buf )
      throws IOException
  {
    return readAll( input, buf, 0, buf.length );
  }

  /**
   * Returns an array of all lines in the source.  No trimming is performed.
   *
   * @param reader The java.io.BufferedReader to slurp from.  Must not be <code>null</code>.
   * @param monitor Progress monitor, must not be <code>null</code>.
   * @return The array of all lines in the source.  If there are no lines, an empty array is returned.  Never <code>null</code>.
   * @throws IOException If an error occurs while reading data from the stream.
   */
  public static String[] getAllLines( BufferedReader reader, IProgressMonitor monitor ) throws IOException
  {
    monitor.beginTask( "Slurping all lines in stream", -1 );

    final ArrayList<String> list = new ArrayList<String>();

    while( true )
    {
      final String line = reader.readLine();
      if ( line == null )
      {
        break;
      }
      list.add( line );
      monitor.worked( 10 );
    }
    monitor.done();

    return list.toArray( ArrayUtils.EMPTY_STRING_ARRAY );
  }

  public static String captureStdout( Runnable runnable )
  {
    return captureStdStream( runnable, StandardStream.StandardOut );
  }

  public static String captureStderr( Runnable runnable )
  {
    return captureStdStream( runnable, StandardStream.StandardErr );
  }

  private enum StandardStream
  {
    StandardOut,
    StandardErr
  }

  /**
   * Runs the given runnable and returns everything it wrote to standard out (stdout) or
   * standard error (stderr) as a string.
   */
  private static String captureStdStream( Runnable runnable, StandardStream stdStream )
  {
    if ( runnable == null )
    {
      return "";
    }

    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    PrintStream originalStream = null;
    try
    {
      switch ( stdStream )
      {
      case StandardOut:
        originalStream = System.out;
        System.setOut( new PrintStream( buffer ) );
        break;
      case StandardErr:
        originalStream = System.err;
        System.setErr( new PrintStream( buffer ) );
        break;
      default:
        break;
      }
      runnable.run();
    }
    finally
    {
      switch ( stdStream )
      {
      case StandardOut:
        System.setOut( originalStream );
        break;
      case StandardErr:
        System.setErr( originalStream );
        break;
      default:
        break;
      }
      IOUtils.closeQuietly( buffer );
    }
    return buffer.toString();
  }
}
