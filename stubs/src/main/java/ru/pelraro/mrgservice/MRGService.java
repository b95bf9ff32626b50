package ru.pelraro.mrgservice;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the MRGS SDK (not served): the service. No MRGS server is reached; it writes to the
 * log what it would send.
 */
public class MRGService
{
    private static final String TAG = "MRGService";
    private static MRGService instance;

    public static void service(Activity activity, MRGSServerData.MRGSServerDataDelegate delegate, String appId, String appKey)
    {
        instance = new MRGService();
        Log.i(TAG, "service appId=" + appId + " appKey=" + appKey + " activity=" + activity + " delegate=" + delegate);
    }

    public static MRGService instance()
    {
        return instance;
    }

    public void onStart(Activity activity)
    {
        Log.i(TAG, "onStart activity=" + activity);
    }

    public void onStop(Activity activity)
    {
        Log.i(TAG, "onStop activity=" + activity);
    }
}
