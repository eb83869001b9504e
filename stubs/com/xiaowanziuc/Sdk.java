/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: init loads the plugins the manifest names; the lifecycle calls do nothing. */
package com.xiaowanziuc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaowanziuc.plugin.IPluginInit;
import com.xiaowanziuc.plugin.PluginManager;

public class Sdk {
    private static final Sdk sInstance = new Sdk();

    public static Sdk getInstance() {
        return sInstance;
    }

    /** Registers each plugin entry class named by a meta-data entry of value "plugin", then reports success. */
    public void init(Activity activity, String productCode, String productKey) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    if ("plugin".equals(metaData.get(key))) {
                        ((IPluginInit) Class.forName(key).newInstance()).registerPlugins(PluginManager.getInstance());
                    }
                }
            }
        } catch (Exception e) {
            Platform.getInstance().getInitNotifier().onFailed("-1", e.toString());
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().getInitNotifier().onSuccess();
            }
        });
    }

    public void exit(Activity activity) {
        Platform.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
