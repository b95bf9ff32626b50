/*
 * MRGSBilling here calls only purchaseFail.
 */
package ru.pelraro.mrgservice;

import java.util.ArrayList;

/**
 * Stand-in for the MRGS SDK (not served): the billing callbacks.
 */
public interface MRGSBillingDelegate
{
    void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> products);

    void purchaseFail(MRGSBilling billing, MRGSPurchaseItem purchase, String item);

    void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem purchase, String advert);
}
