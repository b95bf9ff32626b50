/*
 * addObject returns the map for chaining.
 */
package ru.pelraro.mrgservice;

import java.util.HashMap;

/**
 * Stand-in for the MRGS SDK (not served): its map type.
 */
public class MRGSMap extends HashMap<Object, Object>
{
    public MRGSMap addObject(Object key, Object value)
    {
        put(key, value);
        return this;
    }

    public Object objectForKey(Object key)
    {
        return get(key);
    }
}
