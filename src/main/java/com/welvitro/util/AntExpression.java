package com.welvitro.util;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class AntExpression
{
    private Pattern pattern = null;

    private static final String SEPARATOR_MATCH_EXPRESSION = "[/\\\\]";
    private static final String GLOBAL_MATCH_EXPRESSION = ".*";
    private static final String INTERPATH_MATCH_EXPRESSION = "[^/\\\\]*";
    private static final String FOLDERS_MATCH_EXPRESSION = "(?:.*[/\\\\])?";

    /**
     * Creates a pattern object from an Ant-style regular expression.
     *  
     * @param userPattern the expression to use for matching
     * @param ignoreCase if true perform a case-insensitive match
     * @param ignoreLeadingSeparator if true, the matching path can have leading path separators
     * even if the expression does not.
     * @return true if the ant expression could be compiled successfully, false if it failed
     * to compile or uses invalid syntax.
     */
    public boolean setPattern( String userPattern, boolean ignoreCase, boolean ignoreLeadingSeparator )
    {
        int compileFlags = ignoreCase ? Pattern.CASE_INSENSITIVE : 0;

        if( ignoreLeadingSeparator )
            userPattern = StringUtils.stripStart( userPattern, "/\\" );
        String antExpression = convertAntExpression( userPattern );
        if( ignoreLeadingSeparator )
            antExpression = "[/\\\\]*" + antExpression;

        
        try
        {
            pattern = Pattern.compile( antExpression, compileFlags );
            return( true );
        }
        catch( Exception e )
        {
            pattern = null;
            return( false );
        }
    }

    /**
     * Matches a string to the expression provided to setPattern.
     * 
     * @param input the string to match
     * @return the match status (true or false)
     */
    public boolean matches( String input )
    {
        return( pattern != null ? pattern.matcher( input ).matches() : false );
    }

    /**
     * Converts an apache/ant regular expression to a pattern to be used with Pattern.
     * 
     * @param antSelector the Ant-style expression
     * @return the equivalent regular expression
     */
    static String convertAntExpression( String antSelector )
    {
        int len = antSelector.length();
        Converter converter = new Converter( len * 2 );
        if( len > 0 )
        {
            boolean skip = false;
            int i = 0;
            char prevCh = antSelector.charAt( 0 );
            while( ++i < len )
            {
                char ch = antSelector.charAt( i );
                if( skip )
                    skip = false;
                else if( prevCh != '*' )
                {
                    if( prevCh == '\\' || prevCh == '/' )
                        converter.addSpecial( SEPARATOR_MATCH_EXPRESSION );
                    else
                        converter.addLiteral( prevCh );
                }
                else if( ch == '*' )
                {
                    // "**/" stands for any folders, none included; its separator is taken along
                    if( i + 1 < len && PathUtils.isPathSeparator( antSelector.charAt( i + 1 ) ) )
                    {
                        converter.addSpecial( FOLDERS_MATCH_EXPRESSION );
                        ch = antSelector.charAt( ++i );
                    }
                    else
                        converter.addSpecial( GLOBAL_MATCH_EXPRESSION );
                    skip = true;
                }
                else
                {
                    converter.addSpecial( INTERPATH_MATCH_EXPRESSION );
                }
                prevCh = ch;
            }
            if( !skip )
            {
                if( prevCh == '*' )
                    converter.addSpecial( INTERPATH_MATCH_EXPRESSION );
                else if( prevCh == '\\' || prevCh == '/' )
                    converter.addSpecial( SEPARATOR_MATCH_EXPRESSION );
                else
                    converter.addLiteral( prevCh );
            }
        }
        return( converter.toString() );
    }

    private static class Converter
    {
        private boolean literal = true;
        private StringBuilder result;

        public Converter( int bufferLen )
        {
            result = new StringBuilder( bufferLen < 32 ? 32 : bufferLen );
            literal = false;
        }

        public void addLiteral( String s )
        {
            if( ! literal )
            {
                result.append( "\\Q" );
                literal = true;
            }
            result.append( s );
        }

        public void addLiteral( char ch )
        {
            if( !literal )
            {
                result.append( "\\Q" );
                literal = true;
            }
            result.append( ch );
        }

        public void addSpecial( String s )
        {
            if( literal )
            {
                result.append( "\\E" );
                literal = false;
            }
            result.append( s );
        }

        public String toString()
        {
            if( literal )
                result.append( "\\E" );
            return( result.toString() );
        }
    }
}
