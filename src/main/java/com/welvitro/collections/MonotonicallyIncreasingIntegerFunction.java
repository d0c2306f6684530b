/*
 * Defines an int-to-int function through f and offers a binary search over it that returns both
 * the position found and the value of f there.
 */
package com.welvitro.collections;

/**
 * Supports some operations on monotonically increasing functions from Int to Int.
 *
 */
public abstract class MonotonicallyIncreasingIntegerFunction {
    public abstract int f(int n);

    /**
     * Search for a location at which the function value matches `target`.  If there is none, the
     * position at which it would be located is instead returned.  If `target` matches multiple
     * locations, any one of those may be returned.
     *
     * The search is done in the closed interval [min, max].
     */
    public Pair<Integer, Integer> binarySearch(int target, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("`min` > `max`: min=" + min + "; max=" + max);
        }

        int last = max;
        while (min <= max) {
            int x = min + (max - min) / 2;
            int y = f(x);
            if (y == target) {
                return new Pair<>(x, y);
            } else if (y < target) {
                min = x + 1;
            } else {
                max = x - 1;
            }
        }

        // When nothing matches, min ends one past max; e.g. f(n)=2n, target 5 on [0,10] probes 5,
        // 2, 3 and returns (3, 6). If target exceeds every value, the position is max+1 and f is not
        // called there: the value is null.
        return new Pair<>(min, min > last ? null : f(min));
    }
}
