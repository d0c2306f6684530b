package com.welvitro.convert;

public interface Converter<T> {
    /**
     * The object needs to be converted to a standard Java object.
     *
     * @param instance = object to be converted
     * @return Java object
     */
    public abstract T convert(Object instance);

    /**
     * Create an object from inObject.
     *
     * @param <OT>          type of target object
     * @param targetType    target object.
     * @param inObject      object to convert to target object.
     * @param sourceVersion version of the source object, set last up to date if it is unknown.
     * @return converted object.
     */
    public abstract <OT> OT deconvert(Class<OT> targetType, Object inObject, int sourceVersion);
}
