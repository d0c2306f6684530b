package com.welvitro.text;

/**
 * A recipe that also escapes the SGML special characters of a text as entities.
 */
public interface SgmlStringReplacerRecipe extends PairReplacerRecipe
{
	void addSgmlEntityReplacements( String text );
}
