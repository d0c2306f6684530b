/*
 * Base class that gives subclasses reflection-based equals, hashCode and toString through the
 * Commons Lang builders. Fields are read from the concrete class up to the direct subclass of
 * DeepObject, so DeepObject's own settings fields stay out of the result, and transient fields
 * count only when asked for.
 */
package com.welvitro.util;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public abstract class DeepObject
{
	public DeepObject ()
	{
		this(ToStringStyle.SHORT_PREFIX_STYLE);
	}

	public DeepObject (ToStringStyle toStringStyle)
	{
		this(toStringStyle, false);
	}

	public DeepObject (ToStringStyle toStringStyle, boolean outputTransients)
	{
		this.toStringStyle = toStringStyle;
		this.includeTransients = outputTransients;

		// Walks up to the class that directly extends DeepObject; for C extends B extends
		// DeepObject, it stops at B.
		Class<?> reflectUpToClass = this.getClass();
		while (reflectUpToClass.getSuperclass() != DeepObject.class)
		{
			reflectUpToClass = reflectUpToClass.getSuperclass();
		}
		this.reflectUpToClass = reflectUpToClass;
	}

	@Override
	public boolean equals (Object obj)
	{
		return EqualsBuilder.reflectionEquals(this, obj, this.includeTransients, this.reflectUpToClass);
	}

	@Override
	public int hashCode ()
	{
		// HashCodeBuilder requires two odd numbers here: a seed and a multiplier.
		return HashCodeBuilder.reflectionHashCode(17, 37, this, this.includeTransients, this.reflectUpToClass);
	}

	@Override
	public String toString ()
	{
		return ToStringBuilder.reflectionToString(this, this.toStringStyle, this.includeTransients, this.reflectUpToClass);
	}

	private final ToStringStyle toStringStyle;
	private final boolean includeTransients;
	private final Class<?> reflectUpToClass;
}
