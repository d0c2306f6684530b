/*
 * Scans text for line endings and records in the recipe a replacement of each one by a break tag.
 * A CR LF pair counts as one break, and offsets are positions in the unchanged text.
 */
package com.welvitro.text;

/**
 * Converts \r\n, \r, and \n endings to HTML line breaks.
 * 
 */
public class HtmlLineDecorator extends AbstractTextDecorator
{
	private static final String HTML_LINE_BREAK = "<br>";

	public static final AbstractTextDecorator INSTANCE = new HtmlLineDecorator();
	
	private HtmlLineDecorator()
	{
	}

	@Override
	public void decorate(PairReplacerRecipe recipe, String text)
	{
		for (int start = 0; start < text.length();)
		{
			int nPos = text.indexOf('\n', start);
			int rPos = text.indexOf('\r', start);
			
			if (rPos < 0 && nPos < 0)
				break;
			
			// Replace both \r\n as one <br>
			
			if (rPos >= 0 && nPos == rPos + 1)
			{
				// Example: in a\r\nb\nc, rPos 1 and nPos 2 replace [1,3) with one break, and the
				// next pass from 3 replaces only the \n at 4.
				recipe.addReplacement(rPos, nPos + 1, HTML_LINE_BREAK);
				start = nPos + 1;
			}
			else
			{
				int pos;
				
				// Otherwise only the earliest ending found is replaced, so \n\r yields two breaks.
				if (rPos < 0)
					pos = nPos;
				else if (nPos < 0)
					pos = rPos;
				else
					pos = Math.min(nPos, rPos);
				
				recipe.addReplacement(pos, pos + 1, HTML_LINE_BREAK);
				start = pos + 1;
			}
		}
	}
	
}
