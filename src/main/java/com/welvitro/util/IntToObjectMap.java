package com.welvitro.util;

import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Hybrid of Map and BitSet
 * 
 * An IntToObjectMap object consists of a BitSet and a HashMap.
 * The BitSet is used as an index to the HashMap so that
 * object key validation can be done more quickly than
 * by using just the HashMap itself.
 *
 * Operations of putAll(IntToObjectMap), keys(), and copy() are supported.
 */
public final class IntToObjectMap implements Map {

	private BitSet bitmap;
	private HashMap innerMap;

	public IntToObjectMap() {
		bitmap = new BitSet();
		innerMap = new HashMap();
	}

	private IntToObjectMap(BitSet bitmap, HashMap innerMap) {
		this.bitmap = bitmap;
		this.innerMap = innerMap;
	}

	public IntToObjectMap copy() {
		return new IntToObjectMap((BitSet)bitmap.clone(), (HashMap)innerMap.clone());
	}

	public int size() {
		return innerMap.size();
	}

	public void clear() {
		innerMap.clear();
		bitmap.clear();
	}

	public boolean isEmpty() {
		return innerMap.isEmpty();
	}

	public boolean containsKey(Object key) {
		return bitmap.get(((Number)key).intValue());
	}

	public boolean containsKey(int key) {
		return bitmap.get(key);
	}

	public boolean containsValue(Object value) {
		return innerMap.containsValue(value);
	}

	public Collection values() {
		return innerMap.values();
	}

	public void putAll(Map t) {
		Iterator iter = t.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry element = (Map.Entry)iter.next();
			put(element.getKey(), element.getValue());
		}
	}

	public void putAll(IntToObjectMap t) {
		bitmap.or(t.bitmap);
		innerMap.putAll(t.innerMap);
	}

	public Set entrySet() {
		return innerMap.entrySet();
	}

	public Set keySet() {
		return innerMap.keySet();
	}

	public BitSet keys() {
		return bitmap;
	}

	public Object get(Object key) {
		return innerMap.get(key);
	}

	public Object get(int key) {
		if(containsKey(key))
			return innerMap.get(new Integer(key));
		else
			return null;
	}

	public Object remove(Object key) {
		bitmap.clear(((Number)key).intValue());
		return innerMap.remove(key);
	}

	public Object remove(int key) {
		bitmap.clear(key);
		return innerMap.remove(new Integer(key));
	}

	public Object put(Object key, Object value) {
		bitmap.set(((Number)key).intValue());
		return innerMap.put(key, value);
	}

	public Object put(int key, Object value) {
		bitmap.set(key);
		return innerMap.put(new Integer(key), value);
	}
}
