/*
 * Records the start and end offsets of every regex match in a sample template line, then reuses
 * those column positions to cut other lines of the same layout into fields. The constructor fills
 * the offset table once. parse and parseNoWhitespace slice an input string at those columns, and
 * findTokenAtOffset maps a character position back to the column that contains it. Offsets are
 * kept in match order, which is ascending, and the lookup's early exit relies on that.
 */
package com.welvitro.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Provides parsing functionality for string values using templates (regular expressions)
 * 
 * I.e. for string "0 10 20 30 40" and template "\s(\d+\s)" offsets 
 * will refers to "10 ", "20 "; etc.
 *
 */
public class TemplateStringTokenizer
{
	/** storage for template tokens offsets*/
	private int[][] template = new int[0][];

	/** 
	 * 
	 * @param templateLine - pattern to split
	 * @param tokenPatternMatcher - compiled regular expression
	 */
	public TemplateStringTokenizer(String templateLine, Pattern tokenPatternMatcher)
	{
		// Only the template line is matched against the pattern; input lines are never matched,
		// just cut at these offsets.
		Matcher m = tokenPatternMatcher.matcher(templateLine);
		
		List<int[]> values = new ArrayList<int[]>();
		while (m.find())
		{
			values.add(new int[] {m.start(), m.end()});
		}
		// When nothing matches, the table stays empty, and findTokenAtOffset finds nothing.
		if (values.size() > 0)
			template = values.toArray(new int[values.size()][]);
	}
	
	public int getTemplateCount()
	{
		return template.length;
	}
	
	public int getStart(int tokenNumber)
	{
		if (tokenNumber < template.length)
			return template[tokenNumber][0];
		else
			// TODO: rise exception?
			return -1;
	}

	public int getEnd(int tokenNumber)
	{
		if (tokenNumber < template.length)
			return template[tokenNumber][1];
		else
			// TODO: rise exception?
			return -1;
	}

	/**
	 * 
	 * @param searchPosition hint token position  
	 * @param outputToken0and1 int[] = {token start offset, token end offset}
	 * @return true if tokens are found
	 */
	public boolean findTokenAtOffset(int searchPosition, int[] outputToken0and1)
	{
		if (template != null)
			for (int i = 0; i < template.length; i++)
			{
				// Both ends are inclusive, so a position equal to a token's end offset, just past
				// its last character, still selects that token: with tokens {2,4} and {5,7},
				// position 4 yields {2,4}. The loop stops at the first token that starts beyond
				// the position, because every later token starts further right.
				if (template[i][0] <= searchPosition)
				{
					if (searchPosition <= template[i][1])
					{
						outputToken0and1[0] = template[i][0];
						outputToken0and1[1] = template[i][1];
						return true;
					}
				}
				else
					break;
			}

		return false;
	}

	/** Splits specified input string in to substrings. Offsets for splits 
	 * are got from a template that was initialize when this object was created.
	 * 
	 * @param inputLine string to parse
	 * @param trim if set each substring will be applied {@link String#trim()}
	 * @return an array of parts the given string was split into.
	 */
	public String[] parse(String inputLine, boolean trim)
	{
		// Text between tokens is dropped. For example, offsets {0,1},{2,4},{5,7} on "x yy zzzzz"
		// (length 10) give "x", "yy" and, because the last token runs to the end of the input,
		// "zzzzz".
		List<String> result = new ArrayList<String>();

		// A null input gives an empty array, never null.
		if (inputLine != null)
		{
			int maxEndIndex = inputLine.length();
			for (int i = 0; i < template.length; ++i)
			{

				// A start equal to the input length still passes and yields an empty field; only a
				// start past the end stops the loop, so a shorter input returns fewer fields.
				if (template[i][0] > maxEndIndex)
					// out of possible borders - just stop string splitting 
					break;

				
				int endIndex = template[i][1]; // default end index
				// Clamping keeps substring in range for short lines, and extending the last token
				// lets the final field be longer than it was in the template.
				if (endIndex >= maxEndIndex || i == template.length-1)
					// correct possible end index out of possible borders reached, 
					// or pointer to the end of the string by last token
					endIndex = maxEndIndex;
				if (trim)
					result.add( inputLine.substring(template[i][0], endIndex).trim() );
				else
					result.add( inputLine.substring(template[i][0], endIndex) );
			}
		}

		return result.toArray(new String[result.size()]);
	}
	
	/** Invoke {@link #parse(String, boolean)} and from elements of the splitted 
	 * string removes everything, except the first term, if any whitespaces occur in the string.  
	 * @param inputLine string to parse
	 */
	public String[] parseNoWhitespace(String inputLine)
	{
		// Trimming first makes split("\\s") return the leading word at index 0, so "ab cd "
		// becomes "ab"; an empty field stays empty.
		String[] splittedString = parse(inputLine, true);
		if (splittedString != null)
		{
			for (int i=0; i<splittedString.length; ++ i)
				splittedString[i] = splittedString[i].split("\\s")[0];
		}
		return splittedString;
	}

}
