/*
 * Null-default helpers: return the value when it is non-null, otherwise a fixed default or one
 * produced by a supplier.
 */
package com.welvitro.util;

import com.google.common.base.Supplier;

public final class Objects {

    private Objects() {
       throw new UnsupportedOperationException();
    }

    public static <T> T defaultIfNull( T possiblyNull, T defaultValue )
    {
        return ( possiblyNull != null ) ? possiblyNull : defaultValue;
    }

    static <T> T defaultIfNull( T possiblyNull, Supplier<? extends T> defaultSupplier )
    {
        if(defaultSupplier == null){
           throw new IllegalArgumentException( "Supplier must not be null." );
        }
        // The supplier is called only when the value is null.
        return ( possiblyNull != null ) ? possiblyNull : defaultSupplier.get();
    }
}
