package com.welvitro.collections;

import com.welvitro.annotations.NotThreadSafe;

import java.util.Iterator;

/**
 * A utility class for combining two iterables into a single iterable over a set of 2-tuples.
 *
 * This is equivalent to Haskell's Prelude.zip.
 *
 * This class is not thread-safe.
 */
@NotThreadSafe
public class Zip {

    public static <A,B> Iterable<Pair<A, B>> iterable(
            final Iterable<A> aItems, final Iterable<B> bItems) {
        return new Iterable<Pair<A,B>>() {
            public Iterator<Pair<A, B>> iterator() {
                return Zip.iterator(aItems, bItems);
            }
        };
    }
    
    public static <A,B> Iterator<Pair<A, B>> iterator(
            Iterable<A> aItems, Iterable<B> bItems) {
        return new ZipIterator<A, B>(aItems, bItems);
    }
    
    private static class ZipIterator<A,B> implements Iterator<Pair<A,B>> {
        private ZipIterator(Iterable<A> aItems, Iterable<B> bItems) {
            aIterator = aItems.iterator();
            bIterator = bItems.iterator();
        }

        public boolean hasNext() {
            return aIterator.hasNext() && bIterator.hasNext();
        }

        public Pair<A, B> next() {
            return Pair.of(aIterator.next(), bIterator.next());
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        private Iterator<A> aIterator;
        private Iterator<B> bIterator;
    }
}
