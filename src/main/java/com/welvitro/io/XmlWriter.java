package com.welvitro.io;

import com.welvitro.collections.ArrayListStack;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * An XML writer class.
 * <p>
 * The constructor takes a stream, and then calling printDocumentStart() begins the writing.
 * <p>
 * Use printElementStart() to open an element and then printAttribute() to
 * print the attributes in the start element, and then printElementEnd() to close
 * the open element.
 * <p>
 * So, to write
 * <pre>
 * <!--?xml version="1.0"?--!>
 * <songs>
 *     <song name="American Pie" artist="Don McLean" />
 *     <song name="Let It Go" artist="Madonna" />
 * </songs>
 * </pre>
 * you would write:
 * <pre>
 * XmlWriter writer = new XmlWriter( songFile, XmlVersion.VERSION_1_0 );
 * writer.printDocumentStart();
 * writer.printElementStart( "songs" );
 * writer.printElementStart( "song" );
 * writer.printAttribute("name", "American Pie");
 * writer.printAttribute("artist", "Don McLean");
 * writer.printElementEnd();
 * writer.printElementStart( "song" );
 * writer.printAttribute("name", "Let It Go");
 * writer.printAttribute("artist", "Madonna");
 * writer.printElementEnd();
 * writer.printElementEnd();
 * </pre>
 */

public class XmlWriter
{

	private Writer output;
	private XmlVersion version;
	/**
	 * Create a new writer that targets the given stream.
	 * @param out The stream to write to.
	 * @param xmlVersion The xml version to declare for this XML.  For example, &lt;?xml version="1.0"&gt;
	 */
	public XmlWriter( Writer out, XmlVersion xmlVersion ) {
		this.version = xmlVersion;
		this.output = out;
	}

	/**
	 * Create a new writer that targets the given stream.
	 * @param out The stream to write to.  The stream will be wrapped in an OutputStreamWriter.
	 * @param xmlVersion The xml version to declare for this XML.  For example, &lt;?xml version="1.0"&gt;
	 */
	public XmlWriter( OutputStream out, XmlVersion xmlVersion ) {
		this( new OutputStreamWriter( out ), xmlVersion );
	}

	/**
	 * Create a new writer that targets the given stream, using the default xml version of 1.0.
	 * @param out The stream to write to.
	 */
	public XmlWriter( Writer out ) {
		this( out, XmlVersion.VERSION_1_0 );
	}

	/**
	 * Create a new writer that targets the given stream, using the default xml version of 1.0.
	 * @param out The stream to write to.  The stream will
	 * be wrapped in an OutputStreamWriter.
	 */
	public XmlWriter( OutputStream out ) {
		this( new OutputStreamWriter( out ) );
	}

	/**
	 * Flush the underlying writer.
	 * @throws IOException
	 */
	public void flush() throws IOException {
		output.flush();
	}

	/**
	 * Close the underlying writer.
	 * @throws IOException
	 */
	public void close() throws IOException {
		output.close();
	}

	/**
		Call this once to start the writing of the document.  E.g., it will write out the XML declaration.
		You should subsequently add an element using printElementStart().
	 * @throws IOException
	 */
	public void printDocumentStart() throws IOException {
		output.write( version.declaration );
		writeNewline();
	}

	/**
		Print the start of an element.  Methods that follow the start of an element give information
		to the thing you just created.  E.g., specify the attributes.
	 * @param name
	 * @throws IOException
	 */
	public void printElementStart( String name ) throws IOException {
		if( currElement != null )
        {
			output.write( ">" );
			elements.push( currElement );
			tabCount++;
			currElement = null;
			lastWasText = false;
		}
		writeNewline();
		writeTabs();
		writeEncodedXml( "<" + name );
		currElement = name;
	}

	/**
		Add an attribute to the current element.  This must be called directly after printElementStart().
	 * Note: if you fail to print an attribute, no exception is thrown.  However, your XML output will be
	 * malformed.
	 * @param name
	 * @param value
	 * @throws IOException
	 */
	public void printAttribute( String name, String value ) throws IOException {
		writeEncodedXml( ' ' + name + "=\"" + sgmlEncode( value ) + '"' );
	}

	/**
	 * Add an attribute to the current element.  This must be called directly after printElementStart().
	 * Note: if you fail to print an attribute, no exception is thrown.  However, your XML output will be
	 * malformed.
	 * @param name
	 * @param value
	 * @throws IOException
	 */
	public void printAttribute( String name, int value ) throws IOException {
		printAttribute( name, String.valueOf( value ) );
	}

    /**
     * Adds an attribute named {@code name} with the value {@code value}.
     * <p>
     *     Values are formatted with XML_DATE_FORMAT, which is "yyyy-MM-dd'T'HH:mm:ss".
     *     This is a un-ambiguous format, which is important.
     * </p>
     */
    public void printAttribute(String name, Date value) throws IOException {
        synchronized (XML_DATE_FORMAT) {
            printAttribute(name, XML_DATE_FORMAT.format(value));
        }
    }

	/**
	 * Close the previously opened element.
	 * Note: if you fail to print an element end, no exception is thrown.  However, your XML output will be
	 * malformed.
	 * @throws IOException
	 */
	public void printElementEnd() throws IOException {
		if( currElement != null ) {
			writeEncodedXml( " />" );
			currElement = null;
		}
		else {
			tabCount--;
			if( !lastWasText )
            {
				writeNewline();
				writeTabs();
			}
			writeEncodedXml( "</" + elements.pop() + ">" );
		}
		lastWasText = false;
	}

	/**
		After printing an element start, use this to print the content between the element
		tags.
	 * @param content the text to print
	 * @throws IOException
	 */
	public void printContent( String content ) throws IOException	{
		flushCurrentElement();
		if( content != null )
		{
			writeText( content );
		}
	}

    /**
     * Print a date as content, formatted with XML_DATE_FORMAT ("yyyy-MM-dd'T'HH:mm:ss").
     * @param date A date to be written out to the XML File
     */
    public void printContent(Date date) throws IOException {
        synchronized (XML_DATE_FORMAT) {
            printContent(XML_DATE_FORMAT.format(date));
        }
    }

    /**
     * Print an object as content
     * <p>
     *     Dates are formatted with XML_DATE_FORMAT; any other object is printed using its
     *     toString() method.  A null object prints nothing.
     * </p>
     *
     * @param object an object to be written out to the XML File
     */
    public void printTypedContent(Object object) throws IOException {

        if (object == null) return;

        if (object instanceof Date) {
            printContent((Date) object);
        } else {
            printContent(object.toString());
        }
    }

    /**
     * Signal the beginning of a CDATA element.  While this element is open, no encoding
     * occurs.  This is similar to HTML's <xmp> tag.  Any number of strings may follow this element.
     * A closing printCdataEnd() must follow the content.
     */
    public void printCdataStart() throws IOException, IllegalStateException {
        if (inCdata) throw new IllegalStateException("CDATA element already opened.");
        inCdata = true;
        flushCurrentElement();
        output.write("<![CDATA[");
    }

    /**
     * Print a chunk of text in a large CDATA element.
     */
    public void printContentCdata(String content) throws IOException {
        if (!inCdata) throw new IllegalStateException("CDATA element not open.");
        output.write( content );
    }

    /**
     * Close the CDATA element opened with printCdataStart.
     */
    public void printCdataEnd() throws IOException, IllegalStateException {
        if (!inCdata) throw new IllegalStateException("CDATA element not open.");
        inCdata = false;
        output.write( "]]>" );
    }


    /**
	 * Print a whole element by printing a start, then the content, then the end.
	 * @param name the element name to print
	 * @param content the text to print.  If the content is null, the element is closed out immediately.
	 * Quote marks inside the content will be replaced with &quot;
	 * @throws IOException
	 */
	public void printElementWhole( String name, String content ) throws IOException	{
		printElementStart( name );
		if( content != null )
		{
			printContent( content );
		}
		printElementEnd();
	}

	/**
	 * Print a whole element by printing a start, then the content, then the end.
	 * @param name the element name to print
	 * @param content the text to print
	 * @throws IOException
	 */
	public void printElementWhole( String name, int content ) throws IOException {
		printElementWhole( name, String.valueOf( content ) );
	}

	/**
	 * Print a whole element by printing a start, then the content, then the end.
	 * @param name the element name to print
	 * @param content the text to print
	 * @throws IOException
	 */
	public void printElementWhole( String name, double content ) throws IOException {
		printElementWhole( name, String.valueOf( content ) );
	}

    /**
     * Print a whole element containing the provided date
     * @param name element name
     * @param content elements contents
     */
    public void printElementWhole(String name, Date content) throws IOException {

        printElementStart(name);
        if (content != null) {
            printContent(content);
        }
        printElementEnd();
    }


	public void printCommentWhole( String comment ) throws IOException
	{
		flushCurrentElement();

		writeNewline();
		writeTabs();
		writeEncodedXml( "<!-- " + comment + " -->" );
	}

    /**
	 * Print text raw to the XML file without escaping anything.  It is assumed
	 * the text is valid XML and the caller knows what they are doing.
	 * @param xml
	 * @throws IOException
	 */
	public void printRawXml( String xml ) throws IOException {
		writeEncodedXml( xml );
	}

	private void flushCurrentElement() throws IOException {
		// make sure the previous element is closed
		if( currElement != null )   {
			output.write( ">" );
			elements.push( currElement );
			tabCount++;
			currElement = null;
			lastWasText = false;
		}
	}

	private void writeTabs() throws IOException {
		for( int k = 0; k < tabCount; k++ )
			output.write( '\t' );
	}

	private void writeNewline() throws IOException	{
		if( !lastWasNewline && !lastWasText )
        {
			output.write( "\r\n" );
			lastWasXml = false;
			lastWasNewline = true;
			lastWasText = false;
		}
	}

	private void writeText( String text ) throws IOException {
		output.write( sgmlEncode( text ) );
		lastWasXml = lastWasNewline = false;
		lastWasText = true;
	}

	private void writeEncodedXml( String xml ) throws IOException {
		output.write( xml );
		lastWasXml = true;
		lastWasNewline = lastWasText = false;
	}

	/**
	 * Given a string, converts all the "special" characters to their corresponding
	 * sgml entities where necessary, meaning that you can safely put any text into
	 * an html page without accidental interpretation of the special characters.
	 * @param value the text to encode
	 * @return the encoded text
	 */
	static public String sgmlEncode(String value) {
		if(StringUtils.isEmpty(value))
		{
			return "";
		}

		StringBuffer result = new StringBuffer( (value.length() * 3) / 2 );
		for( int i = 0; i < value.length(); i++ ) {
			char ch = value.charAt( i );
			if(ch <32 || ch >= 127) {
				int codePoint = value.codePointAt( i );
				result.append("&#").append(codePoint).append(';');
				i += Character.charCount( codePoint ) - 1;
			}
			else {
				switch(ch) {
					case '>':result.append("&gt;");break;
					case '<':result.append("&lt;");break;
					case '\'':result.append("&apos;");break;//The other is &#39;
					case '"':result.append("&quot;");break;
					case '&':result.append("&amp;");break;
					default:result.append(ch);
				}
			}
		}
		return result.toString();
	}
																	

	// state
	private int tabCount = 0;
	private ArrayListStack<String> elements = new ArrayListStack<String>(); // the stack of nested elements we've created
	private String currElement = null;	// the element we're in the process of creating
	private boolean lastWasNewline = false;
	private boolean lastWasText = false;
	private boolean lastWasXml = false;
	private boolean inCdata = false;

    private static final SimpleDateFormat XML_DATE_FORMAT = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );

    public static enum XmlVersion
	{
		VERSION_1_0( "<?xml version=\"1.0\"?>" ),
		VERSION_1_1( "<?xml version=\"1.1\"?>" );
		private String declaration;
		XmlVersion( String declaration ) {
			this.declaration = declaration;
		}
	}
}
