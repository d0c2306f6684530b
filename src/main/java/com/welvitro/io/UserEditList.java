/*
 * Keeps an ordered list of text lines that can be loaded from a reader, a file or standard input,
 * and written back to a file. Loaded lines are trimmed, cut at the ### comment marker and dropped
 * when empty. Lines added in code are trimmed and passed through Strings.conditionalQuote, and
 * comment lines carry the marker. getLines strips quotes from each stored line and
 * getLinesAsTokens splits each one with Strings.parseStringTokens; both return new lists.
 */
package com.welvitro.io;

import com.welvitro.CollabClientException;
import com.welvitro.util.Strings;
import com.welvitro.util.commons.ArrayUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * List of string values.
 */
public class UserEditList
{
	private static final String COMMENT = "###";

	private List<String> list;

	public UserEditList()
	{
		reset();
	}

	/**
	 * Called by the constructor and by setLines, so setLines discards all current lines before
	 * adding the new ones.
	 */
	public final void reset()
	{
		list = new ArrayList<String>();
	}

	public void read(Reader reader) throws CollabClientException
	{
		try
		{
			BufferedReader bufferedReader = new BufferedReader(reader);
			try
			{
				readLines(bufferedReader);
			}
			finally
			{
				bufferedReader.close();
			}
		}
		catch (Exception e)
		{
			// Any failure, including one from closing the reader, is wrapped in
			// CollabClientException with the same message.
			throw new CollabClientException(e.getMessage(), e);
		}
	}

	public void readFile(File inputFile) throws CollabClientException
	{
		FileReader reader = null;
		try
		{
			reader = new FileReader(inputFile);
			read(reader);
		}
		catch (FileNotFoundException e)
		{
			throw new CollabClientException(e.getMessage(), e);
		}
		finally
		{
			// reader is still null if the FileReader constructor threw; closeQuietly accepts null
			// and ignores close errors, and otherwise read has already closed the reader.
			IOUtils.closeQuietly(reader);
		}
	}

	public void readStdin() throws CollabClientException
	{
		read(new MultiEncodingReader(System.in));
	}

	private void readLines(BufferedReader reader) throws IOException
	{
		String line;
		while ((line = reader.readLine()) != null)
		{
			line = scrub(line);

			if (!StringUtils.isEmpty(line))
			{
				list.add(line);
			}
		}
	}

	public void writeFile(File outputFile,
						  IProgressMonitor monitor) throws CollabClientException
	{
		final List<String> lines = list;
		// Progress is counted in lines, one unit per line written, and lines are written exactly
		// as stored, with comments and quoting included.
		monitor.beginTask("Writing edit list", lines.size());
		try
		{
			PrintWriter writer = new PrintWriter(new FileWriter(outputFile));
			try
			{
				for (String line : lines)
				{
					writer.println(line);
					monitor.worked(1);
				}
			}
			finally
			{
				writer.close();
			}
		}
		catch (Exception e)
		{
			throw new CollabClientException(e.getMessage(), e);
		}

		monitor.done();
	}

	public void add(String line)
	{
		if (line != null)
		{
			list.add(prepareText(line));
		}
	}

	/**
	 * Null words are skipped, and the rest are trimmed, prepared and joined by single spaces; a
	 * word that trims to empty still adds a separator space.
	 */
	public void add(String... words)
	{
		if (words == null)
		{
			return;
		}

		StringBuilder line = new StringBuilder();
		for (String word : words)
		{
			if (word == null)
			{
				continue;
			}

			if (line.length() > 0)
			{
				line.append(' ');
			}

			line.append(prepareText(word));
		}
		// if line is empty, no information to write
		if (line.length() > 0)
		{
			list.add(line.toString());
		}
	}

	public void addComment(String line)
	{
		list.add(appendComment("", line));
	}

	public void addWithComment(String text, String commentText)
	{
		list.add(appendComment(text, commentText));
	}

	private static String appendComment(String text, String commentText)
	{
		StringBuffer line = new StringBuffer();
		if (!StringUtils.isBlank(text))
		{
			line.append(UserEditList.prepareText(text))
					.append("   ");
		}
		line.append(UserEditList.COMMENT);
		if (!StringUtils.isEmpty(commentText))
		{
			line
					.append(' ')
					.append(commentText);
		}

		return line.toString();
	}

	public List<String> getLines()
	{
		List<String> lines = new ArrayList<String>(list.size());
		for (String line : list)
		{
			lines.add(Strings.stripQuotes(line));
		}
		return lines;
	}

	public List<String[]> getLinesAsTokens()
	{
		List<String[]> result = new ArrayList<String[]>(list.size());
		for (String line : list)
		{
			result.add(Strings.parseStringTokens(line));
		}
		return result;
	}

	public void setLines(String[] lines)
	{
		reset();
		if (!ArrayUtils.isEmpty(lines))
		{
			for (String line : lines)
			{
				add(line);
			}
		}
	}

	private static String prepareText(String line)
	{
		line = line.trim();
		if (line.length() == 0)
		{
			return "";
		}

		return Strings.conditionalQuote(line);
	}

	private static String scrub(String line)
	{
		if (StringUtils.isEmpty(line))
		{
			return "";
		}
		line = line.trim();

		// The marker is found by plain indexOf, so ### anywhere in the line, quoted or not, starts
		// the comment: "  a b ### c" becomes "a b".
		int i = line.indexOf(UserEditList.COMMENT);
		return (i < 0 ? line : line.substring(0, i).trim());
	}
}
