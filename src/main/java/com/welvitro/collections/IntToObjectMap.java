/*
 * Implements a Map whose keys are ints by storing every entry in a HashMap and also setting the
 * key's bit in a BitSet, so int-key membership tests read the BitSet instead of hashing. Every put
 * and remove updates both structures, with the bit changed before the HashMap call. The int
 * overloads box keys to Integer, so they reach the same HashMap entries as Integer keys passed
 * through the Object overloads.
 */
package com.welvitro.collections;

import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Specialised Map for which the keys are ints, and the values are Objects.
 *
 * Implementation: keeps copies of the keys around in a separate structure, a BitSet, which answers key lookups.
 * The HashMap logic is delegated to an inner HashMap.  This allows the Map API to be implemented fully.
 */
public final class IntToObjectMap implements Map
{
    /**
     * Holds one set bit per key present; BitSet rejects negative indexes, so a negative key throws
     * here before the HashMap is touched.
     */
    private BitSet bitmap;
    private HashMap innerMap;

    public IntToObjectMap()
    {
        bitmap = new BitSet();
        innerMap = new HashMap();
    }


    private IntToObjectMap(BitSet bitmap, HashMap innerMap)
    {
        this.bitmap = bitmap;
        this.innerMap = innerMap;
    }


    /**
     * Both structures are cloned, so the copy has its own BitSet and HashMap while the stored
     * values are shared with this map.
     */
    public IntToObjectMap copy()
    {
        return new IntToObjectMap((BitSet)bitmap.clone(), (HashMap)innerMap.clone());
    }

    public int size()
    {
        return innerMap.size();
    }

    public void clear()
    {
        innerMap.clear();
        bitmap.clear();
    }

    public boolean isEmpty()
    {
        return innerMap.isEmpty();
    }

    /**
     * Keys must be Numbers; any other type throws ClassCastException.
     */
    public boolean containsKey(Object key)
    {
        return bitmap.get(((Number)key).intValue());
    }

    public boolean containsKey(int key)
    {
        return bitmap.get(key);
    }

    public boolean containsValue(Object value)
    {
        return innerMap.containsValue(value);
    }

    public Collection values()
    {
        return innerMap.values();
    }

    public void putAll(Map t)
    {
        for (Iterator iter = t.entrySet().iterator(); iter.hasNext();) {
            Map.Entry element = (Map.Entry) iter.next();
            put(element.getKey(), element.getValue());
        }
    }

    /**
     * ORing the bitmaps merges the key sets in one pass, matching the effect of putAll on the
     * inner maps.
     */
    public void putAll(IntToObjectMap t)
    {
        bitmap.or(t.bitmap);
        innerMap.putAll(t.innerMap);
    }

    public Set entrySet()
    {
        return innerMap.entrySet();
    }

    public Set keySet()
    {
        return innerMap.keySet();
    }

    /**
     * Returns this map's own BitSet, so changes made through it change what containsKey reports.
     */
    public BitSet keys()
    {
        return bitmap;
    }

    public Object get(Object key)
    {
        return innerMap.get(key);
    }

    public Object get(int key)
    {
        if (containsKey(key)) {
            return innerMap.get(key);
        } else {
            return null;
        }
    }

    public Object remove(Object key)
    {
        bitmap.clear(((Number) key).intValue());
        return innerMap.remove(key);
    }

    public Object remove(int key)
    {
        bitmap.clear(key);
        return innerMap.remove(Integer.valueOf(key));
    }

    public Object put(Object key, Object value)
    {
        bitmap.set(((Number) key).intValue());
        return innerMap.put(key, value);
    }

    public Object put(int key, Object value)
    {
        bitmap.set(key);
        return innerMap.put(key, value);
    }
}
