package com.welvitro.convert;

import java.util.ArrayList;
import java.util.List;

public abstract class ConverterBase<T> implements Converter<T> {
    /**
     * Check if the input class has the Convertible annotation.
     *
     * @param klass - it can be extended MCC class or custom class
     * @return true if the class is annotated with Convertible
     */
    protected boolean isConvertible(Class<?> klass) {
        Convertible convertible = klass.getAnnotation(Convertible.class);
        return convertible != null;
    }

    protected <C> ConverterMetaData<C> getMetadata(Class<C> klass) {

        return new ConverterMetaData<C>(klass);

    }

    private List<ConverterHandler<?>> converterHandlers = new ArrayList<ConverterHandler<?>>();

    protected void addConverterHandler(ConverterHandler<?> converter) {
        if (converter == null) {
            throw new RuntimeException("converter can't be null!!!");
        }
        converterHandlers.add(converter);
    }

    protected Converter<?> getConverterHandler(Class<?> klass) {
        for (ConverterHandler<?> converter : converterHandlers) {
            if (converter.canConvert(klass)) {
                return converter;
            }
        }
        return null;
    }

    protected boolean hasConverterHandlerFor(Class<?> klass) {
        Converter<?> converter = getConverterHandler(klass);
        return converter != null;
    }
}
