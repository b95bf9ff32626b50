/*
 * Logs the built JSON under its tag.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

/**
 * Stand-in for the MRGS SDK (not served): the sending queue. No MRGS server is reached; it writes
 * to the log what it would send.
 */
public class MRGSTransferManager
{
    public static void addToSendingBuffer(MRGSRequest.BankCheckReceipt request)
    {
        Log.i("MRGSTransferManager", request.build());
    }
}
