/*
 * The enum declares no constants, so no AdvertisingType value exists.
 */
package ru.pelraro.mrgservice;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.List;

/**
 * Stand-in for the MRGS SDK (not served): the advertising callbacks. No ads are shown here.
 */
public class MRGSAdvertising
{
    public enum AdvertisingType
    {
    }

    public interface LoadDelegate
    {
        void onLoadComplete(AdvertisingType aType, boolean loaded, List<NativeAppwallBanner> banner);

        void onViewComplete(AdvertisingType aType);

        void onNoAd(AdvertisingType aType);

        void onVideoComplete(AdvertisingType aType);
    }
}
