/*
 * Singleton decorator that hands text to the recipe for SGML entity replacement and reports itself
 * as an SGML escaper.
 */
package com.welvitro.text;

public class SgmlEscapeTextDecorator extends AbstractTextDecorator
{
	public static final AbstractTextDecorator INSTANCE = new SgmlEscapeTextDecorator();

	/**
	 * Private, so INSTANCE is the sole instance.
	 */
	private SgmlEscapeTextDecorator()
	{
	}

	@Override
	public void decorate( SgmlStringReplacerRecipe replacerRecipe, String text )
	{
		replacerRecipe.addSgmlEntityReplacements( text );
	}

	@Override
	public boolean isSgmlEscaper()
	{
		return true;
	}
}
