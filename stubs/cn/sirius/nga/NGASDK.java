/* Stand-in for the NGA ad SDK (cn.sirius.nga), which no registry serves: blank rewarded videos, served once init is done. */
package cn.sirius.nga;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public class NGASDK {
    private boolean mInited;

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    public void init(Context context, Map<String, Object> params, InitCallback callback) {
        mInited = true;
        callback.success();
    }

    /** The answer comes later on the main looper, never inside this call. */
    public void loadAd(NGAVideoProperties properties) {
        final NGAVideoListener listener = properties.getListener();
        listener.onRequestAd();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mInited) {
                    listener.onReadyAd(new NGAVideoController(listener));
                } else {
                    listener.onErrorAd(-1, "sdk not init");
                }
            }
        });
    }
}
