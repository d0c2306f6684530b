package com.welvitro.convert;

/**
 * Converting Handler to Use in Converter
 */

public interface ConverterHandler<T> extends Converter<T> {
    /**
     * Check if this ConverterHandler can convert the specified class.
     *
     * @param klass - it can be extended MCC class or custom class
     * @return true if this handler can convert the class
     */
    boolean canConvert(Class<?> klass);

}
