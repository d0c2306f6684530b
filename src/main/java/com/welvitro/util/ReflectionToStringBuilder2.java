/*
 * Builds reflective toString output like its base class but leaves out fields annotated with
 * NoToString.
 */
package com.welvitro.util;

import com.welvitro.annotations.NoToString;

import java.lang.reflect.Field;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Extends ReflectionToStringBuilder to ignore fields marked with @NoToString anotations.
 */
public class ReflectionToStringBuilder2 extends ReflectionToStringBuilder
{
	public ReflectionToStringBuilder2( Object object )
	{
		super( object );
	}

	public ReflectionToStringBuilder2( Object object, ToStringStyle style )
	{
		super( object, style );
	}

	@Override
	protected boolean accept( Field field )
	{
		// A field appears only if the base class accepts it and it carries no NoToString
		// annotation.
		return super.accept( field ) && field.getAnnotation( NoToString.class ) == null;
	}
}
