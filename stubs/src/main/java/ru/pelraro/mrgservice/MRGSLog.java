package ru.pelraro.mrgservice;

import android.util.Log;

/**
 * Stand-in for the MRGS SDK (not served): its log, written to android.util.Log.
 */
public class MRGSLog
{
    /**
     * Logs at verbose level.
     */
    public static void vp(String message)
    {
        Log.v("MRGSLog", message);
    }
}
