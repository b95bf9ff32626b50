/*
 * toJSON holds only the sku.
 */
package ru.pelraro.mrgservice;

/**
 * Stand-in for the MRGS SDK (not served): a store item.
 */
public class MRGSPurchaseItem
{
    private final String sku;

    public MRGSPurchaseItem(String sku)
    {
        this.sku = sku;
    }

    public String toJSON()
    {
        return MRGSJson.stringWithMap(new MRGSMap().addObject("sku", sku));
    }
}
