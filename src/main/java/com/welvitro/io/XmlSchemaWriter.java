/*
 * Writes an XML Schema document through the XmlWriter element and attribute calls, always as XML
 * 1.0. Each construct has either a Whole method that opens, fills and closes its element, or a
 * Start/End pair. Every End method just closes the innermost open element, so callers must nest
 * and balance them, e.g. printSchemaStart, printComplexTypeStart, printSequenceStart,
 * printSchemaElementWhole, then printSequenceEnd, printComplexTypeEnd, printSchemaEnd. Attributes
 * are written straight after each element start and before any documentation, which is added only
 * for non-blank descriptions.
 */
package com.welvitro.io;

import com.welvitro.util.commons.ObjectUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public class XmlSchemaWriter extends XmlWriter
{
	/**
	 * Passing this as maxOccurs writes the value unbounded instead of a number; it is compared
	 * with equals, so any Integer equal to Integer.MAX_VALUE counts.
	 */
	public static final Integer MAX_OCCURS_UNBOUNDED = Integer.MAX_VALUE;

	public static final String BUILTIN_TYPE_STRING = "xsd:string";
	public static final String BUILTIN_TYPE_ANY_URI = "xsd:anyURI";
	
	/**
	 * Values for the use attribute of xsd:attribute; passing null instead omits the attribute.
	 */
	public enum AttributeUse
	{
		OPTIONAL("optional"),
		PROHIBITED("prohibited"),
		REQUIRED("required");

		protected final String attributeValue;

		private AttributeUse(String attributeValue)
		{
			this.attributeValue = attributeValue;
		}
	}

	

	public XmlSchemaWriter(OutputStream outputStream)
	{
		super(outputStream, XmlVersion.VERSION_1_0);
	}	
	
	public XmlSchemaWriter(Writer writer)
	{
		super(writer, XmlVersion.VERSION_1_0);
	}
	
	// 
	// <xsd:schema>
	//
	
	public void printSchemaStart(String description) throws IOException 
	{
		printElementStart("xsd:schema");
		// Binds the xsd prefix, used in every element name and in the BUILTIN_TYPE constants, to
		// the XML Schema namespace.
		printAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		printAttribute("xml:lang", "en");
		if (StringUtils.isNotBlank(description)) {
			printDocumentationWhole(description);
		}
	}

	public void printSchemaEnd() throws IOException 
	{
		printElementEnd();
	}

	/**
	 * Wraps the text in xsd:annotation and xsd:documentation; callers invoke it right after the
	 * attributes, so the annotation is the element's first child.
	 */
	public void printDocumentationWhole(String documentation) throws IOException 
	{
		printElementStart("xsd:annotation");
		printElementWhole("xsd:documentation", documentation);
		printElementEnd();
	}
	
	
	// 
	// <xsd:element>
	//
	
	public void printSchemaElementWhole(String name, String type, String description) throws IOException 
	{
		printSchemaElementWhole(name, type, null, null, description);
	}
	
	public void printOccursAttributesWhole(final Integer minOccurs, final Integer maxOccurs) throws IOException 
	{
        // Null leaves an attribute out, and XML Schema then takes 1 for it, which is why 1 stands
        // in for null in the order check. So min 0 with a null max passes, but min 2 with a null
        // max fails because 2 > 1, and Validate throws IllegalArgumentException before anything is
        // written.
        Validate.isTrue((minOccurs == null || minOccurs >= 0), "'minOccurs' must not be negative");
        Validate.isTrue((maxOccurs == null || maxOccurs > 0), "'maxOccurs' must be greater than zero");
        Validate.isTrue(ObjectUtils.defaultIfNull(minOccurs, 1) <= ObjectUtils.defaultIfNull(maxOccurs, 1), "'minOccurs' must be less than or equal to 'maxOccurs'");

		if (minOccurs != null) {
			// Unboxing is safe here since null was ruled out just above.
			printAttribute("minOccurs", (int)minOccurs);					
		}
		if (maxOccurs != null) {
			if (MAX_OCCURS_UNBOUNDED.equals(maxOccurs)) {
				printAttribute("maxOccurs", "unbounded");
			} else { 
				printAttribute("maxOccurs", (int)maxOccurs);	
			}
		}
	}
	
	/**
	 * name and type are written as given, the occurs attributes and documentation are optional,
	 * and the element is closed before returning.
	 */
	public void printSchemaElementWhole(
		String name, 
		String type, 
		Integer minOccurs,
		Integer maxOccurs,
		String description
	) throws IOException 
	{
		printElementStart("xsd:element");
		printAttribute("name", name);
		printAttribute("type", type);
		printOccursAttributesWhole(minOccurs, maxOccurs);
		if (StringUtils.isNotBlank(description)) {
			printDocumentationWhole(description);
		}		
		printElementEnd();
	}

	
	// 
	// <xsd:attribute>
	//
	
	public void printSchemaAttributeWhole(String name, String type, String description) throws IOException 
	{
		printSchemaAttributeWhole(name, type, null, description);
	}
	
	public void printSchemaAttributeWhole(String name, String type, AttributeUse use, String description) throws IOException 
	{
		printElementStart("xsd:attribute");
		printAttribute("name", name);
		printAttribute("type", type);
		if (use != null) {
			printAttribute("use", use.attributeValue);
		}
		if (StringUtils.isNotBlank(description)) {
			printDocumentationWhole(description);
		}		
		printElementEnd();
	}	
	

	// 
	// <xsd:complexType>
	//
	
	public void printComplexTypeStart(String name, String description) throws IOException 
	{
		printElementStart("xsd:complexType");
		printAttribute("name", name);
		if (StringUtils.isNotBlank(description)) {
			printDocumentationWhole(description);
		}
	}	
	
	public void printComplexTypeEnd() throws IOException
	{
		printElementEnd();
	}
	
	
	// 
	// <xsd:simpleType>
	//
	
	public void printSimpleTypeStart(String name, String description) throws IOException 
	{
		printElementStart("xsd:simpleType");
		printAttribute("name", name);
		if (StringUtils.isNotBlank(description)) {
			printDocumentationWhole(description);
		}
	}		
	
	public void printSimpleTypeEnd() throws IOException
	{
		printElementEnd();
	}	
	
	
	// 
	// <xsd:restriction>
	//
	
	public void printRestrictionStart(String base) throws IOException 
	{
		// Must be closed with printRestrictionEnd after its pattern or enumeration facets.
		printElementStart("xsd:restriction");
		printAttribute("base", base);
	}	
	
	public void printRestrictionEnd() throws IOException
	{
		printElementEnd();
	}
	
	
	// 
	// <xsd:pattern>
	//
	
	public void printPatternWhole(String value, String description) throws IOException 
	{
		printElementStart("xsd:pattern");
		printAttribute("value", value);
		if (StringUtils.isNotBlank(description)) {
			printDocumentationWhole(description);			
		}
		printElementEnd();
	}	
	
	// 
	// <xsd:enumeration>
	//
	
	public void printEnumeration(String value, String description) throws IOException {
		printElementStart("xsd:enumeration");
		printAttribute("value", value);
		if (StringUtils.isNotBlank(description)) {
			printDocumentationWhole(description);
		}
		printElementEnd();
	}

	
	// 
	// <xsd:sequence>
	//
	
	public void printSequenceStart() throws IOException 
	{
		// Passing nulls writes no occurs attributes; the no-argument printChoiceStart and
		// printAllStart behave the same way.
		printSequenceStart(null, null);
	}
	
	public void printSequenceStart(Integer minOccurs, Integer maxOccurs) throws IOException 
	{
		printElementStart("xsd:sequence");
		printOccursAttributesWhole(minOccurs, maxOccurs);
	}	
	
	public void printSequenceEnd() throws IOException
	{
		printElementEnd();
	}		
	
	
	// 
	// <xsd:choice>
	//
	
	public void printChoiceStart() throws IOException 
	{
		printChoiceStart(null, null);
	}
	
	public void printChoiceStart(Integer minOccurs, Integer maxOccurs) throws IOException 
	{
		printElementStart("xsd:choice");
		printOccursAttributesWhole(minOccurs, maxOccurs);
	}	
	
	public void printChoiceEnd() throws IOException
	{
		printElementEnd();
	}			
	
	
	// 
	// <xsd:all>
	//
	
	public void printAllStart() throws IOException 
	{
		printAllStart(null, null);
	}
	
	public void printAllStart(Integer minOccurs, Integer maxOccurs) throws IOException 
	{
		printElementStart("xsd:all");
		printOccursAttributesWhole(minOccurs, maxOccurs);
	}	
	
	public void printAllEnd() throws IOException
	{
		printElementEnd();
	}			
}
