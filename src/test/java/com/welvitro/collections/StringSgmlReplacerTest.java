/*
 * Tests tab expansion, optional word-wrap tags, escaping and markup pairs on an SGML replacer, and
 * refusal of overlapping replacements.
 */
package com.welvitro.collections;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringSgmlReplacerTest
{
	private static StringSgmlReplacer replacer( String text )
	{
		return new StringSgmlReplacer( text );
	}

	@Test
	public void expandsTabsWrapsWordsAndAddsMarkup()
	{
		StringSgmlReplacer tabs = replacer( "a\tb" );
		// At tab width 4, a fills column 0, so the tab spans three columns, written as &nbsp;,
		// space, &nbsp;.
		tabs.addExpandedTabsAndSpaces( 4 );
		assertEquals( "a&nbsp; &nbsp;b", tabs.getReplacedString() );

		StringSgmlReplacer wraps = replacer( "abcdefghijkl" );
		// A tag goes after every fifth character of the twelve, so none follows the last two.
		wraps.addOptionalWordWraps( "<wbr>", 5 );
		assertEquals( "abcde<wbr>fghij<wbr>kl", wraps.getReplacedString() );

		StringSgmlReplacer noTag = replacer( "abcdefghij" );
		// A null tag adds nothing.
		noTag.addOptionalWordWraps( null, 4 );
		assertEquals( "abcdefghij", noTag.getReplacedString() );

		StringSgmlReplacer markup = replacer( "xy" );
		markup.addMarkupElementPair( 0, 1, "<b>", "</b>" );
		assertEquals( "<b>x</b>y", markup.getReplacedString() );
	}

	@Test
	public void nestsMarkupPairsAndEscapesInsideThem()
	{
		StringSgmlReplacer replacer = replacer( "a&b" );
		replacer.addSgmlEntityReplacements();
		replacer.addMarkupElementPair( 0, 3, "<i>", "</i>" );
		replacer.addMarkupElementPair( 0, 1, "<b>", "</b>" );
		// The wider pair, added first, opens and closes outside the narrower one, and the escaped
		// & stays inside the i element.
		assertEquals( "<i><b>a</b>&amp;b</i>", replacer.getReplacedString() );
	}

	@Test( expected = IllegalStateException.class )
	public void refusesOverlappingReplacements()
	{
		StringSgmlReplacer replacer = replacer( "abc" );
		replacer.addReplacement( 0, 2, "x" );
		replacer.addReplacement( 1, 3, "y" );
		replacer.getReplacedString();
	}
}
