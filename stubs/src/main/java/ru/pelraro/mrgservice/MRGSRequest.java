/*
 * Each setter stores its value in one MRGSMap and returns the receipt for chaining, so a repeated
 * setter keeps only the last value. setPrice stores a double, and build serializes the map.
 */
package ru.pelraro.mrgservice;

/**
 * Stand-in for the MRGS SDK (not served): a purchase receipt request, built as the JSON it would
 * send. The flag given to the receipt is the server's business, which is not rebuilt.
 */
public class MRGSRequest
{
    public static class BankCheckReceipt
    {
        private final MRGSMap fields = new MRGSMap();

        public BankCheckReceipt(boolean flag)
        {
        }

        public BankCheckReceipt setPrice(double price, String currency)
        {
            fields.addObject("price", price).addObject("currency", currency);
            return this;
        }

        public BankCheckReceipt setTransactionReceipt(String receipt)
        {
            return set("transactionReceipt", receipt);
        }

        public BankCheckReceipt setTransactionId(String transactionId)
        {
            return set("transactionId", transactionId);
        }

        public BankCheckReceipt setBilling(String billing)
        {
            return set("billing", billing);
        }

        public BankCheckReceipt setProductDescription(String description)
        {
            return set("productDescription", description);
        }

        public BankCheckReceipt setProductTitle(String title)
        {
            return set("productTitle", title);
        }

        public BankCheckReceipt setProductSku(String sku)
        {
            return set("productSku", sku);
        }

        public BankCheckReceipt setProductType(String type)
        {
            return set("productType", type);
        }

        public BankCheckReceipt setDeveloperPayload(String payload)
        {
            return set("developerPayload", payload);
        }

        public String build()
        {
            return MRGSJson.stringWithMap(fields);
        }

        private BankCheckReceipt set(String key, String value)
        {
            fields.addObject(key, value);
            return this;
        }
    }
}
