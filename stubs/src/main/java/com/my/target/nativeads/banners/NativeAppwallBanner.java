package com.my.target.nativeads.banners;

/**
 * Stand-in for the myTarget ads banner type, which MRGSMediator only names in a callback.
 */
public class NativeAppwallBanner
{
}
