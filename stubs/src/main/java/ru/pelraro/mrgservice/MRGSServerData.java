/*
 * Declares only a delegate interface.
 */
package ru.pelraro.mrgservice;

/**
 * Stand-in for the MRGS SDK (not served): the server-data callbacks.
 */
public class MRGSServerData
{
    public interface MRGSServerDataDelegate
    {
        void loadServerDataDidFinished(MRGSMap data);

        void loadPromoBannersDidFinished(MRGSMap data);
    }
}
