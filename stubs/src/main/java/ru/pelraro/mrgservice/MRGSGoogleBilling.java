/*
 * One shared instance; sendPaymentInfo only logs both arguments.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

/**
 * Stand-in for the MRGS SDK (not served): Google billing reports. No MRGS server is reached; it
 * writes to the log what it would send.
 */
public class MRGSGoogleBilling
{
    private static final MRGSGoogleBilling instance = new MRGSGoogleBilling();

    public static MRGSGoogleBilling instance()
    {
        return instance;
    }

    public void sendPaymentInfo(String purchaseData, String signature)
    {
        Log.i("MRGSGoogleBilling", "sendPaymentInfo data=" + purchaseData + " signature=" + signature);
    }
}
