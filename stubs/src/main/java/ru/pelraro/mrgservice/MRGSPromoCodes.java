/*
 * Declares only a delegate interface.
 */
package ru.pelraro.mrgservice;

/**
 * Stand-in for the MRGS SDK (not served): the promo code callbacks.
 */
public class MRGSPromoCodes
{
    public interface MRGSPromoCodesDelegate
    {
        void createPromoCodeSuccessful(MRGSMap promocode);

        void promoCodeFailed(String errorText);

        void getAllPromoCodesSuccessful(MRGSList promocodes);
    }
}
