package com.welvitro.jmx;

import com.welvitro.annotations.Immutable;
import com.welvitro.annotations.ThreadSafe;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;

/**
 * A simple factory class for {@link CompositeData} instances.
 * <p>
 * A very typical use-case for JMX is collecting values from VM or application metrics,
 * snapshotting those values at a point in time, and returning them in a
 * {@link CompositeData} object.
 * These {@link CompositeData} objects can be easily marshalled across JMX connections.
 * </p>
 * <p>
 * Each {@link CompositeTypeField} describes one item of the composite type and knows how to
 * read its value from a target object.
 * </p>
 */
@ThreadSafe
@Immutable
public class CompositeDataFactory<T> {
    private final CompositeTypeField<T>[] jmxFields;
    private final String[] fieldNames;
    private final CompositeType compositeType;

    /**
     * Creates a class that can snapshot objects of type {@code T}, using the provided
     * {@code jmxFields} to introspect the target object.
     * <p>
     * Try to make your fields exposed in JMX final, or immutable!
     * </p>
     *
     *
     * @param jmxTypeName        the name of the composite type.
     * @param jmxTypeDescription a description of the composite type.
     * @param jmxFields          the jmx fields that make up the composite type.
     * @throws IllegalArgumentException if the fields do not form a valid composite type.
     */
	public CompositeDataFactory(String jmxTypeName, String jmxTypeDescription, CompositeTypeField<T>... jmxFields)
            throws IllegalArgumentException {
        this.jmxFields = jmxFields.clone();
        fieldNames = new String[jmxFields.length];
        String[] fieldDescs = new String[jmxFields.length];
        OpenType[] fieldTypes = new OpenType[jmxFields.length];
        for (int k = 0; k < jmxFields.length; k++) {
            fieldNames[k] = jmxFields[k].getName();
            fieldDescs[k] = jmxFields[k].getDescription();
            fieldTypes[k] = jmxFields[k].getType();
        }

        try {
            compositeType = new CompositeType(
                    jmxTypeName, jmxTypeDescription, fieldNames, fieldDescs, fieldTypes);
        } catch (OpenDataException e) {
            throw new IllegalArgumentException("incorrect CompositeType field specification", e);
        }

    }

    /**
     * Takes a snapshot of {@code target}, by introspecting the {@code jmxFields}.
     * <p>
     * A single {@link CompositeDataFactory} instance may be shared to snapshot many objects.
     * </p>
     * @param target an <em>immutable</em> object to snapshot.
     */
    public CompositeData getCompositeDataSnapshot(T target) throws IllegalArgumentException {
        Object[] fieldValues = new Object[jmxFields.length];
        for (int k = 0; k < jmxFields.length; k++) {
            fieldValues[k] = jmxFields[k].getValue(target);
        }
        try {
            return new CompositeDataSupport(compositeType, fieldNames, fieldValues);
        } catch (OpenDataException e) {
            throw new IllegalArgumentException("incorrect CompositeType field specification", e);
        }
    }
}
