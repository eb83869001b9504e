/* Stand-in for the NGA ad SDK (cn.sirius.nga), which no registry serves. */
package cn.sirius.nga.properties;

public interface NGAVideoListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onCompletedAd();

    void onErrorAd(int code, String message);
}
