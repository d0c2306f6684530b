/*
 * Parses fixed-width tabular text made of a header line of column names, a line of dashes and
 * spaces marking column extents, then data rows up to an empty line or end of input. The dash line
 * becomes a TemplateStringTokenizer that splits each row, and each row becomes a map from column
 * name to field value, kept in input order. Static helpers also split "key: value" or "key=value"
 * lines into Pairs and pull keys or values out of lists of pairs.
 */
package com.welvitro.util;

import com.welvitro.collections.Pair;
import com.welvitro.streams.ArrayTypedInputStream;
import com.welvitro.streams.BufferedTypedInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ColumnedFields
{
	private final String[] columnNames;
	private final ArrayList<HashMap<String, String>> maps;
	
	@Deprecated
	protected ColumnedFields (String[] keywords)
	{
		this.columnNames = keywords;
		this.maps = new ArrayList<>();
	}
	
	protected ColumnedFields (String keywordLine)
	{
		// The trimmed header is split on runs of non-word characters, so "Name  Size" gives the
		// columns Name and Size.
		this(keywordLine.trim().split("\\W+"));
	}
	
	protected boolean addRecord (String[] fieldValues)
	{
		if (fieldValues == null || columnNames == null)
			return false;

		HashMap<String, String> map = new HashMap<>();
		// A short row fills only its leading columns, and values beyond the last column are
		// dropped.
		int numFields = Math.min(fieldValues.length, columnNames.length);
		for (int i = 0; i < numFields; ++i)
		{
			map.put(columnNames[i], fieldValues[i]);
		}
		maps.add(map);
		return true;
	}
	
	public static TemplateStringTokenizer parseDelimiter(String line)
	{
		// Only a line made entirely of spaces and dashes counts as the delimiter; each run of
		// non-whitespace in it marks one column.
		if (line != null && StringUtils.containsOnly(line, new char[] { ' ', '-' }))
		{
			return new TemplateStringTokenizer(line, Pattern.compile("[^\\s]+"));
		}

		return null;
	}

	public static ColumnedFields parseColumnedFields (String[] data)
		throws IOException
	{
		return parseColumnedFields(BufferedTypedInputStream.createBuffered(new ArrayTypedInputStream<>(data)));
	}
	
	public static ColumnedFields parseColumnedFields (BufferedTypedInputStream<String> reader)
		throws IOException
	{
		// The delimiter candidate is peeked before anything is consumed; the two read() calls
		// below then take the header and the delimiter.
		String line = reader.peek(2);
		TemplateStringTokenizer tokenizer = parseDelimiter(line);
		if (tokenizer == null)
		{
			return null;
		}
		
		int firstOffset = tokenizer.getStart(0);
		if (firstOffset < 0) return null;
		// Rows must begin with as many spaces as the first column's offset, or they are skipped.
		// With the first dash at offset 2 the prefix is two spaces, and with offset 0 every row
		// passes.
		String prefix = StringUtils.leftPad("", firstOffset);
	
		ColumnedFields cf = new ColumnedFields(reader.read());
		reader.read();			// throw out the delimiter
		while ( (line = reader.peek()) != null && line.length() != 0)
		{
			if (line.startsWith(prefix))
			{
				// addRecord fails only when the parsed fields are null, which ends parsing early
				// but keeps the records already gathered.
				if ( ! cf.addRecord(tokenizer.parse(line, true)))
				{
					break;
				}
			}
			// Both parsed and skipped lines are consumed here, so the loop always advances.
			reader.read();		// throw out the line
		}
		
		return cf;
	}

	/**
	 * @param line <code>String</code> to parse
	 * @return parsed pair or <code>null</code> if key is blank or colon is not present
	 */
	public static Pair<String, String> parseColonDelimitedPair (String line)
	{
		Pair<String, String> pair = parseStringPair(":", line);
		if (pair != null && ! StringUtils.isBlank(pair.getKey()))
		{
			return pair;
		}

		return null;
	}

	/**
	 * @param line <code>String</code> to parse
	 * @return parsed pair or <code>null</code> if key is blank or equals sign is not present
	 */
	public static Pair<String, String> parseEqualsDelimitedPair (String line)
	{
		Pair<String, String> pair = parseStringPair("=", line);
		return pair != null && ! StringUtils.isBlank(pair.getKey()) ? pair : null;
	}

	public static Pair<String, String> parseStringPair (String separator, String line)
	{
		if (StringUtils.isBlank(separator))
			return null;

		// Splits at the first separator, so "a=b=c" gives key "a" and value "b=c".
		int i = line.indexOf(separator);
		if (i < 0)
			return null;

		// A line that starts with the separator yields an empty key, which both wrappers reject as
		// blank.
		String key = i == 0 ? "" : line.substring(0, i).trim();
		i += separator.length();
		String value = i < line.length() ? line.substring(i).trim() : "";
		return new Pair<>(key, value);
	}

	public static List<String> getKeys (List<Pair<String, String>> pairs)
	{
		List<String> result = new ArrayList<>();
		for (Pair<String, String> pair : pairs)
		{
			result.add(pair.getKey());
		}
		return result;
	}

	public static List<String> getValues (List<Pair<String, String>> pairs)
	{
		List<String> result = new ArrayList<>();
		for (Pair<String, String> pair : pairs)
		{
			result.add(pair.getValue());
		}
		return result;
	}

	public String[] getColumnNames ()
	{
		return this.columnNames.clone();
	}

	public List<HashMap<String, String>> getRecords()
	{
		// Returns the live list, so changes made by callers show up in this object.
		return maps;
	}
}
