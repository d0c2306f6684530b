/*
 * Scans the text for each match of a subclass's pattern and adds a markup pair around the match to
 * the recipe, asking the subclass for the opening and closing text of that match.
 */
package com.welvitro.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts a pair of markup elements around each match of a pattern.
 */
public abstract class RegexTextDecorator extends AbstractTextDecorator
{
	protected abstract Pattern getPattern();

	protected abstract String getInsertionBefore( Matcher matcher );

	protected abstract String getInsertionAfter( Matcher matcher );

	@Override
	public void decorate( PairReplacerRecipe recipe, String text )
	{
		Matcher matcher = getPattern().matcher( text );
		// Matcher.find moves left to right without overlapping earlier matches.
		while( matcher.find() )
			recipe.addMarkupElementPair( matcher.start(), matcher.end(), getInsertionBefore( matcher ), getInsertionAfter( matcher ) );
	}
}
