/* Stand-in for the NGA ad SDK (cn.sirius.nga), which no registry serves: a loaded video, played blank to its end. */
package cn.sirius.nga.properties;

public class NGAVideoController implements NGAdController {
    private NGAVideoListener mListener;
    private boolean mHasCache = true;

    public NGAVideoController(NGAVideoListener listener) {
        mListener = listener;
    }

    public boolean hasCacheAd() {
        return mHasCache;
    }

    public void showAd() {
        mHasCache = false;
        mListener.onShowAd();
        mListener.onCompletedAd();
        mListener.onCloseAd();
    }

    public void destroyAd() {
        mHasCache = false;
    }
}
