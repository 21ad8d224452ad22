package com.fenleria.jesuslive;

/**
 * Static state shared by all activities, so it outlives any one screen.
 */
public class Utils {
    // milliseconds until the next interstitial may show
    public static long interstitialDelayMillis = 30000;
    // set when that delay has passed: back may show an interstitial
    public static boolean isSecond = false;
}
