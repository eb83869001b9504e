/* Stand-in for the NGA ad SDK (cn.sirius.nga), which no registry serves. */
package cn.sirius.nga;

public class NGASDKFactory {
    private static final NGASDK sSdk = new NGASDK();

    public static NGASDK getNGASDK() {
        return sSdk;
    }
}
