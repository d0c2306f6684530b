/*
 * Holds a fixed, non-empty copy of elements and moves a cursor over them, wrapping from the last
 * back to the first. The cursor starts before the first element, so next() must be called before
 * current(). toString joins every element through a Separator built on "," and puts brackets
 * around the current one.
 */
package com.welvitro.util;

/**
 * Implement a circular list that has a current element and can step around and around though the
 * same set of elements.
 *
 * @param <E> the type of element.
 */
public class CircularList<E> {
	public CircularList(E... elements) {
		if (elements.length == 0)
			throw new IllegalArgumentException("Must have at least one element.");
		// Cloning the varargs array means later changes to the caller's array leave this list
		// unchanged.
		this.elements = elements.clone();
	}
	
	/**
	 * @return the current element in the list.
	 */
	public E current() {
		if (index == -1)
			throw new IllegalStateException("Must call next() before current().");
		return elements[index];
	}
	
	/**
	 * @return the next element in the list, wrapping around when the end is reached. 
	 * */
	public E next() {
		// Wraps to 0 past the end: with three elements, successive calls visit indexes 0, 1, 2, 0,
		// 1.
		if (++index >= elements.length)
			index = 0;
		return elements[index];
	}
	
	/**
	 * @return a string representing the current state of the list.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		Separator sep = new Separator(",");
		for (int i = 0; i < elements.length; ++i) {
			builder.append(sep);
			// Before the first next() the index is -1, so no element gets brackets.
			if (i == index)
				builder.append('[');
			builder.append(elements[i]);
			if (i == index)
				builder.append(']');
		}
		return builder.toString();
	}
	
	/** The index of the current element. */
	int index = -1;

	/** The set of elements. */
	E[] elements;
}
