package com.welvitro.jmx;

import com.welvitro.annotations.Immutable;
import com.welvitro.annotations.ThreadSafe;

import javax.management.openmbean.OpenType;

/**
 * Simple pojo metadata for a {@link javax.management.openmbean.CompositeType} field.
 * <p>
 * If you want to customize how a particular field is handled, such as presenting different metrics
 * in the same {@link CompositeTypeField}, or lazy initialize stuff on the {@code getValue} method, you can implement this class directly.
 * </p>
 */
@ThreadSafe
@Immutable
public abstract class CompositeTypeField<T> {
    private final String name;
    private final OpenType type;
    private final String description;

    protected abstract Object getValue(T target);

    protected CompositeTypeField(String name, OpenType type, String description) {
        this.name = name;
        this.type = type;
        this.description = description;
    }

    String getName() {
        return name;
    }

    OpenType getType() {
        return type;
    }

    String getDescription() {
        return description;
    }

}
