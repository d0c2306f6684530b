/*
 * Builds an SVG document in two stages: drawing calls write elements into an in-memory XmlWriter,
 * and finished writes the XML declaration, doctype and svg root to the real output. It then copies
 * the buffered defs and content text in as the defs and g children. Size and title are plain
 * fields read only by finished, so they must be set before it runs; close calls finished and then
 * closes the output.
 */
package com.welvitro.io;

import java.io.IOException;
import java.io.StringWriter;

public final class SvgWriter
{
	private final XmlWriter output;
	
	private final XmlWriter defs;
	private final StringWriter defsInner;

	private final XmlWriter g;	// content
	private final StringWriter gInner;
	
	
	//
	// Constructors
	//
	
	public SvgWriter(final XmlWriter output)
	{
		this.output = output;
		
		//
		// Prepare the defs
		//
		
		defsInner = new StringWriter();
		defs = new XmlWriter(defsInner);
		
		//
		// Prepare the inner group
		//
		
		gInner = new StringWriter();
		g = new XmlWriter(gInner);
	}
	
	//
	// Public API
	//

	public void close() throws IOException
	{
		finished();
		output.close();
	}
	
	public void finished() throws IOException
	{
		output.printRawXml("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n");
		output.printRawXml("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20001102//EN\" \"http://www.w3.org/TR/2000/CR-SVG-20001102/DTD/svg-20001102.dtd\">");
		
		output.printElementStart("svg");
		output.printAttribute("width", imageWidth);
		output.printAttribute("height", imageHeight);
		output.printElementWhole("title", imageTitle);
		
		// Defs
		output.printElementStart("defs");
		output.printContent("");	// Prevent <defs />
			// Each buffered writer is closed before its StringWriter text is copied, so the copy
			// is taken after that writer has finished writing.
			defs.close();
			output.printRawXml(defsInner.toString());
		output.printElementEnd();
		
		// Content group
		output.printElementStart("g");
		output.printContent("");	// Prevent <g />
			g.close();
			output.printRawXml(gInner.toString());
		output.printElementEnd();
		
		output.printElementEnd();
		output.flush();
	}
	
	
	// 
	// SVG image element
	//
	
	public void setWidth(final int width)
	{
		imageWidth = width;
	}
	
	public void setHeight(final int height)
	{
		imageHeight = height;
	}
	
	public void setTitle(final String title)
	{
		imageTitle = title;
	}
	
	
	// 
	// Drawing functions
	//
	
	public void drawRect(
		final int x,
		final int y,
		final int width,
		final int height, 
		final String fill
	) throws IOException
	{
		// Rectangles go to the content group buffer, not to output, and appear in the document
		// only when finished runs.
		g.printElementStart("rect");
			g.printAttribute("x", x);
			g.printAttribute("y", y);
			g.printAttribute("width", width);
			g.printAttribute("height", height);
			g.printAttribute("fill", fill);
		g.printElementEnd();
	}
	
	public static String getColor(final int r, final int g, final int b)
	{
		return "rgb(" + r + "," + g + "," + b + ")";
	}
	
	/**
	 * Only the low 24 bits are used, so alpha is dropped: 0xFF336699 gives rgb(51,102,153).
	 */
	public static String getColor(final int argb)
	{
		return getColor(
			(argb >> 16) & 255,
			(argb >> 8) & 255,
			(argb & 255)
		);
	}

	private int imageWidth  = 100;
	private int imageHeight = 100;
	private String imageTitle = "Untitled";
}
