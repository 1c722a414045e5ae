package com.obsano.learnspanish;

import android.content.res.Resources;

/**
 * Resources.getSystem() needs no Context and gives the whole display's width.
 */
public class DisplayMetricsHandler {

    /** The screen width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
