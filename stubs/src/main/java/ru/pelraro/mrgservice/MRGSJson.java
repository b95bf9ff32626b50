package ru.pelraro.mrgservice;

import org.json.JSONObject;

/**
 * Stand-in for the MRGS SDK (not served): JSON text of a map, made by org.json.
 */
public class MRGSJson
{
    /**
     * Builds a new JSONObject on each call.
     */
    public static String stringWithMap(MRGSMap map)
    {
        return new JSONObject(map).toString();
    }
}
