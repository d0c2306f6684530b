package com.welvitro.text;

/**
 * Adds the edits that decorate a text to a recipe over that text. A subclass overrides the form
 * it needs.
 */
public abstract class AbstractTextDecorator
{
	/** Adds the decorator's edits; this one adds none. */
	public void decorate( PairReplacerRecipe recipe, String text )
	{}

	/** Hands on to {@link #decorate(PairReplacerRecipe, String)}. */
	public void decorate( SgmlStringReplacerRecipe recipe, String text )
	{
		decorate( (PairReplacerRecipe)recipe, text );
	}

	/** @return whether this decorator escapes the text's SGML special characters */
	public boolean isSgmlEscaper()
	{
		return false;
	}
}
