/*
 * Keeps distinct elements in an ArrayList sorted by CompareUtils.comparatorWithNulls, so
 * membership is decided by that comparator, not by equals. add, contains and remove each
 * binary-search the list, and add inserts at the found position to keep the order. The bulk
 * operations repeat these single-element calls, and iteration and toArray follow the sorted order.
 */
package com.welvitro.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * A Comparator-driven Set class using a sorted ArrayList and binary search.
 *
 * See the Set interface documentation concerning the details
 * of the behaviour of valid arguments for each operation.
 */
public final class SetByCompare implements Set, Collection, Cloneable {

	private ArrayList list;

	public SetByCompare() {
		list = new ArrayList();
	}

	public SetByCompare(int capacity) {
		list = new ArrayList(capacity);
	}

	public SetByCompare(SetByCompare c) {
		// The source list is already sorted and without duplicates, so it is copied as is without
		// searching.
		list = new ArrayList(c.list);
	}

	public SetByCompare(Collection c) {
		list = new ArrayList();
		// Each element goes through add, so unsorted input ends up sorted and elements the
		// comparator ranks equal are kept once.
		addAll(c);
	}

	public Object clone() throws CloneNotSupportedException {
		SetByCompare set = (SetByCompare)super.clone();
		// super.clone shares the list field, so the clone gets its own list copy; the elements
		// themselves stay shared.
		set.list = (ArrayList)set.list.clone();
		return set;
	}

	public SetByCompare copy() {
		try { return (SetByCompare)clone(); }
		catch(CloneNotSupportedException e) { return null; }
	}

	public String toString() {
		return list.toString();
	}

	public int size() {
		return list.size();
	}

	public void clear() {
		list.clear();
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public Object[] toArray() {
		return list.toArray();
	}

	public boolean add(Object element) {
		int pos = Collections.binarySearch(list, element, CompareUtils.comparatorWithNulls);
		if(pos < 0) {
			// A miss returns -(insertion point)-1, so ~pos gives the insertion point, e.g. list
			// [1,3] and adding 2 gives pos -2, ~pos 1 and [1,2,3].
			list.add(~pos, element);
			return true;
		}
		else
			return false;
	}

	public boolean contains(Object element) {
		return Collections.binarySearch(list, element, CompareUtils.comparatorWithNulls) >= 0;
	}

	public boolean remove(Object element) {
		int pos = Collections.binarySearch(list, element, CompareUtils.comparatorWithNulls);
		if(pos >= 0) {
		list.remove(pos);
			return true;
		}
		else
			return false;
	}

	public boolean addAll(Collection elements) {
		boolean result = false;
		Iterator iter = elements.iterator();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if(add(obj))
				result = true;
		}
		return result;
	}

	public boolean containsAll(Collection elements) {
		Iterator iter = elements.iterator();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if(!contains(obj))
				return false;
		}
		return true;
	}

	public boolean removeAll(Collection elements) {
		boolean result = false;
		Iterator iter = elements.iterator();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if(remove(obj))
				result = true;
		}
		return result;
	}

	public boolean retainAll(Collection elements) {
		// Copies this set, drops from the copy everything to keep, then removes what is left; the
		// result is true only if something was deleted.
		Set toDelete = new SetByCompare(this);
		toDelete.removeAll(elements);
		return removeAll(toDelete);
	}

	public Iterator iterator() {
		return list.iterator();
	}

	public Object[] toArray(Object[] array) {
		return list.toArray(array);
	}

}
