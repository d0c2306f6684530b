package com.welvitro.text;

/**
 * A recipe that also puts a pair of markup elements around a range.
 */
public interface PairReplacerRecipe extends ReplacerRecipe
{
	void addMarkupElementPair( int startOffset, int endOffset, String openElement, String closeElement );
}
