package com.welvitro.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.ArrayUtils;

/**
 * Useful for using a 'named' lock for locking file/folder paths, for example.
 * Maintains an array of {@link ReentrantLock}s of fixed length, and hashes
 * lock names onto an integer index to select a specific lock.
 * <p>
 * This is a 'safe' lock to use in situations where multiple calls need to lock
 * the same name at once, because the locking order of the underlying stores
 * is deterministic. If combined with another {@link SimpleNamedLockService},
 * one must take care to maintain the {@code names.size()} chunks: for example,
 * locking {@code [a,b,c,d,e,f]} from two threads with two
 * {@code SimpleNamedLockService}s 1 and 2:
 * <pre>
 * thread one (101) locks {@code [a,b,c]} from service 1 and {@code [a,b,c]} from service 2
 * thread one (101) locks {@code [d,e,f]} from service 1 and {@code [d,e,f]} from service 2
 * thread two (102) locks {@code [a,b,c]} from service 1 and {@code [d,e,f]} from service 2
 * thread two (102) locks {@code [d,e,f]} from service 1 and {@code [a,b,c]} from service 2
 * </pre>
 * Do not do this, it can cause deadlocks.
 */
public class SimpleNamedLockService implements INamedLockService
{

	public static final int MAX_MAX_CONCURRENCY = 2048;

	final ReentrantLock[] locks;

	/**
	 * Create a new SimpleNamedLockService, which will distribute request names
	 * via their {@link Object#hashCode()} onto a selection of locks. A higher
	 * value of maxConcurrency means more Objects can be locked at once at
	 * the cost of more memory.
	 * @param maxConcurrency number of locks. Must be between 1 and 2048
	 */
	public SimpleNamedLockService( int maxConcurrency ) {
		if( maxConcurrency < 1 || maxConcurrency > MAX_MAX_CONCURRENCY ){
			throw new IllegalArgumentException( "maxConcurrency must be greater than 0 and less than " + MAX_MAX_CONCURRENCY + ", was " + maxConcurrency );
		}
		locks = new ReentrantLock[ maxConcurrency ];
		for( int i = 0; i < maxConcurrency; i++ )
		{
			locks[i] = new ReentrantLock(  );
		}
	}

	@Override
	public void withLock( Object name, Runnable runnable )
	{
		int index = lockIndex( name );
		final ReentrantLock lock = locks[index];

		lock.lock();
		try {
			runnable.run();
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void withLocks( Iterable<? extends Object> lockNames, Runnable runnable )
	{
		HashSet<Integer> uniqueLockIndexes = new HashSet<Integer>(  );
		for( Object lockName : lockNames )
		{
			uniqueLockIndexes.add( lockIndex( lockName ) );
		}
		Integer[] sortedLockIndexes = uniqueLockIndexes.toArray( ArrayUtils.EMPTY_INTEGER_OBJECT_ARRAY );
		// Always lock by lock index, so no matter what the order of lockIds are passed in
		// the actual lock() and unlock() calls are done in the same order
		Arrays.sort( sortedLockIndexes );

		// lock, unless a lock threw an Exception, in which case we might
		// need to unlock
		try {
			for( Integer integer : sortedLockIndexes )
			{
				locks[integer].lock();
			}
			runnable.run();
		} catch( Throwable e ){
			// start from end, since might be in the middle right now
			for( int i = sortedLockIndexes.length; i --> 0; ) {
				final ReentrantLock lock = locks[ sortedLockIndexes[ i ] ];
				if( lock.isHeldByCurrentThread() ){
					lock.unlock();
				}
			}
			// rethrow to the caller
			throw e;
		}

		// unlock in the reverse order of locking
		for( int i = sortedLockIndexes.length; i --> 0; ) {
			final ReentrantLock lock = locks[ sortedLockIndexes[ i ] ];
			if( lock.isHeldByCurrentThread() ){
				lock.unlock();
			}
		}
	}

	/**
	 * Based on name, choose correct lock index, using {@link Object#hashCode()}
	 * @param name object to choose lock from
	 * @return index into the lock array
	 */
	private int lockIndex( Object name ) {

		int code = name.hashCode();
		// Clear the sign bit to force the code into non-negative form
		code = code & Integer.MAX_VALUE;
		// non-negative, so the remainder is a valid index
		code = code % locks.length;
		return code;
	}

}
