/*
 * Log formatter that masks password values in formatted records. obscure first checks cheaply for
 * any known flag text, then tries each masking pattern in turn, replacing its first captured group
 * with asterisks.
 */
package com.welvitro.util;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class DebugLogFormatter extends SimpleFormatter
{
	@Override
	public synchronized String format (LogRecord record)
	{
		return obscure(super.format(record));
	}

	public static String obscure (String msg)
	{
		if (StringUtils.isEmpty(msg))
			return "";

		// Messages holding none of the flag tokens skip all regex work.
		int index = StringUtils.indexOfAny(msg, TOKENS_OBSCURE);
		if (index < 0)
			return msg;

		String logString = msg;
		for (Pattern pattern : PATTERNS_OBSCURE)
		{
			Matcher m = pattern.matcher(logString);
			// matches() needs the whole string to fit, which the leading lazy and trailing greedy
			// wildcards allow across lines through DOTALL; each pattern masks only its first
			// occurrence. Example: ... "-P" "x" ... becomes ... "-P" "********" ...
			if (m.matches())
			{
				logString = logString.substring(0, m.start(1)) + "********" + logString.substring(m.end(1));
			}
		}
		return logString;
	}

	private final static String[] TOKENS_OBSCURE = {
		"--password",
		"\"-P",
		"\"-y",
		"\"/login",
		"-pw",
	};

	private final static Pattern[] PATTERNS_OBSCURE = {
		Pattern.compile(".*?\"--password\" \"(.*?)\".*", Pattern.DOTALL),
		Pattern.compile(".*?\"-P\" \"(.*?)\".*", Pattern.DOTALL),
		Pattern.compile(".*?\"-pw\" \"(.*?)\".*", Pattern.DOTALL),
		Pattern.compile(".*?--password=(.*?)\\[.*", Pattern.DOTALL),
		Pattern.compile(".*?\"-y[^:]+:(.*?)\".*", Pattern.DOTALL),
		Pattern.compile(".*?\"-y[^,]+,(.*?)\".*", Pattern.DOTALL),
		Pattern.compile(".*?\"/login:[^,]+,(.*?)\".*", Pattern.DOTALL),
	};
}
