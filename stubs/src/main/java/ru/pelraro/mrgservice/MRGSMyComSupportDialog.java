/*
 * Declares only a listener interface.
 */
package ru.pelraro.mrgservice;

/**
 * Stand-in for the MRGS SDK (not served): the support dialog callbacks.
 */
public class MRGSMyComSupportDialog
{
    public interface MyComListener
    {
        void onMyComSupportClose();

        boolean onMyComSupportError(Exception exception);
    }
}
