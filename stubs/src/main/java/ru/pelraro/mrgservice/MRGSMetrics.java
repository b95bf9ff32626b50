/*
 * Logs the four arguments in order.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

/**
 * Stand-in for the MRGS SDK (not served): metrics. No MRGS server is reached; it writes to the log
 * what it would send.
 */
public class MRGSMetrics
{
    public static void addMetric(int metricId, int value, int level, int objectId)
    {
        Log.i("MRGSMetrics", "addMetric " + metricId + " " + value + " " + level + " " + objectId);
    }
}
