/*
 * Compares the text from XmlWriter, XmlSchemaWriter and SvgWriter with fixed expected strings,
 * covering escaping, tab indentation with CR LF line ends, self-closed empty elements, comments,
 * CDATA and numeric character references.
 */
package com.welvitro.io;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

public class XmlWritersTest
{
	@Test
	public void writesEscapedElementsAttributesCommentsAndCdata() throws Exception
	{
		StringWriter out = new StringWriter();
		XmlWriter xml = new XmlWriter( out );
		xml.printDocumentStart();
		xml.printElementStart( "root" );
		// Attributes written right after printElementStart go into that start tag, with <, & and
		// double quotes escaped.
		xml.printAttribute( "a", "x<y&\"z\"" );
		xml.printAttribute( "n", 5 );
		// Each child goes on its own line, indented one tab per level.
		xml.printElementWhole( "child", "t & u" );
		xml.printCommentWhole( "note" );
		// An element ended with no content is self-closed as "<empty />".
		xml.printElementStart( "empty" );
		xml.printElementEnd();
		// The CDATA section follows on the same line, and its content is not escaped.
		xml.printCdataStart();
		xml.printContentCdata( "raw <b>" );
		xml.printCdataEnd();
		xml.printElementEnd();
		xml.flush();
		assertEquals( "<?xml version=\"1.0\"?>\r\n<root a=\"x&lt;y&amp;&quot;z&quot;\" n=\"5\">\r\n\t<child>t &amp; u</child>\r\n"
				+ "\t<!-- note -->\r\n\t<empty /><![CDATA[raw <b>]]>\r\n</root>", out.toString() );
		// Non-ASCII characters here become decimal references, and the surrogate pair becomes one
		// code point: U+1F600 is 128512 and é is 233.
		assertEquals( "a&#128512;b&#233;", XmlWriter.sgmlEncode( "a\uD83D\uDE00b\u00e9" ) );
	}

	@Test
	public void writesASchema() throws Exception
	{
		StringWriter out = new StringWriter();
		XmlSchemaWriter schema = new XmlSchemaWriter( out );
		// The output starts with a CR LF and the schema element with the xsd namespace and
		// xml:lang, and the title becomes annotation documentation.
		schema.printSchemaStart( "My schema" );
		// With null as the second argument, no annotation is written for the type.
		schema.printComplexTypeStart( "Person", null );
		schema.printSequenceStart();
		schema.printSchemaElementWhole( "name", XmlSchemaWriter.BUILTIN_TYPE_STRING, null );
		schema.printSequenceEnd();
		// The first AttributeUse constant is written as use="optional".
		schema.printSchemaAttributeWhole( "id", "xsd:int", XmlSchemaWriter.AttributeUse.values()[0], null );
		schema.printComplexTypeEnd();
		schema.printSimpleTypeStart( "Color", null );
		schema.printRestrictionStart( "xsd:string" );
		schema.printEnumeration( "red", null );
		schema.printRestrictionEnd();
		schema.printSimpleTypeEnd();
		schema.printSchemaEnd();
		schema.flush();
		assertEquals( "\r\n<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xml:lang=\"en\">\r\n"
				+ "\t<xsd:annotation>\r\n\t\t<xsd:documentation>My schema</xsd:documentation>\r\n\t</xsd:annotation>\r\n"
				+ "\t<xsd:complexType name=\"Person\">\r\n\t\t<xsd:sequence>\r\n\t\t\t<xsd:element name=\"name\" type=\"xsd:string\" />\r\n"
				+ "\t\t</xsd:sequence>\r\n\t\t<xsd:attribute name=\"id\" type=\"xsd:int\" use=\"optional\" />\r\n\t</xsd:complexType>\r\n"
				+ "\t<xsd:simpleType name=\"Color\">\r\n\t\t<xsd:restriction base=\"xsd:string\">\r\n"
				+ "\t\t\t<xsd:enumeration value=\"red\" />\r\n\t\t</xsd:restriction>\r\n\t</xsd:simpleType>\r\n</xsd:schema>", out.toString() );
	}

	@Test
	public void writesAnSvgImage() throws Exception
	{
		StringWriter out = new StringWriter();
		// The XML declaration and DOCTYPE end with LF, but later lines end with CR LF.
		SvgWriter svg = new SvgWriter( new XmlWriter( out ) );
		svg.setWidth( 10 );
		svg.setHeight( 20 );
		svg.setTitle( "T" );
		// The low three bytes 10, 20 and 30 hex become rgb(16,32,48); the top byte does not
		// appear.
		svg.drawRect( 1, 2, 3, 4, SvgWriter.getColor( 0xff102030 ) );
		// close writes the empty defs, the group holding the rectangle and the closing tags.
		svg.close();
		assertEquals( "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20001102//EN\" "
				+ "\"http://www.w3.org/TR/2000/CR-SVG-20001102/DTD/svg-20001102.dtd\">\r\n<svg width=\"10\" height=\"20\">\r\n\t<title>T</title>\r\n"
				+ "\t<defs>\r\n\t</defs>\r\n\t<g>\r\n<rect x=\"1\" y=\"2\" width=\"3\" height=\"4\" fill=\"rgb(16,32,48)\" />\r\n\t</g>\r\n</svg>", out.toString() );
	}
}
