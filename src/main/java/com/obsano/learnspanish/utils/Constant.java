package com.obsano.learnspanish.utils;

/**
 * Interstitial counters, shared by every screen, and how many taps lie between two ads.
 */
public class Constant {
    /**
     * Static, so the counts run on across activities. Tests set them directly.
     */
    public static int adCount = 0;
    public static int adShow = 3;

    public static int adCountItem = 0;
    public static int adShowItem = 3;

    public static int adCountDetail = 0;
    public static int adShowDetail = 5;
}
