package com.welvitro.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Instances of the annotated type need outside synchronization when shared among threads.
 */
@Documented
@Target( ElementType.TYPE )
public @interface NotThreadSafe
{}
