/*
 * Wraps web addresses and email-like tokens in HTML anchor tags. A single combined pattern matches
 * either form. For each match, the opening anchor is built from whichever group matched, with its
 * value escaped for a double-quoted attribute, and the text after the match closes the anchor.
 */
package com.welvitro.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts http://, https:// URLs to link to them, and converts xx@yy.ccc to a "mailto:" link.
 * 
 */
public class HyperlinkTextDecorator extends RegexTextDecorator
{
	/**
	 * Group 1 is http or https in any case, then :// and non-space characters. The trailing \b
	 * trims the run back to a word boundary, so a final period stays outside the link.
	 */
	private static final String URL_REGEX = "\\b((?i:https?)://[\\S]+)\\b";
	private static final String RAW_WEB_TOKEN = "[\\w\\.-]";
	private static final String WEB_TOKEN = "(?:" + RAW_WEB_TOKEN + ")+?";
	private static final String FULL_EMAIL_TOKEN = 
		"(?![+\\w]+://)(" + WEB_TOKEN + "@" + WEB_TOKEN + "(?:\\." + WEB_TOKEN + ")+)\\b";

	public static final Pattern EMAIL_OR_URL_PATTERN = 
								Pattern.compile(
									"(?:" + URL_REGEX + ")|(?:" + FULL_EMAIL_TOKEN + ")");
	public static final AbstractTextDecorator INSTANCE = new HyperlinkTextDecorator();
	
	private HyperlinkTextDecorator()
	{
	}
	
	@Override
	protected Pattern getPattern()
	{
		return EMAIL_OR_URL_PATTERN;
	}
	
	@Override
	protected String getInsertionBefore(Matcher matcher)
	{
		// Group 1 is set only when the URL alternative matched; otherwise group 2 holds the email.
		final String url = matcher.group(1);
		if (url != null)
			return "<a target=\"_blank\" href=\"" + escapeAttribute(url) + "\">";
		
		final String email = matcher.group(2);
		assert email != null;
		
		return "<a href=\"mailto:" + escapeAttribute(email) + "\" title=\"Send email\">";
	}

	private static String escapeAttribute(String value)
	{
		// Each of the five characters that can close the quoted attribute or start markup becomes
		// an entity. The 16 extra capacity leaves room for a few entities before the builder
		// grows.
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	protected String getInsertionAfter(Matcher matcher)
	{
		return "</a>";
	}

}
