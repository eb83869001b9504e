/*
 * onCreate stores the application in a static field and reads the package's versionName into
 * sGameVersion, so both are null until the application has been created.
 */
package game;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * Keeps the application for code without an activity at hand, and the version the game reads.
 */
public class GameApplication extends Application {
    private static GameApplication sInstance;
    public static String sGameVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        try {
            sGameVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure sGameVersion stays null.
            e.printStackTrace();
        }
    }

    public static GameApplication getInstance() {
        return sInstance;
    }
}
