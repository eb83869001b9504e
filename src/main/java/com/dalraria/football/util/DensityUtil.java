/*
 * Reads the system display metrics rather than an activity's, so it needs no Context.
 */
package com.dalraria.football.util;

import android.content.res.Resources;

public class DensityUtil {
    /**
     * 屏幕宽度(像素)
     */
    public static int getWindowWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
