package com.welvitro.text;

/**
 * Defines methods for building a "recipe" of replacements, insertions, and deletions.
 */

public interface ReplacerRecipe
{
	void addReplacement(int start, int end, String replacement) throws IllegalStateException;
	void addInsertion(int pos, String text);
	void addDeletion(int start, int end);
	
	// Appends a bit of text, adding the suffix if really appended content
	void appendText(String text, String suffix);

	// For each region for which text.substring(start + pos, start + pos + search.length()) == search,
	// the replaced text substring will be substituted with replacement.
	
	void addSearchReplacements(String text, String search, String replacement);
	void addSearchReplacements(String text, char search, String replacement);
}
