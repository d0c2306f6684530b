package com.welvitro.util;

import com.google.common.base.Function;
import com.google.common.collect.Iterators;
import com.google.common.collect.Maps;
import com.welvitro.collections.EmptyIterable;
import com.welvitro.collections.EmptyIterator;
import com.welvitro.io.MultiEncodingReader;
import com.welvitro.util.commons.ArrayUtils;
import com.welvitro.util.commons.CollectionUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

/**
 * Static Utility Methods
 */
public final class SmartBearUtils
{
  private static final Log LOG = LogFactory.getLog( SmartBearUtils.class );

  /*
   * Static Declarations
   */
  /**
   * This is a JVM "conventions" system property.
   * It indicates whether we are in a SmartBear "internal development mode" state or not.
   */
  private static final String INTERNAL_DEV_MODE_PROP = "smartbear.internal.dev.mode";

  /**
   * True if the JVM "conventions" system property is set indicating we are in a SmartBear
   * "internal development mode" state.
   */
  public static final boolean INTERNAL_DEV_MODE = Boolean.getBoolean( INTERNAL_DEV_MODE_PROP );

  /*
   * Constants
   */
  /**
   * HTTP header used to signal a not logged in error to the client.
   */
  public static final String NOT_LOGGED_IN_HEADER = "X-Smart-Bear-Not-Logged-In";

  /**
   * HTTP header to indicate which server build is being used.
   */
  public static final String BUILD_HEADER = "X-Smart-Bear-Build";

  /**
   * A GUID that identifies a unique client installation.
   */
  public static final String CLIENT_GUID_HEADER = "X-Smart-Bear-Client-GUID";

  /**
   * HTTP header to receive/transmit the client login ticket.
   */
  public static final String CLIENT_LOGIN_TICKET_HEADER = "WWW-authenticate CodeCollabTicket";

  /**
   * HTTP header to notify the client to invalidate the client login ticket.
   */
  public static final String CLIENT_LOGIN_TICKET_INVALIDATE_HEADER = "WWW-invalidate CodeCollabTicket";

  /**
   * Unique text identifying a not logged in response.
   */
  public static final String NOT_LOGGED_IN_UNIQUE_TEXT = "T4UWAKEdpq0iAjBbM3N7pBjlELnnI9zrvbF0Gwt4tAej2F1GECVUQmYMc08njR8iooiafvgE2tPZfhhq9ib5h5iUvvs02kcIf9px";

  /**
   * Tests whether the product is being run from the development script.
   * 
   * @return <code>true</code> if the development script is being run; <code>false</code>, otherwise.
   */
  public static boolean isRunningFromDevelopmentScript()
  {
    return getDevelopmentScriptBashShellPath() != null;
  }

  /**
   * Gets the path of the development bash shell.
   * 
   * @return the bash shell path; <code>null</code> if the product is not being run from the
   *         development script.
   */
  public static String getDevelopmentScriptBashShellPath()
  {
    return System.getProperty( "com.welvitro.dev-shell-path" );
  }
  
  
  /**
   * Returns the install dir as a File object.
   * @return {@code collab.install.dir} as a File object if it names an existing directory, otherwise {@code null}.
   */
  public static File getCollabInstallDir()
  {
    String installDir = System.getProperty("collab.install.dir");
    if (!StringUtils.isBlank(installDir)) {
      File file = new File(installDir);
      if (file.isDirectory()) {
        return file;
      }
    }
    return null;
  }
  
  
  /**
   * Returns {@code true} if the given collection contains duplicates.
   * 
   * @param c
   *          The collection to search, possibly {@code null}.
   * @return {@code true} if the given collection contains duplicates; {@code false} otherwise.
   */
  public static <T> boolean containsDuplicates( Collection<T> c )
  {
    if ( CollectionUtils.isEmpty( c ) )
    {
      return false;
    }

    HashSet<T> items = new HashSet<T>( c.size() * 2 );
    boolean hasNullItem = false;
    for ( T obj : c )
    {
      if ( obj == null )
      {
        if ( hasNullItem )
          return true;

        hasNullItem = true;
        continue;
      }

      if ( !items.add( obj ) )
        return true;
    }

    return false;
  }

  /**
   * Configures the global SAX driver system property to use the Xerces SAX parser,
   * unless a driver has already been set.
   */
  public static void setupXmlParser()
  {
    if ( !System.getProperties().containsKey( "org.xml.sax.driver" ) )
    {
      System.setProperty( "org.xml.sax.driver", "com.sun.org.apache.xerces.internal.parsers.SAXParser" );
    }
  }

  /**
   * Backend method for {@link #spliceArray(Object, int, int, Object)}.
   * <p>
   * No checking is performed for proper ranges.  This is the caller's responsibility.
   *
   * @param array
   *          The array to splice into.
   * @param startIdx
   *          The starting index (inclusive) to start the splice.
   * @param endIdx
   *          The ending index (inclusive) to end the splice.
   * @param insertion
   *          The array to insert.
   * @param insertStartIdx
   *          The starting index to start grabbing elements from the insertion array (inclusive).
   * @param insertEndIdx
   *          The ending index of the insertion array.
   */
  public static Object spliceArray( Object array, int startIdx, int endIdx, Object insertion, int insertStartIdx, int insertEndIdx )
  {
    int numElsRemoving = endIdx-startIdx+1;
    int numElsInserting = insertEndIdx-insertStartIdx+1;
    int arrayLength = Array.getLength( array );
    int numElsAfterSplice = (arrayLength-endIdx-1);
    int numElsFinal = arrayLength-numElsRemoving+numElsInserting;
    Object result = Array.newInstance( array.getClass().getComponentType(), numElsFinal );
    if ( startIdx>0 ) System.arraycopy( array, 0, result, 0, startIdx );
    if ( numElsInserting>0 ) System.arraycopy( insertion, insertStartIdx, result, startIdx, numElsInserting );
    if ( numElsAfterSplice>0 ) System.arraycopy( array, endIdx+1, result, startIdx+numElsInserting, numElsAfterSplice );
    return result;
  }

  /**
   * Splices the <code>insertion</code> into the <code>array</code> from <code>startIdx</code>
   * to <code>endIdx</code>.
   * <p>
   * The <code>insertion</code> must be an array of the same type of object as <code>array</code>.
   *
   * @param array
   *          The array to splice into.
   * @param startIdx
   *          The starting index (inclusive) to start the splice.
   * @param endIdx
   *          The ending index (inclusive) to end the splice.
   * @param insertion
   *          The array to insert.
   */
  public static Object spliceArray( Object array, int startIdx, int endIdx, Object insertion )
  {
    return spliceArray( array, startIdx, endIdx, insertion, 0, Array.getLength(insertion)-1 );
  }

  /**
   * Attempts to return the first object out of the iterator.  If the iterator hasn't been initialized,
   * or if the iterator is exhausted, <code>null</code> is returned.
   * <p>
   * This is an easy method to use if you don't care whether the iterator is empty or not.
   * However, it shouldn't be used if you have to worry about whether the iterator is empty or not.
   *
   * @param i
   *          The iterator to retrieve the first object out of.
   * @return The first object of the iterator, or <code>null</code> if no object could be retrieved.
   */
  public static <T> T getFirstObject( Iterator<? extends T> i )
  {
    if ( i != null && i.hasNext() )
      return i.next();
    else
      return null;
  }

  /**
   * Attempts to return the first object out of the iterator.  If the iterator hasn't been
   * initialized or is exhausted, <code>null</code> is returned.
   * <p>
   * This is an easy method to use if you don't care whether the iterable is empty or not.
   * However, it shouldn't be used if you have to worry about whether the iterable is empty or not.
   *
   * @param i
   *          The iterable to retrieve the first object out of.
   * @return The first object of the iterable, or <code>null</code> if no object could be retrieved.
   */
  public static <T> T getFirstObject( Iterable<? extends T> i )
  {
    return i == null ? null : getFirstObject( i.iterator() );
  }

  /**
   * Attempts to return the first object out of the collection.  If you get back <code>null</code>,
   * it could be either an empty collection or a collection containing a <code>null</code> first
   * object.
   * <p>
   * This is an easy method to use if you don't care whether the collection is empty or not.
   * However, it shouldn't be used if you have to worry about whether the collection is empty or not.
   *
   * @param c
   *          The list to retrieve the first object out of.
   * @return The first object of the list, or <code>null</code> if no object could be retrieved.
   */
  public static <T> T getFirstObject( Collection<? extends T> c )
  {
    if( c==null || c.size()==0 ) return null;
    else return SmartBearUtils.getFirstObject( c.iterator() );
  }

  /**
   * Attempts to return the first object of the array.  If you get back <code>null</code>,
   * it could be either an empty collection or a collection containing a <code>null</code> first
   * object.
   * <p>
   * This is an easy method to use if you don't care whether the array is empty or not.
   * However, it shouldn't be used if you have to worry about whether the array is empty or not.
   *
   * @param a
   *          The array to retrieve the first object out of.
   * @return The first object of the array, or <code>null</code> if no object could be retrieved.
   */
  public static <T> T getFirstObject( T[] a )
  {
    if ( a==null || a.length==0 )
      return null;
    else
      return a[ 0 ];
  }

  /**
   * Attempts to return the last object out of the list.
   * <p>
   * This is an easy method to use if you don't care whether the list is empty or not.
   * However, it shouldn't be used if you have to worry about whether the list is empty or not.
   *
   * @param list
   *          The list to retrieve the last object out of.
   * @return The last object of the list, or <code>null</code> if no object could be retrieved.
   */
  public static <T> T getLastObject( List<? extends T> list )
  {
    if ( list==null || list.isEmpty() )
      return null;
    else
      return list.get( list.size()-1 );
  }

  /**
   * Attempts to return the last object of the array.
   * <p>
   * This is an easy method to use if you don't care whether the array is empty or not.
   * However, it shouldn't be used if you have to worry about whether the array is empty or not.
   *
   * @param a
   *          The array to retrieve the last object out of.
   * @return The last object of the array, or <code>null</code> if no object could be retrieved.
   */
  public static <T> T getLastObject( T[] a )
  {
    if ( a==null || a.length==0 )
      return null;
    else
      return a[ a.length-1 ];
  }

  /**
   * Returns the given iterable if it is not <code>null</code>; otherwise, returns an instance of an
   * empty iterable.
   * <p>
   * This method may be used to safe guard against a <code>null</code> iterable.
   * 
   * If the given iterable is <code>null</code>, this method will act like
   * {@link EmptyIterable#getInstance()}.
   * 
   * @param itr
   *          The iterable to check for <code>null</code>, possibly <code>null</code>.
   * @return The input iterable if it is not <code>null</code>; otherwise an empty iterable.
   *         Neither case may ever be <code>null</code>.
   * @see EmptyIterable
   */
  public static <T> Iterable<T> defaultIterable( Iterable<T> itr )
  {
    return ( itr != null ) ? itr : EmptyIterable.<T> getInstance();
  }

  /**
   * Returns the given iterator if it is not <code>null</code>; otherwise, returns an instance of an
   * empty iterator.
   * <p>
   * This method may be used to safe guard against a <code>null</code> iterator.
   * 
   * If the given iterator is <code>null</code>, this method will act like
   * {@link EmptyIterator#getInstance()}.
   * 
   * @param itr
   *          The iterator to check for <code>null</code>, possibly <code>null</code>.
   * @return The input iterator if it is not <code>null</code>; otherwise an empty iterator. Neither
   *         case may ever be <code>null</code>.
   * @see EmptyIterator
   */
  public static <T> Iterator<T> defaultIterator( Iterator<T> itr )
  {
    return ( itr != null ) ? itr : EmptyIterator.<T> getInstance();
  }

  /**
   * Gets a list of objects from the given iterator.
   * 
   * @param iter
   *          The iterator to get the objects, may not be <code>null</code>.
   * @return A list of all the objects from the given iterator, may not be <code>null</code>. The
   *         list may be empty if the given iterator is empty.
   */
  public static <T> List<T> getListFromIterator( Iterator<T> iter )
  {
    ArrayList<T> result = new ArrayList<T>();
    while ( iter.hasNext() )
      result.add( iter.next() );
    return result;
  }
  
  /**
   * Gets the last part of a full java class name.
   * 
   * @param javaClassName
   *          The full java class name, may be <code>null</code>.
   * @return The last part of a full java class name, may not be <code>null</code>. The result will
   *         be a blank string if the given name is <code>null</code> or is an empty string.
   */
  public static String getLastJavaClassComponent( String javaClassName )
  {
    if ( StringUtils.isEmpty( javaClassName ) )
      return "";
    int lastDot = javaClassName.lastIndexOf( '.' );
    if ( lastDot < 0 )
      return javaClassName;
    return javaClassName.substring( lastDot + 1 );
  }
  
  /**
   * Splits the given list into a list of lists whose size is determined by the given max elements
   * per list value.
   * 
   * @return A list of lists where each list is trimmed to the given size, may not be
   *         <code>null</code>. The returned list will contain an empty list if the given list is
   *         empty.
   * @throws IllegalArgumentException
   *           if the given list is <code>null</code> or the max elements per list is sub-positive.
   */
  public static <T> List<List<T>> splitList( final List<T> list, final int maxElementsPerList )
  {
    if ( list == null )
      throw new IllegalArgumentException( "list must not be null" );
    if ( maxElementsPerList < 1 )
      throw new IllegalArgumentException( "maxElementsPerList must be positive" );
    final ArrayList<List<T>> result = new ArrayList<List<T>>( ( list.size() / maxElementsPerList )
        + 1 );
    if ( list.size() <= maxElementsPerList )
    {
      result.add( new ArrayList<T>( list ) );
    }
    else
    {
      int start = 0;
      while ( start < list.size() )
      {
        final int end = Math.min( start + maxElementsPerList, list.size() );
        result.add( new ArrayList<T>( list.subList( start, end ) ) );
        start = end;
      }
    }
    return result;
  }

  /**
   * Attempts to get the current computer's host name.
   * If it cannot be found, it returns the current operating system name.
   * The result is cached after the first call.
   *
   * @return The local host name, or the operating system name if the host name was not found, or <code>null</code> if the
   * operating system name could not be found.
   */
  public static String getLocalHostName()
  {
    if (localHostNameCache == null)
    {
      try
      {
        localHostNameCache = InetAddress.getLocalHost().getHostName();
      }
      catch( UnknownHostException e )
      {
        // Default to SystemUtils.OS_NAME instead.
        localHostNameCache = SystemUtils.OS_NAME;
      }
    }

    return localHostNameCache;
  }
  private static String localHostNameCache = null;

  /**
   * Parses a packed YYYYMMDD date to a Date object.
   *
   * @param yyyymmdd
   *  The YYYYMMDD string.
   * @return
   *  The parsed Date object, or <code>null</code> if the given string could not be parsed.
   */
  public static Date parsePackedYYYYMMDD( String yyyymmdd )
  {
    if ( yyyymmdd == null || yyyymmdd.length() != 8 ) return null;

    if ( !PATTERN_PACKED_DATE_YYYYMMDD.matcher( yyyymmdd ).matches() ) return null;

    try
    {
      SimpleDateFormat format = new SimpleDateFormat( "yyyyMMdd" );
      format.setLenient( false );
      return format.parse( yyyymmdd );
    }
    catch( ParseException e )
    {
      return null;
    }
  }
  private static final Pattern PATTERN_PACKED_DATE_YYYYMMDD = Pattern.compile( "(\\d\\d\\d\\d)(\\d\\d)(\\d\\d)" );

  /**
   * Attempts to find a free port on the current machine by opening
   * up port on port 0 (at that stage the OS will tell us which
   * port we will be using). If for some reason this fails, we will
   * return -1.
   *
   * Port may still be in use before access if it is open elsewhere
   * at the same time.
   *
   * @return a currently open port that you can use.
   */

  public static int getFreePort() {
    try {
      ServerSocket s = new ServerSocket( 0 );

      int port = s.getLocalPort();

      s.close();

      return port;
    }
    catch ( IOException e ) {
      return -1;
    }
  }

  public static void throwOnCanceled( IProgressMonitor monitor )
    throws OperationCanceledException
  {
    if ( monitor != null && monitor.isCanceled() ) {
      throw new OperationCanceledException();
    }
  }

  /**
   * Returns the time difference in "hh:mm:ss" format.
   *
   * @param millis
   *  The number of milliseconds.
   * @return
   *  A string in "hh:mm:ss" format.
   */
  public static String getTimeDifferenceString( long millis )
  {
    // Round to the nearest second.
    millis = ( millis + 500L ) / 1000L;

    long secs = millis % 60;
    millis /= 60;

    long mins = millis % 60;
    millis /= 60;

    long hours = millis;

    return MessageFormat.format( "{0,number,00}:{1,number,00}:{2,number,00}", hours, mins, secs );
  }
  
  /**
   * Gets a duration truncated to a whole number of a single unit, with the unit appended.
   *
   * @param millis
   *  The number of milliseconds.
   * @param shortUnits
   *  Set to <code>false</code> if full unit is desired.
   * @return
   *  The duration followed by its unit.
   */
  public static String getRoundedDurationString( long millis, boolean shortUnits )
  {
    long result;
    String unitLiteral;
    String unitLiteralPlural;

    if ( shortUnits && millis < 1000L )
    {
      result = millis;
      unitLiteral = "ms";
      unitLiteralPlural = "ms";
    }
    else if ( millis < 1000L * 60L )
    {
      result = millis / 1000L;
      unitLiteral = shortUnits ? "s" : " second";
      unitLiteralPlural = shortUnits ? "s" : " seconds";
    }
    else if ( millis < 1000L * 60L * 60L )
    {
      result = millis / ( 1000L * 60L );
      unitLiteral = shortUnits ? "m" : " minute";
      unitLiteralPlural = shortUnits ? "m" : " minutes";
    }
    else if ( millis < 1000L * 60L * 60L * 48L )
    {
      result = millis / ( 1000L * 60L * 60L );
      unitLiteral = shortUnits ? "h" : " hour";
      unitLiteralPlural = shortUnits ? "h" : " hours";
    }
    else
    {
      result = millis / ( 1000L * 60L * 60L * 24L );
      unitLiteral = shortUnits ? "d" : " day";
      unitLiteralPlural = shortUnits ? "d" : " days";
    }

    if ( result == 1 ) return result + unitLiteral;
    else return result + unitLiteralPlural;
  }

  /**
   * Checks if the given date has a time component element (hours, minutes, seconds, milliseconds)
   * in GMT/UTC.
   * 
   * Note: Guaranteed to detect time-components in GMT/UTC. Does not guarantee to detect time-components in other time zones.
   * 
   * @param date
   *          A {@link Date}, may not be <code>null</code>.
   * @return <code>true</code>, if the date has a time component in GMT/UTC;
   *         <code>false</code> otherwise.
   * @see #hasTimeComponentAnyTimezone(Date)
   */
  public static boolean hasTimeComponent(Date date)
  {
    return date.getTime() % (1000 * 60 * 60 * 24) != 0;
  }

  
  /**
   * Checks if the given date could possibly have a time component element (hours, minutes, seconds,
   * milliseconds).
   * <p>
   * Returns <code>false</code> if the date has no time component either in GMT/UTC or in the
   * default time zone.
   * 
   * @param date
   *          A {@link Date}, may not be <code>null</code>.
   * @return <code>true</code>, if the date could possibly have a time component.
   * @see #hasTimeComponent(Date)
   */
  public static boolean hasTimeComponentAnyTimezone(Date date)
  {
    // No time component in GMT.
    if (date.getTime() % (1000 * 60 * 60 * 24) == 0)
      return false;
    
    // Also check the date's time component relative to the default time zone.
    TimeZone timeZone = TimeZone.getDefault();
    int offset = timeZone.getOffset(date.getTime());
    if ((date.getTime() + offset) % (1000 * 60 * 60 * 24) == 0)
      return false;
    
    return true;
  }

  /**
   * Convert text value to an Enum
   * 
   * @return the enum constant with the given name, or <code>defaultValue</code> if the value is
   *         blank or names no constant.
   */
  public static <E extends Enum<E>> E getEnumFromValue( Class<E> enumType, String value, E defaultValue )
  {
    if ( StringUtils.isBlank( value ) )
    {
      return defaultValue;
    }
    try
    {
      return Enum.valueOf( enumType, value );
    }
    catch ( IllegalArgumentException e )
    {
      return defaultValue;
    }
  }

  /**
   * Returns a value limited to a range.
   * <p>
   * if the given value falls inside the range, it's returned.
   * <p>
   * If the value is less than the given minimum, the minimum is returned.
   * <p>
   * If the minimum is NULL, then the minimum check is skipped.
   * <p>
   * If the value is above the maximum, the maximum is returned.
   * <p>
   * If the maximum is NULL, then the maximum check is skipped.
   *
   * @param n
   *          The value to limit.
   * @param min
   *          The minimum possible value of n. May be null.
   * @param max
   *          The maximum possible value of n. May be null.
   * @return The limited value.
   */
  public static <T extends Comparable<T>> T limit( T n, T min, T max )
  {
    if ( n == null )
    {
      return n;
    }
    else if ( min != null && max != null && min.compareTo( max ) > 0 )
    {
      throw new IllegalArgumentException( "min > max" );
    }

    if ( min != null && n.compareTo( min ) < 0 )
    {
      return min;
    }
    else if ( max != null && n.compareTo( max ) > 0 )
    {
      return max;
    }
    return n;
  }

  /**
   * @return <code>true</code> if the given bitset is <code>null</code> or empty (no 1-bits). If the
   *         bitset contains at least one 1-bit, then <code>false</code> is returned.
   */
  public static boolean isBitsetEmpty( BitSet bs )
  {
    return bs == null || bs.cardinality() == 0;
  }

  /**
   * Converts the specified BitSet to an array of integers representing the set bit
   * indexes. Each element in the returned array will represent the position of a 
   * separate set bit in the specified bit set. The array will be in order of bitset
   * iteration.
   * 
   * @param bs The BitSet.
   * 
   * @return The array of integers.
   */
  public static int [] getArrayFromBitset( BitSet bs )
  {
    int n = ( bs == null ) ? 0 : bs.cardinality();
    if ( n == 0 )
      return ArrayUtils.EMPTY_INT_ARRAY;
    
    int [] am = new int [ n   ];
    for ( int r = 0, k = bs.nextSetBit(0); k >= 0; k = bs.nextSetBit( k + 1 ) )
      am[ r++ ] = k;
    
    return am;
  }

  /**
   * Check if a character set name is supported by the current system.
   * <p/>
   * Unlike {@link Charset#isSupported(String)}, this method doesn't throw
   * {@link IllegalCharsetNameException}.
   *
   * @param charsetName
   *          The character set name.
   * @return <code>true</code> if the specified character set is supported.
   */
  public static boolean isCharsetSupported( String charsetName )
  {
    try
    {
      if( Charset.isSupported( charsetName ) )
      {
        return true;
      }
    }
    catch( IllegalCharsetNameException illegal )
    {
      // We'll treat these as unsupported character sets :)
    }

    return false;
  }

  /**
   * Gets the line from the given file at the given line number.  The line number is 1-based index.
   * 
   * @param file
   *          the file to read the line from, may be <code>null</code>
   * @param lineNumber
   *          the line number to read, must be > zero.
   * @return the line as a string at the given line number, may be <code>null</code>. The result
   *         will be <code>null</code> if the given file is <code>null</code>, the line number is <=
   *         zero, or the file does not contain a line at the given line number.
   * @throws IOException
   *           if unable to read the file.
   */
  public static String getLineFromFile( File file, int lineNumber ) throws IOException
  {
    if ( file == null || lineNumber <= 0 )
      return null;

    final FileInputStream is = new FileInputStream( file );
    final BufferedReader reader = new BufferedReader( new MultiEncodingReader( is ) );
    try
    {
      int lineNo = 0;
      String line;
      while ( ( line = reader.readLine() ) != null )
      {
        if ( ++lineNo == lineNumber )
        {
          return line;
        }
      }
      return null;
    }
    finally
    {
      reader.close();
    }

  }
  
  /**
   * Rethrows the throwable if it is an Error or RuntimeException.
   * @param tbl any Throwable or derivative.
   */
  public static void rethrowIfUnchecked( Throwable tbl )
  {
    if (tbl instanceof Error)
    {
      throw (Error) tbl;
    }
    if (tbl instanceof RuntimeException)
    {
      throw (RuntimeException) tbl;
    }
  }

  /**
   * Copies the contents of the given iterable to a new ArrayList.
   */
  public static <T> ArrayList<T> toArrayList( Iterable<T> iter )
  {
    ArrayList<T> result = new ArrayList<T>( 300 );
    for ( T element : iter )
      result.add( element );
    return result;
  }

  /**
   * Copies the first N contents of the given iterator to a new ArrayList.
   * <p>
   * Fewer than the requested number of items are returned if the iterator is exhausted first.
   * The given iterator may have more elements in it than specified.
   * 
   * @param iter
   *          The iterator to retrieve items from.
   * @param maxItems
   *          The maximum number of items to grab from the iterator.
   * @return a list of the first requested items in the iterator, may not be <code>null</code>.
   */
  public static <T> List<T> toList( Iterator<T> iter, final int maxItems )
  {
    ArrayList<T> result = new ArrayList<T>( Math.min( 300, maxItems ) );
    while ( result.size() < maxItems && iter.hasNext() )
      result.add( iter.next() );
    return result;
  }

  /**
   * Pairs the elements of the given iterables into a map, using the given indexers.
   * 
   * @param left
   *          The first iterable to peek into, must not be <code>null</code>.
   * @param leftIndexer
   *          A function to compute an "index" given an element in the first iterable, must not be <code>null</code>.
   * @param right
   *          The second iterable to peek into, must not be <code>null</code>.
   * @param rightIndexer
   *          A function to compute an "index" given an element in the second iterable, must not be <code>null</code>.
   * @return A map where the elements from the first iterable are the keys, and the elements of the second iterable are
   *  the values. The map is populated by pairing the two elements if their "indexes" are equal.
   *  The "indexes" within each iterable must be unique.
   */
  public static <A, B, I> Map<A, B> correlate(
    Iterable<A> left,
    Function<? super A, I> leftIndexer,
    Iterable<B> right,
    Function<? super B, I> rightIndexer )
  {
    // Build indexes of both input collections by using the given index functions.
    final Map<I, A> leftIndex = Maps.uniqueIndex( left, leftIndexer );
    final Map<I, B> rightIndex = Maps.uniqueIndex( right, rightIndexer );
    // Pair the elements of each collection.
    final Map<A, B> correlation = new LinkedHashMap<A,B>(
      Math.max( leftIndex.size(), rightIndex.size() ) );
    // Traverse the indexes to build the correlated map.
    for ( Iterator<I> itr = Iterators.concat(
        leftIndex.keySet().iterator(), rightIndex.keySet().iterator() ); itr.hasNext(); )
    {
      I index = itr.next();
      if (leftIndex.containsKey(index) && rightIndex.containsKey(index))
      {
        correlation.put( leftIndex.get(index), rightIndex.get(index) );
      }
    }
    return correlation;
  }

  /**
   * Quietly closes the given {@link Closeable}. If it cannot be
   * closed we take no action; no error is logged, messages are not printed
   * to standard output.
   *
   * @param closeable to close.
   */
  public static void closeQuietly( Closeable closeable )
  {
    try
    {
      closeable.close();
    }
    catch ( IOException ignored )
    {
    }
  }

  /**
   * Removes the given pattern from a list of patterns.
   *
   * @param listOfPatterns
   *          The list of patterns.
   * @param separator
   *          The separator char used to separate entries in
   *          the pattern string.
   * @param patternToRemove
   *          The pattern to remove.
   * @return The same <code>listOfPatterns</code> string but with the given pattern removed.
   */
  public static String removePattern( String listOfPatterns, char separator, String patternToRemove )
  {
    String[] patterns = StringUtils.split( listOfPatterns, separator );

    for ( int i = patterns.length; --i >= 0; )
    {
      if ( patterns[i].equalsIgnoreCase( patternToRemove ) )
      {
        patterns = ArrayUtils.remove( patterns, i );
      }
    }

    return StringUtils.join( patterns, separator );
  }

  /**
   * Adds the given pattern to a list of patterns if it does not already exist in the list.
   *
   * @param listOfPatterns
   *          The list of patterns, must not be <code>null</code>.
   * @param separator
   *          The separator char used to separate entries in the pattern string.
   * @param patternToAdd
   *          The pattern to add, may be <code>null</code>.
   * @return The same <code>listOfPatterns</code> string but with the given pattern added if it does not
   *          exist in the list and is not blank.
   */
  public static String addPattern( String listOfPatterns, char separator, String patternToAdd )
  {
    String[] patterns = StringUtils.split( listOfPatterns, separator );

    boolean patternPresent = false;
    for ( int i = patterns.length; --i >= 0; )
    {
      if ( patterns[i].equalsIgnoreCase( patternToAdd ) )
      {
        patternPresent = true;
        break;
      }
    }

    if ( !patternPresent && StringUtils.isNotBlank( patternToAdd ) )
    {
      patterns = ArrayUtils.add( patterns, patternToAdd );
    }

    return StringUtils.join( patterns, separator );
  }

  /**
   * Delete file and if delete failed log stack trace with file path for further investigation.
   * 
   * @param file  to be deleted
   */
  public static void deleteFile( File file  )
  {
    if ( ! file.delete() )
    {
      if ( file.exists() )
        LOG.warn( "Failed to delete file '"+ file +"'", new Throwable("Dummy Exception for Stack Trace") );
    }
  }
  
  
  /**
   * Increment a simple counter stored in a system property.
   */
  public static void incrementSystemPropertyCounter(String property, int increment)
  {
    synchronized( Runtime.getRuntime() )
    {
      String counterValueString = System.getProperty( property, "0" );
      int counterValue = Integer.parseInt( counterValueString );
      
      counterValue += increment;
      System.setProperty( property, Integer.toString( counterValue ) );
    }
  }
}
