package com.welvitro.util;

import com.google.common.base.Predicate;
import com.welvitro.io.SimpleLineReader;
import com.welvitro.streams.TypedInputStreamUtils;
import com.welvitro.util.commons.ArrayUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * A collection of static String-utility methods.
 */
public final class Strings
{
    public static final Predicate<String> BLANK_PREDICATE = new Predicate<String>()
    {
        /**
         * Returns whether the arg is blank or not.
         *
         * @see org.apache.commons.lang.StringUtils#isBlank
         */
        @Override
        public boolean apply( String input )
        {
            return StringUtils.isBlank( input );
        }
    };

    /**
     * A space character that is never stripped or collapsed.
     * <p>
     * Note that this "space" is not suitable for absolutely all situations,
     * particularly if you intend the renderer to wrap the line at the location
     * of the space. If you are going to use multiple spaces, please use
     * {@link #getAlwaysPrintedSpaceChar(String)}
     * </p>
     */
    public static final String ALWAYS_PRINTED_SPACE_CHAR = "&nbsp;";

    /**
     * The Unicode REPLACEMENT CHARACTER
     *
     * The value of this character may be used to replace an illegal or unknown character.
     */
    public static final char REPLACEMENT_CHAR = '\uFFFD';

    /**
     * The byte-order mark - a non-printing character used at the front of files to indicate the byte-ordering, and usually encoding as well.
     */
    public static final char BOM_CHAR = '\uFEFF';

    /**
     * A default String that contains only the BOM character.
     */
    public static final String BOM_STRING = String.valueOf( BOM_CHAR );

    private static final int NUM_PLACES = 2;

    /**
     * Returns an always-printed space followed by the given insert
     *
     * @param wrapLineInsert required string to insert at potential wrap locations
     * @return the always-printed space followed by wrapLineInsert
     * @see #ALWAYS_PRINTED_SPACE_CHAR
     */
    public static String getAlwaysPrintedSpaceChar( String wrapLineInsert )
    {
        return ALWAYS_PRINTED_SPACE_CHAR + wrapLineInsert;
    }

    /**
     * Same as String.substring(), except that it won't throw exceptions when the range endpoints
     * are not valid indexes, but instead it will clamp them.
     *
     * @param base   the string to extract a range from
     * @param offset the zero-based index to the first character to include in the range
     * @param end    the zero-based index to the last character + 1 to include in the range
     * @return base[offset, end)
     */
    public static String substringClamped( String base, int offset, int end )
    {
        if( base == null )
            return null;
        if( offset < 0 )
            offset = 0;
        if( offset >= base.length() )
            return "";
        if( end < 0 )
            return "";
        if( end >= base.length() )
            end = base.length();
        if( offset >= end )
            return "";
        return base.substring( offset, end );
    }

    /**
     * Same as String.substring(), except that it won't throw exceptions when the range endpoint
     * is not valid, but instead it will clamp it.
     *
     * @param base   the string to extract a range from
     * @param offset the zero-based index to the first character to include in the range
     * @return base[offset, base.length)
     */
    public static String substringClamped( String base, int offset )
    {
        if( base == null )
            return null;

        return substringClamped( base, offset, base.length() );
    }

    /**
     * URLEncode's a string
     *
     * @param text
     * @return URLEncoded version of input, or an error string if there was an exception
     */
    public static String urlEncode( String text )
    {
        if( text == null )
            return null;

        try
        {
            return URLEncoder.encode( text, "utf8" );
        }
        catch( UnsupportedEncodingException e )
        {
            return "unexpected+error"; // unlikely
        }
    }

    /**
     * URLDecode's a string
     *
     * @param text
     * @return URLDecoded version of input, or an error string if there was an exception
     */
    public static String urlDecode( String text )
    {
        if( text == null )
            return null;

        try
        {
            return URLDecoder.decode( text, "utf8" );
        }
        catch( UnsupportedEncodingException e )
        {
            return "unexpected+error"; // unlikely
        }
    }

    /**
     * Encode query parameters into a HTML query string
     *
     * @param params
     */
    public static String urlParamsEncode( Map<String, String> params )
    {
        StringBuilder result = new StringBuilder( params.size() * 100 );
        for( Map.Entry<String, String> pair : params.entrySet() )
        {
            if( result.length() > 0 )
                result.append( '&' );
            result.append( urlEncode( pair.getKey() ) ).append( '=' ).append( urlEncode( pair.getValue() ) );
        }
        return result.toString();
    }

    /**
     * Decode query parameters from a query string into a HashMap
     * <p>
     * Query string format:<p>
     * <i><b>name</b>=<b>value</b> ( &amp; <b>name</b>=<b>value</b>)*</i>
     *
     * @param query
     */
    public static Map<String, String> urlParamsDecode( String query )
    {
        HashMap<String, String> pairs = new HashMap<String, String>( 30 );

        if( StringUtils.isNotEmpty( query ) )
        {
            for( String pair : StringUtils.split( query, '&' ) )
            {
                String key;
                String value;
                int equalPos = pair.indexOf( '=' );
                if( equalPos < 0 )
                {
                    key = pair;
                    value = "";
                }
                else
                {
                    key = pair.substring( 0, equalPos );
                    value = pair.substring( equalPos + 1 );
                }
                pairs.put( urlDecode( key ), urlDecode( value ) );
            }
        }

        return pairs;
    }

    /**
     * Truncate a string to a maximum length, and append "..." to the end of the truncated text.
     * Unless maxLength is less than or equal to 3, the final string length will be <= maxLength.
     *
     * @param text
     * @param maxLength the maximum length of the text
     */
    public static void limitLength( StringBuilder text, int maxLength )
    {
        if( text == null )
            return;

        if( text.length() <= maxLength )
            return;  // Nothing to do!

        if( maxLength <= 0 )
        {
            // No room for even "."
            text.setLength( 0 );
        }
        else if( maxLength > 3 )
        {
            // Enough room to add "..." to end
            text.setLength( maxLength - 3 );
            text.append( "..." );
        }
        else if( maxLength == 3 )
        {
            // Add ".." to the first character
            text.setLength( maxLength - 2 );
            text.append( ".." );
        }
        else if( maxLength == 2 )
        {
            // Set it to ".."
            text.setLength( 0 );
            text.append( ".." );
        }
        else
        {
            // maxLength must be == 1
            text.setLength( 0 );
            text.append( '.' );
        }

        text.trimToSize();
    }

    /**
     * Same limitLength(), but it returns a new string instead of modifying the original.
     *
     * @param text
     * @param maxLength
     * @return
     */
    public static String getLimitedLengthString( String text, int maxLength )
    {
        if( text == null )
            return null;

        if( text.length() <= maxLength )
            return text;  // Nothing to do!

        String result = text;

        if( maxLength <= 0 )
        {
            // No room for even "."
            result = "";
        }
        else if( maxLength > 3 )
        {
            // Enough room to add "..." to end
            result = result.substring( 0, maxLength - 3 ) + "...";
        }
        else if( maxLength == 3 )
        {
            // Add ".." to the first character
            result = result.charAt( 0 ) + "..";
        }
        else if( maxLength == 2 )
        {
            // Set it to ".."
            result = "..";
        }
        else
        {
            // maxLength must be == 1
            result = ".";
        }


        return result;
    }

    /**
     * Returns a string that is a concatenation of the specified elements.
     * If the elements collection is empty (i.e. first() fails)
     * then the resultWhenEmpty string is returned. Otherwise, a non-null string
     * is returned which is an end-to-end concatenation of the string-values of elements
     * separated by separator. The string elements will have entries in the elements
     * collection that are
     * <ul>
     * <li>empty</li>
     * <li>null</li>
     * <li>return null or empty from their toString() function</li>
     * </ul>
     *
     * @param elements        the elements whose toString() method will contribute to the concatenated string.
     * @param resultWhenEmpty the string to return when the elements collection is empty
     * @param separator       the separator string between each element
     * @param skipEmpty       does not display empty elements
     * @return a string made from the elements collection
     */
    public static String getStringList( Iterable<?> elements, String resultWhenEmpty, String separator, boolean skipEmpty )
    {
        StringBuilder result = new StringBuilder();
        int numItems = 0;
        for( Object x : elements )
        {
            String str = ( x == null ? null : x.toString() );
            if( skipEmpty && StringUtils.isEmpty( str ) )
                continue;
            else if( numItems++ > 0 )
                result.append( separator );

            result.append( StringUtils.defaultString( str ) );
        }

        return numItems == 0 ? resultWhenEmpty : result.toString();
    }

    /**
     * Returns a string that is the ordinal for the specified position.
     * E.g. 0 returns "0th", 1 returns "1st", 2 returns "2nd", 3 returns "3rd" and so on.
     *
     * @param x               the x-value
     * @param groupDigitsByLocale flag if digits value should be grouped by locale or not
     * @return the ordinal string
     */
    public static String getOrdinalText( int x, boolean groupDigitsByLocale )
    {
        if( x < 0 )
        {
            return "-" + getOrdinalText( -x, groupDigitsByLocale );
        }

        String numberString;
        if( groupDigitsByLocale )
            numberString = NumberFormat.getNumberInstance().format( x );
        else
            numberString = String.valueOf( x );

        switch( x % 100 )
        {
            case 11:
            case 12:
            case 13:
                return numberString + "th";
            default:
                break;
        }
        switch( x % 10 )
        {
            case 1:
                return numberString + "st";
            case 2:
                return numberString + "nd";
            case 3:
                return numberString + "rd";
            default:
                return numberString + "th";
        }
    }

    /**
     * Calls getOrdinalText( x , true);
     *
     * @param x the x-value
     * @return the ordinal string
     *
     * @see #getOrdinalText(int, boolean)
     */
    public static String getOrdinalText( int x )
    {
        return getOrdinalText( x, true );
    }

    /**
     * Returns a String that is at most maxLength, and is derived from text.
     * The higher-quality, but more expensive, methods are tried first.
     *
     * @param text      the text to shorten
     * @param maxLength the maximum desired length, must be at least 4
     * @return a string of at most maxLength
     * @throws IllegalArgumentException if maxLength < 4
     */
    public static String getUniqueShortString( String text, int maxLength ) throws IllegalArgumentException
    {
        if( maxLength < 4 )
            throw new IllegalArgumentException( "maxLength must be at least 4" );

        if( text == null || text.length() <= maxLength )
            return text;

        String result = text.trim();
        if( result.length() <= maxLength )
            return result; // best result - non-padded string

        result = toJavaIdentifier( result );
        if( result.length() <= maxLength )
            return result; // second result - java-identifier

        // last case - replace the tail with a few characters of the hash
        final int NUM_HASH_DIGITS = 3;
        return text.substring( 0, maxLength - NUM_HASH_DIGITS ) + Hashing.getMD5Ascii( text ).substring( 0, NUM_HASH_DIGITS );
    }

    /**
     * Returns the first line of a string, i.e. all the characters up to
     * but not including the first occurrence of:
     * <ul>
     * <li>CRLF</li>
     * <li>CR</li>
     * <li>LF</li>
     * </ul>
     *
     * @return the first line of the string (same as text if there are no newline characters)
     */
    public static String getFirstLine( String text )
    {
        if( text == null )
            return null;

        int firstLineEnding = indexOfAny( text, 0, ALL_LINE_ENDING_CHARS );
        if( firstLineEnding < 0 )
            return text;
        return text.substring( 0, firstLineEnding );
    }

    /**
     * Returns a string that is escaped, so that it may be used as a regular expression,
     * and no characters will be interpreted as special characters.
     */
    public static String escapeForPattern( String text )
    {
        return Pattern.quote( text );
    }

    public static String getDebugString( Object obj )
    {
        if( obj == null )
            return "null";
        else if( obj instanceof Byte )
            return "0x" + Integer.toHexString( ( (Byte) obj ).byteValue() );
        else if( obj instanceof Number )
            return "@" + obj;
        else if( obj instanceof Map )
            return getDebugString( (Map) obj );
        else if( obj instanceof Collection )
            return getDebugString( (Collection) obj );
        else if( obj instanceof Character )
            return "'" + obj + "'";
        else if( obj instanceof String )
            return "\"" + obj + "\"";
        else if( obj instanceof Date )
            return UtcDateUtils.getUTCString( ( Date )obj );
        else if( obj.getClass().isArray() )
        {
            StringBuilder result = new StringBuilder();
            result.append( '[' );
            for( int k = 0; k < Array.getLength( obj ); k++ )
            {
                if( k > 0 )
                    result.append( ',' );
                result.append( getDebugString( Array.get( obj, k ) ) );
            }
            result.append( ']' );
            return result.toString();
        }
        else
            return obj.toString();
    }

    public static String getDebugString( Object[] array )
    {
        StringBuilder result = new StringBuilder();
        result.append( '[' );
        if( array != null )
        {
            for( int k = 0; k < array.length; k++ )
            {
                if( k > 0 )
                    result.append( ',' );
                result.append( getDebugString( array[ k ] ) );
            }
        }
        result.append( ']' );
        return result.toString();
    }

    public static String getDebugString( Collection<?> collection )
    {
        StringBuilder result = new StringBuilder();
        result.append( '[' );
        if( collection != null )
        {
            for( Object value : collection )
            {
                if( result.length() > 1 )
                    result.append( ',' );
                result.append( getDebugString( value ) );
            }
        }
        result.append( ']' );
        return result.toString();
    }

    public static String getDebugString( Map<?, ?> map )
    {
        StringBuilder result = new StringBuilder();
        result.append( '[' );
        if( map != null )
        {
            for( Map.Entry<?, ?> entry : map.entrySet() )
            {
                if( result.length() > 1 )
                    result.append( ',' );
                result.append( entry.getKey() );
                result.append( '=' );
                result.append( getDebugString( entry.getValue() ) );
            }
        }
        result.append( ']' );
        return result.toString();
    }

    /**
     * Returns something similar to String.compareTo(), except that it handles null's as well.
     *
     * @param a
     * @param b
     * @param caseSensitive
     * @return -1 if a is less than b, or a is null. 0 if they are ".equals()". +1 if a is greater than b, or b is null.
     */
    public static int compareTo( String a, String b, boolean caseSensitive )
    {
        if( a == b )
            return 0;
        else if( a == null )
            return -1;
        else if( b == null )
            return 1;
        else if( caseSensitive )
            return a.compareTo( b );
        else
            return a.compareToIgnoreCase( b );
    }

    public static String[] breakIntoLines( File file ) throws IOException
    {
        FileReader reader = new FileReader( file );
        try
        {
            return breakIntoLines( reader );
        }
        finally
        {
            reader.close();
        }
    }

    public static String[] breakIntoLines( BufferedReader input ) throws IOException
    {
        ArrayList<String> lines = new ArrayList<String>();
        if( input != null )
        {
            for( String line = input.readLine(); line != null; line = input.readLine() )
            {
                lines.add( line );
            }
        }
        return lines.toArray( new String[ 0 ] );
    }

    public static String[] breakIntoLinesForDiff( Reader reader )
            throws IOException
    {
        if( reader == null )
            return ArrayUtils.EMPTY_STRING_ARRAY;

        SimpleLineReader lineReader = new SimpleLineReader( reader, false, true );
        List<String> lineList = TypedInputStreamUtils.readAll( lineReader );
        // Append an empty last line if the file ended with a line ending.
        if( lineReader.getLastLineContainedLineEnding() )
        {
            lineList.add( "" );
        }
        return lineList.toArray( new String[ lineList.size() ] );
    }

    public static String[] breakIntoLinesWithEndings( Reader reader )
            throws IOException
    {
        SimpleLineReader lineReader = new SimpleLineReader( reader );
        return TypedInputStreamUtils.readAll( lineReader ).toArray( ArrayUtils.EMPTY_STRING_ARRAY );
    }

    public static String[] breakIntoLines( Reader input ) throws IOException
    {
        return breakIntoLines( new BufferedReader( input ) );
    }

    public static String[] breakIntoLines( String text )
    {
        if( text == null )
            return ArrayUtils.EMPTY_STRING_ARRAY;

        ArrayList<String> lines = new ArrayList<String>( Math.max( 32, text.length() / 32 ) );
        int len = text.length();
        int offset = 0;
        int rPos = text.indexOf( '\r', 0 );
        int nPos = text.indexOf( '\n', 0 );
        while( offset < len )                            // If offset >= len, we're done!
        {
            if( rPos >= 0 && nPos == rPos + 1 )           // CRLF?
            {
                lines.add( text.substring( offset, rPos ) );
                offset = nPos + 1;                        // Consume '\r' and '\n'
                if( offset < len )                        // Update both indexes
                {
                    nPos = text.indexOf( '\n', offset );
                    rPos = text.indexOf( '\r', offset );
                }
            }
            else if( nPos >= 0 && ( rPos < 0 || rPos > nPos ) )   // '\n' goes first?
            {
                lines.add( text.substring( offset, nPos ) );
                offset = nPos + 1;                        // Consume '\n'
                if( offset < len )
                    nPos = text.indexOf( '\n', offset );  // Update '\n' index
            }
            else if( rPos >= 0 && ( nPos < 0 || nPos > rPos ) )  // '\r' goes first?
            {
                lines.add( text.substring( offset, rPos ) );
                offset = rPos + 1;                        // Consume '\r'
                if( offset < len )
                    rPos = text.indexOf( '\r', offset );  // Update '\r' index
            }
            else                                        // No more line endings
            {
                assert( rPos < 0 );
                assert( nPos < 0 );
                lines.add( text.substring( offset ) ); // Last "line"
                offset = len;                          // We're done!
            }
        }

        return lines.toArray( new String[ lines.size() ] );
    }

    public static boolean containsLineFeed( String text )
    {
        return text != null ? StringUtils.indexOfAny( text, "\r\n" ) >= 0 : false;
    }

    public static ArrayList<String> listStringTokens( String input, boolean preserveQuotes )
    {
        ArrayList<String> results = new ArrayList<String>();

        if( input != null )
        {
            Matcher matcher;
            Pattern patternQuoted = Pattern.compile( "([^\"]*)(\"[^\"]*\").*", Pattern.DOTALL );
            String current = input;
            String[] tokens;

            for( ; current.length() > 0; current = current.substring( matcher.end( 2 ) ) )
            {
                matcher = patternQuoted.matcher( current );
                if( matcher.matches() )
                    tokens = matcher.group( 1 ) != null ? matcher.group( 1 ).split( "\\s+" ) : null;
                else
                    tokens = current.split( "\\s+" );

                for( int i = 0; i < tokens.length; i++ )
                {
                    if( tokens[ i ].length() > 0 )
                        results.add( tokens[ i ] );
                }

                if( !matcher.matches() )
                    break;

                if( preserveQuotes )
                    results.add( matcher.group( 2 ) );
                else
                    results.add( matcher.group( 2 ).substring( 1, matcher.group( 2 ).length() - 1 ) );
            }
        }

        return results;
    }

    public static String[] parseStringTokens( String input )
    {
        ArrayList<String> results = listStringTokens( input, false );
        return results.toArray( new String[ results.size() ] );
    }

    /*
      Ensures that each double-quote character in the string is preceded by a backslash
     */
    public static String escapeQuotes( String arg )
    {
        if( arg == null )
            return "";

        if( arg.length() > 1 && arg.charAt( 0 ) == '"' && arg.charAt( arg.length() - 1 ) == '"' )
            arg = arg.substring( 1, arg.length() - 1 );
        if( arg.indexOf( '"' ) < 0 )
            return arg;
        StringBuilder s = new StringBuilder( arg.length() + 10 );
        int numSlashes = 0;
        for( int i = 0; i < arg.length(); i++ )
        {
            char ch = arg.charAt( i );
            if( ch == '\\' )
                numSlashes++;
            else
            {
                if( ch == '"' && ( numSlashes % 2 ) == 0 )
                    s.append( '\\' );
                numSlashes = 0;
            }

            s.append( ch );
        }

        return s.toString();
    }

    public static String stripQuotes( String s )
    {
        if( StringUtils.isBlank( s ) || s.length() <= 1 )
            return s;
        if( s.charAt( 0 ) == '"' && s.charAt( s.length() - 1 ) == '"' )
            return s.substring( 1, s.length() - 1 );
        return s;
    }


    /**
     * Test if the Unicode code point in an int is acceptable for XML 1.0.
     * <p>The allowed XML 1.0 characters are:</p>
     * <pre>
     * [2]  Char ::= #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
     * </pre>
     *
     * @param cp Unicode code point
     * @return true if the code point is allowed
     */
    private static boolean isOkForXML10( int cp )
    {
        if( cp <= 0xD7FF )
            if( cp >= 0x20 )
                return true;
            else
                return cp == 0x9 || cp == 0xA || cp == 0xD;
        else if( cp <= 0xFFFD )
            return cp >= 0xE000;
        else if( cp >= 0x10000 )
            return cp <= 0x10FFFF;
        else
            return false;
    }

    /**
     * Replaces all characters not allowed according to XML 1.0 in a string with the {@link #REPLACEMENT_CHAR}.
     * <p>If all characters in {@code dirty} are all okay, {@code dirty} will be returned without any change.</p>
     * <p>For the allowed ranges, check {@link #isOkForXML10}.</p>
     *
     * @param dirty input
     * @return {@code dirty} sanitized of all illegal characters
     */
    public static String cleanForXML10( final String dirty )
    {
        int len = dirty.length();
        /*
         * Optimization: A high proportion of strings don't contain any bad chars, so spare them costly memory allocation
         */
        StringBuilder clean = null;
        int i = 0;
        for( ; i < len; i = dirty.offsetByCodePoints( i, 1 ) )
        {
            int cp = dirty.codePointAt( i );
            if( !isOkForXML10( cp ) )
            {
                clean = new StringBuilder( len );
                break;
            }
        }
        if( clean == null )
            return dirty;

        /*
         * Append the known good string, and start hunting for bad code points.
         */
        clean.append( dirty, 0, i );
        for( ; i < len; i = dirty.offsetByCodePoints( i, 1 ) )
        {
            int cp = dirty.codePointAt( i );
            if( isOkForXML10( cp ) )
            {
                clean.appendCodePoint( cp );
            }
            else
            {
                clean.append( REPLACEMENT_CHAR );
            }
        }
        return clean.toString();
    }

    public static int indexOfWhitespace( String s )
    {
        return indexOfWhitespace( s, 0 );
    }

    public static int indexOfWhitespace( String s, int start )
    {
        if( !StringUtils.isEmpty( s ) )
        {
            for( int i = start; i < s.length(); i++ )
                if( Character.isWhitespace( s.charAt( i ) ) )
                    return i;
        }

        return -1;
    }

    public static int indexOfNonWhitespace( String s )
    {
        return indexOfNonWhitespace( s, 0 );
    }

    public static int indexOfNonWhitespace( String s, int start )
    {
        if( !StringUtils.isEmpty( s ) )
        {
            for( int i = start; i < s.length(); i++ )
                if( !Character.isWhitespace( s.charAt( i ) ) )
                    return i;
        }

        return -1;
    }

    public static boolean startsWithIgnoreCase( String target, String prefix )
    {
        return prefix.length() <= target.length() &&
                target.substring( 0, prefix.length() ).equalsIgnoreCase( prefix );
    }

    public static boolean endsWithIgnoreCase( String target, String suffix )
    {
        return suffix.length() <= target.length() &&
                target.substring( target.length() - suffix.length(), target.length() ).equalsIgnoreCase( suffix );
    }

    /**
     * Puts double-quotes around a string, when necessary.
     * This method is useful if you are building up a single string command line from multiple strings
     * or if you are calling a system function that accepts a single string command line.
     *
     * @param s the string to quote
     * @return the string with appropriate quotes if it needs them, or the original string if it doesn't need quotes.
     * @see #escapeQuotes
     */
    public static String conditionalQuote( String s )
    {
        if( StringUtils.isEmpty( s ) )
            return "\"\"";
        if( s.length() > 1 && s.charAt( 0 ) == '"' && s.charAt( s.length() - 1 ) == '"' )
            return s;
        else if( indexOfWhitespace( s ) < 0 )
            return s;
        else
            return "\"" + s + "\"";
    }

    public static String joinCommandLine( Iterable<String> args )
    {
        StringBuilder result = new StringBuilder();
        if( args != null )
        {
            for( String arg : args )
            {
                if( result.length() > 0 )
                    result.append( ' ' );
                result.append( conditionalQuote( arg ) );
            }
        }
        return result.toString();
    }

    public static String joinCommandLine( String[] args )
    {
        if( args == null )
            return "";
        else
            return joinCommandLine( Arrays.asList( args ) );
    }

    /**
     * In java, id names can contain characters, digits, underscores, and dollarsign ('$')
     *
     * @param text (cannot be null)
     * @return java identifier
     */
    public static String toJavaIdentifier( String text )
    {
        StringBuilder result = new StringBuilder( text.length() );
        char[] characters = text.toCharArray();
        boolean skippedLastCharacter = false;
        boolean first = true;

        for( int i = 0; i < characters.length; i++ )
        {
            char current = characters[ i ];
            if( first )
            {
                if( Character.isJavaIdentifierStart( current )
                        && ( Character.getType( current ) != Character.CURRENCY_SYMBOL )
                        && !Character.isIdentifierIgnorable( current ) )
                {
                    result.append( Character.toLowerCase( current ) );
                    first = false;
                }
            }
            else if( Character.isJavaIdentifierPart( current )
                    && ( Character.getType( current ) != Character.CURRENCY_SYMBOL )
                    && !Character.isIdentifierIgnorable( current ) )
            {
                if( first )
                    result.append( Character.toLowerCase( current ) );
                else
                    result.append( skippedLastCharacter
                            ? Character.toUpperCase( current )
                            : Character.toLowerCase( current ) );
                skippedLastCharacter = false;
            }
            else
            {
                skippedLastCharacter = true;
            }
        }

        return result.toString();
    }

    /**
     * Use this to extract reasonable names which may be used as foo in
     * <ul>
     * <li>$(foo)</li>
     * <li>saas.args.foo</li>
     * <li>etc.</li>
     * </ul>
     */
    public static String reduceToLowerUnderscores( String text )
    {
        if( StringUtils.isEmpty( text ) )
            return text;

        StringBuilder result = new StringBuilder( text.length() );
        String[] runs = PATTERN_REDUCE_TO_LOWER.split( text );
        boolean appendSep = false;

        for( int k = 0; k < runs.length; k++ )
        {
            if( runs[ k ].length() > 0 )
            {
                if( appendSep )
                    result.append( '_' );
                else
                    appendSep = true;

                result.append( runs[ k ].toLowerCase() );
            }
        }

        return result.toString();
    }

    private static final Pattern PATTERN_REDUCE_TO_LOWER = Pattern.compile( "[^a-zA-Z]+" );

    /**
     * Similar to the String function of the same name, but will search only
     * the portion of the string between the two indices a and b.
     */
    public static int indexOf( String input, char target, int start, int end )
    {
        int pos = input.indexOf( target, start );
        if( pos >= end )
            return -1;  // Not in the [a,b) range
        return pos;
    }

    /**
     * Similar to String.indexOfAny(), but will only search the portion of the string between the two indices a and b.
     */
    public static int indexOfAny( String input, String targets, int start, int end )
    {
        // Each match narrows the search range, so later targets only need to be found before it.
        int first = -1;
        for( int t = targets.length(); --t >= 0; )
        {
            int pos = indexOf( input, targets.charAt( t ), start, end );
            if( pos >= 0 )
                first = end = pos;
        }

        return first; // this will be either -1 or the earliest match position (end)
    }

    /**
     * A case-insensitive version of Arrays.indexOf()
     *
     * @param array
     * @param stringToFind
     * @return the first index of the stringToFind in the array using case insensitive matching,
     * or -1 if stringToFind is not in the given array
     */
    public static int indexOfCaseInsensitive( String[] array, String stringToFind )
    {
        if( array == null )
            return -1;
        else if( stringToFind == null )
        {
            for( int i = 0; i < array.length; i++ )
            {
                if( array[ i ] == null )
                    return i;
            }
        }
        else
        {
            for( int i = 0; i < array.length; i++ )
            {
                if( stringToFind.equalsIgnoreCase( array[ i ] ) )
                    return i;
            }
        }

        return -1;
    }

    /**
     * Similar to the String function of the same name, but will search only
     * the portion of the string between the two indices a and b.
     */
    public static int lastIndexOf( String input, char target, int start, int end )
    {
        int pos = input.lastIndexOf( target, end - 1 );
        if( pos < start )
            return -1;    // Not in the [a,b) range
        return pos;
    }

    /**
     * Similar to String.lastIndexOfAny(), but will only search the portion of the string between the two indices a and b.
     */
    public static int lastIndexOfAny( String input, String targets, int start, int end )
    {
        int first = -1;
        for( int t = targets.length(); --t >= 0; )
        {
            int pos = lastIndexOf( input, targets.charAt( t ), start, end );
            if( pos >= 0 )
                first = start = pos;
        }

        return first;
    }

    public static boolean containsAny( String input, String targets, int start, int end )
    {
        for( int t = targets.length(); --t >= 0; )
        {
            if( indexOf( input, targets.charAt( t ), start, end ) >= 0 )
                return true;
        }
        return false;
    }

    /**
     * A lastIndexOf function that takes an array of strings to search for
     * instead of a single String, and returns the largest position index
     * needed to include all the strings in the search array.
     *
     * @param input       (String) the string to be checked for the substring
     * @param fromIndex   (int) the start position in the string to begin the search
     * @param search      (String[]) the array of strings to search for
     *
     * @return (int) the largest position index needed to include all the strings in the search array.
     *               returns -1 if no elements of the search array are found in the input string
     */
    public static int lastIndexOfAny( String input, int fromIndex, String[] search )
    {
        int result = -1;
        for( int s = 0; s < search.length; s++ )
            result = Math.max( result, input.lastIndexOf( search[ s ], fromIndex ) );
        return result;
    }

    /**
     * A indexOf function that takes an array of strings to search for
     * instead of a single String, and returns the smallest position index
     * needed to include any of the strings in the search array.
     *
     * @param input       (String) the string to be checked for the substring
     * @param fromIndex   (int) the start position in the string to begin the search
     * @param search      (String[]) the array of strings to search for
     *
     * @return (int) the smallest position index needed to include any of the strings in the search array.
     *               returns -1 if no elements of the search array are found in the input string
     */
    public static int indexOfAny( String input, int fromIndex, String[] search )
    {
        int result = -1;
        for( int s = 0; s < search.length; s++ )
        {
            int index = input.indexOf( search[ s ], fromIndex );
            if( index > -1 )
            {
                if( result == -1 )
                    result = index;
                else
                    result = Math.min( result, index );
            }
        }
        return result;
    }

    /**
     * A bit more sophisticated, and therefore processor intensive, lastIndexOfAny function that takes an array of strings to search for
     * instead of a single String, thus allowing multiple token searches.
     *
     * @param input       (StringBuffer) the string to be checked for substrings
     * @param fromIndex   (int) the start position in the string to begin the search
     * @param search      (String[]) the array of strings to search for
     *
     * @return (int) the index of the last search string encountered in the input starting at the fromIndex.
     *               Returns -1 if none of the search strings are found
     */
    public static int lastIndexOfAny( StringBuffer input, int fromIndex, String[] search )
    {
        int result = -1;
        for( int s = 0; s < search.length; s++ )
            result = Math.max( result, input.lastIndexOf( search[ s ], fromIndex ) );
        return result;
    }

    /**
     * A bit more sophisticated, and therefore processor intensive, indexOfAny function that takes an array of strings to search for
     * instead of a single String, thus allowing multiple token searches.
     *
     * @param input       (StringBuffer) the string to be checked for substrings
     * @param fromIndex   (int) the start position in the string to begin the search
     * @param search      (String[]) the array of strings to search for
     *
     * @return (int) the index of the first search string encountered in the input starting at the fromIndex.
     *               Returns -1 if none of the search strings are found
     */
    public static int indexOfAny( StringBuffer input, int fromIndex, String[] search )
    {
        int result = -1;
        for( int s = 0; s < search.length; s++ )
        {
            int index = input.indexOf( search[ s ], fromIndex );
            if( index > -1 )
            {
                if( result == -1 )
                    result = index;
                else
                    result = Math.min( result, index );
            }
        }
        return result;
    }

    public static interface IHumanReadableStringProvider<E>
    {
        /**
         * @param e the element to get a human-readable string (incl. localized) from
         * @return human-readable string
         */
        String getHumanReadableString( E e );
    }

    /**
     * Builds a human-readable, comma and multi-elements tolerant string listing:
     * <ul>
     * <li>empty list => {@code emptyCaseDefaultMsg}</li>
     * <li>singleton list => {@code item1}</li>
     * <li>list-of-2 =>	{@code item1 and/or item2}</li>
     * <li>list-of-4 => {@code item1, item2, item3, and/or item4}</li>
     * </ul>
     *
     * @param elements            returned String will be concatenated items from {@code rowChecker} between element
     * @param rowChecker          get human-readable strings from element {@code index}. If {@code null} is provided, {@code E#toString()} will be used.
     * @param alternate           should list be displayed with for example <em>or</em>, or <em>and</em>
     * @param emptyCaseDefaultMsg string to use in case of empty {@code elements} collection
     * @return human-readable string
     */
    public static <E> String joinHumanReadable( Collection<? extends E> elements,
                                                IHumanReadableStringProvider<E> rowChecker,
                                                boolean alternate,
                                                String emptyCaseDefaultMsg )
    {
        if( elements == null )
        {
            return emptyCaseDefaultMsg;
        }
        else if( rowChecker == null )
        {
            rowChecker = new IHumanReadableStringProvider<E>()
            {
                @Override
                public String getHumanReadableString( E element )
                {
                    return element.toString();
                }
            };
        }

        Iterator<? extends E> itr = elements.iterator();
        switch( elements.size() )
        {
            case 0:
                return emptyCaseDefaultMsg;
            case 1:
                return rowChecker.getHumanReadableString( itr.next() );
            case 2:  // add the 'or'/'and' between the array elements!
                return rowChecker.getHumanReadableString( itr.next() ) + ( alternate ? " or " : " and " ) + rowChecker.getHumanReadableString( itr.next() );
            default: // use simple string-buffer to repeat 3+ items!
                StringBuilder buffer = new StringBuilder( rowChecker.getHumanReadableString( itr.next() ) );
                while( itr.hasNext() )
                {
                    E element = itr.next();

                    if( itr.hasNext() )
                        buffer.append( ", " );
                    else
                        buffer.append( alternate ? ", or " : ", and " );

                    buffer.append( rowChecker.getHumanReadableString( element ) );
                }

                return buffer.toString();
        }
    }


    /**
     * Encodes a string into a valid JavaScript string.
     * such that it can be use within a &lt;script&gt; block.
     * You should be careful not to initialize strings within
     * a &lt;script&gt; block twice.
     *
     * @param text the string to encode
     * @return the Javascript string literal
     */
    public static String encodeJsStringInScript( String text )
    {
        if( StringUtils.isEmpty( text ) )
            return "\"\"";

        char[] chars = text.toCharArray();

        char previous = 0;
        char current = 0;
        int i;
        int len = text.length();
        StringBuilder sb = new StringBuilder( len + 4 );

        sb.append( '"' );

        for( i = 0; i < len; i += 1 )
        {
            previous = current;
            current = chars[ i ];

            switch( current )
            {
                case '\\':
                case '"':
                    sb.append( '\\' );
                    sb.append( current );
                    break;

                case '/':
                    if( previous == '<' )
                    {
                        sb.append( '\\' );
                    }
                    sb.append( current );
                    break;
                case '\b':
                    sb.append( "\\b" );
                    break;
                case '\t':
                    sb.append( "\\t" );
                    break;
                case '\n':
                    sb.append( "\\n" );
                    break;
                case '\f':
                    sb.append( "\\f" );
                    break;
                case '\r':
                    sb.append( "\\r" );
                    break;
                default:
                    if( current < ' ' || ( current >= 0x80 && current < 0xA0 )
                            || ( current >= 0x2000 && current < 0x2100 ) )
                    {
                        String t = "000" + Integer.toHexString( current );
                        sb.append( "\\u" + t.substring(
                                t.length() - 4 ) );
                    }
                    else
                    {
                        sb.append( current );
                    }
            }
        }
        sb.append( '"' );
        return sb.toString();
    }

    /**
     * Converts a size in bytes to a String suitable for display to a User.
     *
     * @param size The size to display, in bytes.
     * @return A String representing this size, with an appropriate qualifier,
     *         i.e. GB, MB, kB or bytes
     */
    public static String byteCountToDisplaySize( long size )
    {
        long internalSize;
        if( size < 0 )
        {
            internalSize = Math.abs( size );
        }
        else
        {
            internalSize = size;
        }
        String displaySize;

        if( internalSize >= 1024 * 1024 * 1024 )
        {

            displaySize = truncateSize( (double)internalSize /
                    ( 1024 * 1024 * 1024 ), NUM_PLACES ) + " GB";

        }
        else if( internalSize >= 1024 * 1024 )
        {

            displaySize = truncateSize( (double)internalSize / ( 1024 * 1024 ),
                    NUM_PLACES ) + " MB";

        }
        else if( internalSize >= 1024 )
        {

            displaySize = truncateSize( (double)internalSize / 1024, NUM_PLACES ) +
                    " kB";

        }
        else if( internalSize == 1 )
        {
            displaySize = String.valueOf( internalSize ) + " byte";
        }
        else
        {
            displaySize = String.valueOf( internalSize ) + " bytes";
        }
        if( size < 0 )
        {
            displaySize = "-" + displaySize;
        }
        return displaySize;
    }

    /**
     * Truncate the given byte size to a maximum number of digits after the
     * decimal point.
     * This will return MOST of the size as a formatted string,
     * truncated to the given number of decimal places (localized)
     *
     * @param size          the actual number
     * @param decimalPlaces the number of digits after the decimal point
     * @return the truncated size - formatted and localized to a string
     */
    public static String truncateSize( double size, int decimalPlaces )
    {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits( decimalPlaces );
        return nf.format( size );
    }

    /**
     * Checks whether the CharSequence contains lowercase, titlecase, or uppercase
     * letters mixed together.
     *
     * @param cs the CharSequence to examine
     * @return true if letters of more than one case are present, false otherwise.
     */
    public static boolean isMixedCase( CharSequence cs )
    {
        if( cs.length() < 2 )
        {
            return false;
        }

        int type = Character.getType( cs.charAt( 0 ) );

        int idx = 1;

        for( ; idx < cs.length(); )
        {
            if( type == Character.LOWERCASE_LETTER ||
                    type == Character.TITLECASE_LETTER ||
                    type == Character.UPPERCASE_LETTER )
            {

                break;
            }
            type = Character.getType( cs.charAt( idx++ ) );
        }

        while( idx < cs.length() )
        {
            int currType = Character.getType( cs.charAt( idx++ ) );
            if( currType != type &&
                    ( currType == Character.LOWERCASE_LETTER ||
                            currType == Character.TITLECASE_LETTER ||
                            currType == Character.UPPERCASE_LETTER ) )
            {

                return true;
            }
        }

        return false;
    }

    /**
     * Returns, either the default string, or the passed in value,
     * if and only if it is not blank.  In case value
     * is null, empty or whitespace only, default is returned.
     * <p>
     *
     * @param maybe what to check for blankness.
     * @param otherwise the default string to return if maybe is blank.
     * @return the default string where the above rules apply, and otherwise maybe.
     * @see StringUtils#isBlank
     */
    public static String defaultIfBlank( String maybe, String otherwise )
    {
        return StringUtils.isBlank( maybe ) ? otherwise : maybe;
    }

    /**
     * Checks whether the CharSequence is strictly ascii.
     * @param cs the CharSequence to examine.
     * @return true when all the character in cs are strictly ascii
     */
    public static boolean isAscii( CharSequence cs )
    {
        for( int idx = 0; idx < cs.length(); idx++ )
        {
            if( cs.charAt( idx ) > 127 )
                return false;
        }

        return true;
    }

    /**
     * Checks whether the CharSequence belongs to just a specific set of Unicode blocks.
     *
     * See {@link Character.UnicodeBlock}
     *
     * @param cs the CharSequence to examine.
     * @param blocks The set of {@link Character.UnicodeBlock} objects
     * @return true when each character in cs is in the given set of Unicode blocks
     *
     * @see Character.UnicodeBlock
     */
    public static boolean allCharactersInBlocks( CharSequence cs, Collection<Character.UnicodeBlock> blocks )
    {
        for( int idx = 0; idx < cs.length(); idx++ )
        {
            char c = cs.charAt( idx );

            if( !blocks.contains( Character.UnicodeBlock.of( c ) ) )
            {
                return false;
            }
        }

        return true;
    }

    public final static Set<Character.UnicodeBlock> KOREAN_UNICODE_BLOCKS =
            Collections.unmodifiableSet( new HashSet<Character.UnicodeBlock>( Arrays.asList(
                    Character.UnicodeBlock.HANGUL_SYLLABLES,
                    Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO,
                    Character.UnicodeBlock.HANGUL_JAMO ) ) );

    /**
     * Takes an array of strings and join them into a comma-separated string, up to a limit.
     *
     * @param limit the number to stop joining chars at, e.g., "a, b, c, and 5 others"
     * @param strings not null nor empty all the strings
     * @return the joined string
     */
    public final static String limitedJoin( int limit, String... strings )
    {
        if( limit < 3 )
        {
            throw new IllegalArgumentException( "Limit must be >= 3: " + limit );
        }
        if( strings.length == 1 )
        {
            return strings[ 0 ];
        }
        else if( strings.length == 2 )
        {
            return strings[ 0 ] + " and " + strings[ 1 ];
        }
        else if( strings.length <= limit )
        {
            StringBuilder result = new StringBuilder( 300 );
            for( int i = 0; i < strings.length; i++ )
            {
                if( i > 0 )
                    result.append( ", " );
                if( i == strings.length - 1 )
                    result.append( "and " );
                result.append( strings[ i ] );
            }

            return result.toString();
        }
        else
        {
            StringBuilder result = new StringBuilder( 300 );
            for( int i = 0; i < strings.length; i++ )
            {
                if( i > 0 )
                    result.append( ", " );
                if( i == limit - 1 )
                {
                    result.append( "and " );
                    result.append( strings.length - limit + 1 );
                    result.append( " others" );
                    break;
                }
                else
                {
                    result.append( strings[ i ] );
                }
            }

            return result.toString();
        }
    }

    /**
     * A function which compiles a Set of Pattern objects, given a collection of keywords
     * and a flag as to whether the search is case sensitive or not.
     *
     * @param keywords      A collection of literal keywords to use when
     *                      building the keyword patterns.
     * @param caseSensitive flag if the search should be case sensitive or not
     * @return A Set&lt;Pattern&gt; of up to four patterns, grouping the keywords by the word boundaries they require
     */
    public static final Set<Pattern> compileKeywordPatterns( Collection<String> keywords, boolean caseSensitive )
    {
        Set<Pattern> keywordPatterns = new HashSet<Pattern>( 300 );

        ArrayList<String> needsPrefix = new ArrayList<String>( keywords.size() );
        ArrayList<String> needsSuffix = new ArrayList<String>( keywords.size() );
        ArrayList<String> needsBoth = new ArrayList<String>( keywords.size() );
        ArrayList<String> needsNeither = new ArrayList<String>( keywords.size() );

        for( String keyword : keywords )
        {
            if( keyword.length() < 1 )
                continue;

            String keywordRegex = escapeForPattern( keyword );

            if( requiresWordBoundaryPrefix( keyword ) )
            {
                if( requiresWordBoundarySuffix( keyword ) )
                    needsBoth.add( keywordRegex ); // rare case
                else
                    needsPrefix.add( keywordRegex );
            }
            else if( requiresWordBoundarySuffix( keyword ) )
                needsSuffix.add( keywordRegex );
            else
                needsNeither.add( keywordRegex );
        }

        int flag = caseSensitive ? 0 : Pattern.CASE_INSENSITIVE;
        if( !needsBoth.isEmpty() )
            keywordPatterns.add( Pattern.compile( "\\b(?:" + StringUtils.join( needsBoth.iterator(), "|" ) + ")\\b", flag ) );

        if( !needsPrefix.isEmpty() )
            keywordPatterns.add( Pattern.compile( "\\b(?:" + StringUtils.join( needsPrefix.iterator(), "|" ) + ")", flag ) );

        if( !needsSuffix.isEmpty() )
            keywordPatterns.add( Pattern.compile( "(?:" + StringUtils.join( needsSuffix.iterator(), "|" ) + ")\\b", flag ) );

        if( !needsNeither.isEmpty() )
            keywordPatterns.add( Pattern.compile( "(?:" + StringUtils.join( needsNeither.iterator(), "|" ) + ")", flag ) );

        return keywordPatterns;
    }

    public static String substitute( String pattern, String... arguments )
    {
        return MessageFormat.format( pattern, (Object[])arguments );
    }

    public static String escapeForSubstitute( String pattern )
    {
        return escapeForMessageFormat( pattern );
    }

    public static String escapeForMessageFormat( String format )
    {
        /*
           MessageFormat treats a single quote (i.e. ') as an "escape" character.
           Characters that need to be printed literally are escaped by enclosing
           them in single quotes.
        */

        // Quote all the single quotes to make it a double quote
        format = StringUtils.replace( format, "'", "''" );
        // Escape left-brackets by quoting the whole text, in which a doubled quote still stands for one
        if( format.indexOf( '{' ) >= 0 )
            format = "'" + format + "'";

        return format;
    }

    static boolean requiresWordBoundarySuffix( String keyword )
    {
        return Character.isLetterOrDigit( keyword.charAt( keyword.length() - 1 ) );
    }

    static boolean requiresWordBoundaryPrefix( String keyword )
    {
        return Character.isLetterOrDigit( keyword.charAt( 0 ) );
    }

    public static StringBuilder build( StringBuilder builder, Object... items )
    {
        for( Object item : items )
            builder.append( item );

        return builder;
    }

    /**
     * The individual line ending characters, used to find the end of the first line.
     */
    private final static String[] ALL_LINE_ENDING_CHARS = new String[]{ "\r", "\n" };
}
