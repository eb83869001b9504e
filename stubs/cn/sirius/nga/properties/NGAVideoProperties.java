/* Stand-in for the NGA ad SDK (cn.sirius.nga), which no registry serves. */
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {
    private NGAVideoListener mListener;

    public NGAVideoProperties(Activity activity, String appId, String posId) {
    }

    public NGAVideoListener getListener() {
        return mListener;
    }

    public void setListener(NGAVideoListener listener) {
        mListener = listener;
    }
}
