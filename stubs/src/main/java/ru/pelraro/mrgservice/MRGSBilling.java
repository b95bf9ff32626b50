/*
 * One shared instance; buyItem reports purchaseFail to the delegate if one is set, and otherwise
 * only logs.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

/**
 * Stand-in for the MRGS SDK (not served): billing. No store is reached, so every purchase answers
 * unpaid; a closed payment is written to the log.
 */
public class MRGSBilling
{
    private static final String TAG = "MRGSBilling";
    private static final MRGSBilling instance = new MRGSBilling();
    private MRGSBillingDelegate delegate;

    public static MRGSBilling instance()
    {
        return instance;
    }

    public void setDelegate(MRGSBillingDelegate delegate)
    {
        this.delegate = delegate;
        Log.i(TAG, "delegate " + delegate);
    }

    public void buyItem(String sku)
    {
        Log.i(TAG, "buyItem " + sku + ": unpaid");
        if (delegate != null)
            delegate.purchaseFail(this, new MRGSPurchaseItem(sku), sku);
    }

    public void closePayment(MRGSPurchaseItem item)
    {
        Log.i(TAG, "closePayment " + item.toJSON());
    }
}
