package com.welvitro.util;

/**
 * <p>
 * This class implements a naive timer for any action that should occur no more often than the given
 * interval. {@link #elapsed()} should be called rather often (every 10 - 100 milliseconds or so)
 * until it returns <tt>true</tt> to indicate that the interval has elapsed. Applications should
 * then do the expensive work needed (perhaps updating a table sorted by mouse movement).
 * </p>
 * 
 */
public class IntervalTimer
{
	private final long intervalInMillis;
	private long lastElapsedAt = 0L;

	public IntervalTimer( long intervalInMillis )
	{
		this.intervalInMillis = intervalInMillis;
		lastElapsedAt = System.currentTimeMillis();
	}

	/**
	 * Resets the timer.
	 */
	public void reset()
	{
		lastElapsedAt = System.currentTimeMillis();
	}

	/**
	 * Returns true if the interval has elapsed since this method last returned true, since the last
	 * call to {@link #reset()} or since construction. If it returns true, then the timer is reset for
	 * the next interval. If this Timer is constructed with an interval of 0 milliseconds this
	 * method will always return true.
	 */
	public boolean elapsed()
	{
		long now = System.currentTimeMillis();
		if( now - lastElapsedAt < intervalInMillis )
			return false;

		lastElapsedAt = now;
		return true;

	}
}
