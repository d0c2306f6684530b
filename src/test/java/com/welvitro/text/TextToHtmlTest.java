/*
 * Checks the plain-text to HTML conversion, which escapes markup characters, turns line endings
 * into <br> and wraps web addresses and email addresses in links. Each case passes through the
 * single helper toHtml, so every assertion covers the three decorators working together.
 */
package com.welvitro.text;

import static org.junit.Assert.assertEquals;

import com.welvitro.collections.StringSgmlReplacer;

import org.junit.Test;

public class TextToHtmlTest
{
	/**
	 * All three decorators read the same original text and record their edits on one replacer, and
	 * the finished string is built only by getReplacedString.
	 */
	private static String toHtml( String text )
	{
		StringSgmlReplacer recipe = new StringSgmlReplacer( text );
		SgmlEscapeTextDecorator.INSTANCE.decorate( recipe, text );
		HtmlLineDecorator.INSTANCE.decorate( recipe, text );
		HyperlinkTextDecorator.INSTANCE.decorate( recipe, text );
		return recipe.getReplacedString();
	}

	@Test
	public void escapesBreaksLinesAndLinksUrlsAndEmail()
	{
		// The URL is escaped before it is linked, so both the href and the link text carry &amp;
		// rather than a bare ampersand, and the CRLF pair yields one <br>.
		assertEquals( "a &lt; b &amp; &quot;c&quot;<br>see <a target=\"_blank\" href=\"http://x.com/?a=1&amp;b=2\">"
				+ "http://x.com/?a=1&amp;b=2</a> or mail <a href=\"mailto:joe@ex.org\" title=\"Send email\">joe@ex.org</a>",
				toHtml( "a < b & \"c\"\r\nsee http://x.com/?a=1&b=2 or mail joe@ex.org" ) );
		assertEquals( "", toHtml( "" ) );
		// A javascript: address is left as plain text rather than turned into a link.
		assertEquals( "go javascript://x.com/%0Aalert(1)", toHtml( "go javascript://x.com/%0Aalert(1)" ) );
	}

	@Test
	public void breaksEachKindOfLineEnding()
	{
		// CR and LF each count as a break, but only CRLF is one ending; the LF CR pair between c
		// and d gives two <br>.
		assertEquals( "a<br>b<br>c<br><br>d", toHtml( "a\nb\rc\n\rd" ) );
	}
}
