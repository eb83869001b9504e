/*
 * When the splash ends, starts MainActivity and finishes itself, so back navigation skips the
 * splash; the splash background is white.
 */
package game;

import android.content.Intent;
import android.graphics.Color;

import com.xiaowanziuc.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
