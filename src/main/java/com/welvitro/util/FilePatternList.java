/*
 * Keeps a list of comma-separated wildcard patterns and tests file names against them
 * case-insensitively. Text enters through fromString or append, where it is split on commas and
 * trimmed, and each non-blank pattern is stored in insertion order. matches reads that list, and
 * toString joins it back with commas so its output can be fed to fromString again. validateList
 * applies the same split and rule without storing anything.
 */
package com.welvitro.util;

import com.welvitro.util.commons.ArrayUtils;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Utility class to maintain a list of file-patterns (wildcards) and performing matches against them.
 */
public class FilePatternList
{
    private final static char LIST_DELIMITER = ',';

	public static FilePatternList fromString( String input )
    {
    	FilePatternList list = new FilePatternList();
    	list.append( input );
    	return list;
    }

    public boolean matches( String path )
    {
    	// Null or empty paths never match, even against a "*" pattern.
    	if( StringUtils.isEmpty( path ))
    		return false;

		// Only the part left by PathUtils.stripParent is compared, lowered so that "Foo.TXT"
		// matches "*.txt".
		path = PathUtils.stripParent( path ).toLowerCase();

		String[] patterns = getPatterns();

    	for( int i = 0; i < patterns.length; i++ )
    	{
    		// wildcardMatch treats '*' as any run of characters and '?' as exactly one character.
    		if( FilenameUtils.wildcardMatch( path, patterns[i].toLowerCase() ))
    			return true;
    	}

		return false;
    }

	private String[] getPatterns()
	{
		return patternList.toArray( ArrayUtils.EMPTY_STRING_ARRAY );
	}

	@Override
	public String toString()
	{
		return StringUtils.join( getPatterns(), LIST_DELIMITER );
	}

	public FilePatternList append( String input )
    {
        // StringUtils.split merges adjacent commas and returns null for null input, so "a,,b"
        // yields two patterns and null adds none.
        String[] patterns = StringUtils.split( input, LIST_DELIMITER );
        if( patterns != null )
        {
            for( int i = 0; i < patterns.length; i++ )
            {
                add( patterns[i] );
            }
        }

        return this;
    }

    private boolean add( String pattern )
    {
        // Trimming before validation stores " *.txt " as "*.txt" and drops a blank entry such as "
        // ".
        pattern = pattern.trim();
        if( FilePatternList.validate( pattern ) == null )
        {
            patternList.add( pattern );
            return true;
        }
        else
        {
            return false;
        }
    }

    public static String validateList( String input )
    {
        String[] patterns = StringUtils.split( input, LIST_DELIMITER );
        if( patterns != null )
        {
            for( int i = 0; i < patterns.length; i++ )
            {
				// Stops at the first blank pattern and returns its message; null means every entry
				// is usable.
				String msg = FilePatternList.validate( patterns[i].trim() );
                if( msg != null )
                {
                    return msg;
                }
            }
        }

        return null;
    }

    private static String validate( String pattern )
    {
        if( pattern.trim().length() == 0 )
        {
            return "Invalid empty pattern in file pattern list";
        }
        else
        {
            return null;
        }
    }

    /**
     * Prefixes each listed regex metacharacter with a backslash, so "*.txt" becomes "\*\.txt".
     */
    public static String escapeRegex( String input )
    {
        StringBuilder result = new StringBuilder( input.length() );

        StringCharacterIterator iter = new StringCharacterIterator( input );

        for( char ch = iter.first(); ch != CharacterIterator.DONE; ch = iter.next() )
        {
            switch ( ch )
            {
            case '*':
            case '.':
            case '[':
            case ']':
            case '\\':
            case '+':
            case '&':
            case '^':
            case '$':
            case '(':
            case ')':
            case '{':
            case '}':
            case '?':
            case '|':
            case ':':
                // escape with a backslash
                result.append( '\\' ).append( ch );
                break;

            default:
                result.append( ch );
                break;
            }
        }

        return result.toString();
    }

    /**
     * Duplicates are kept, since add does not check for them.
     */
    private ArrayList<String> patternList = new ArrayList<String>();
}
