/*
 * Looks up the vibrator service once in the constructor; doVibrate runs it once for the given
 * number of milliseconds.
 */
package com.dalraria.football.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {
    private Vibrator mVibrator;

    public VibrateUtil(Context context) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void doVibrate(long milliseconds) {
        mVibrator.vibrate(milliseconds);
    }
}
