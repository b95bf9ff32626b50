package ru.pelraro.mrgservice.advertising;

/**
 * Stand-in for the MRGS SDK (not served): the advert callbacks. No adverts are shown here.
 */
public class MRGSAdvert
{
    public interface LoadDelegate
    {
        void onAdvertisingLoaded();

        void onAdvertisingLoadingError();
    }

    public interface ShowDelegate
    {
        void onAdvertisingFinished();
    }
}
