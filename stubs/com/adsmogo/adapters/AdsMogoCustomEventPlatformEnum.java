package com.adsmogo.adapters;

/**
 * Stand-in for the AdsMogo SDK's list of custom ad platforms: only the type is needed (the app's
 * listener answers null for every platform), and this stand-in has no custom platforms.
 */
public enum AdsMogoCustomEventPlatformEnum {
}
