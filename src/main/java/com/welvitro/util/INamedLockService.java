/*
 * Runs a task while holding the locks chosen by one or more names.
 */
package com.welvitro.util;

public interface INamedLockService
{
    void withLock( Object name, Runnable runnable );
    void withLocks( Iterable<? extends Object> names, Runnable runnable );
}
