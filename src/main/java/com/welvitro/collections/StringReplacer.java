package com.welvitro.collections;

import com.welvitro.text.ReplacerRecipe;
import com.welvitro.util.CompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Records replacements, insertions and deletions against offsets in an original string, and
 * applies them all in one pass, so that text put in by one edit is never edited again by another.
 * Insertions at one offset keep the order in which they were added, and come before a
 * replacement that starts there.
 */
public class StringReplacer implements ReplacerRecipe
{
	private static final class Edit
	{
		final int start;
		final int end;
		final String text;

		Edit( int start, int end, String text )
		{
			this.start = start;
			this.end = end;
			this.text = text == null ? "" : text;
		}
	}

	/** Orders by offset, insertions first; the sort is stable, so equal edits keep their order. */
	private static final Comparator<Edit> BY_OFFSET = new Comparator<Edit>()
	{
		public int compare( Edit a, Edit b )
		{
			int cmp = CompareUtils.compare( a.start, b.start );
			return cmp != 0 ? cmp : Boolean.compare( a.end > a.start, b.end > b.start );
		}
	};

	private final String original;

	private final List<Edit> edits = new ArrayList<Edit>();

	public StringReplacer( String original )
	{
		this.original = original;
	}

	public String getOriginalString()
	{
		return original;
	}

	/**
	 * @throws IllegalStateException when the range overlaps another replaced range
	 */
	public String getReplacedString()
	{
		List<Edit> sorted = new ArrayList<Edit>( edits );
		Collections.sort( sorted, BY_OFFSET );
		StringBuilder result = new StringBuilder( original.length() + 16 * sorted.size() );
		int pos = 0;
		for( Edit edit : sorted )
		{
			if( edit.start < pos )
				throw new IllegalStateException( "Replacement [" + edit.start + ", " + edit.end + ") overlaps an earlier one" );
			result.append( original, pos, edit.start ).append( edit.text );
			pos = edit.end;
		}
		return result.append( original, pos, original.length() ).toString();
	}

	public void addReplacement( int start, int end, String replacement ) throws IllegalStateException
	{
		edits.add( new Edit( start, end, replacement ) );
	}

	public void addInsertion( int pos, String text )
	{
		addReplacement( pos, pos, text );
	}

	public void addDeletion( int start, int end )
	{
		addReplacement( start, end, "" );
	}

	public void appendText( String text, String suffix )
	{
		if( text != null && text.length() > 0 )
			addInsertion( original.length(), text + suffix );
	}

	public void addSearchReplacements( String text, String search, String replacement )
	{
		for( int pos = text.indexOf( search ); pos >= 0; pos = text.indexOf( search, pos + search.length() ) )
			addReplacement( pos, pos + search.length(), replacement );
	}

	public void addSearchReplacements( String text, char search, String replacement )
	{
		addSearchReplacements( text, String.valueOf( search ), replacement );
	}

	/** Replaces each occurrence of the character in the original string. */
	public void addSearchReplacements( char search, String replacement )
	{
		addSearchReplacements( original, search, replacement );
	}
}
