package com.fenleria.jesuslive;

public class Utils {
    // milliseconds until the next interstitial may show
    public static long l_s = 30000;
    // set when l_s has passed: back may show an interstitial
    public static boolean isSecond = false;
}
