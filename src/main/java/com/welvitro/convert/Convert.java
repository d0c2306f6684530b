package com.welvitro.convert;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Convert {
    public static final String NOT_SPECIFIED = "";

    /**
     * @return - name of field in data structure, default is field name
     */
    String as() default NOT_SPECIFIED;

    /**
     * Whether the field is optional.
     *
     * @return boolean true if is optional
     */
    boolean optional() default false;


    int since() default 6001;

    /**
     * Version from which this property is deprecated.
     *
     * @return default int.maxValue
     */
    int deprecated() default Integer.MAX_VALUE;
}
