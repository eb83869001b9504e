/* Stand-in for the channel SDK's splash (com.xiaowanziuc), which no registry serves: a full-screen colour, then onSplashStop(). */
package com.xiaowanziuc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class GameSplashActivity extends Activity {
    private static final long SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_TIME);
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
