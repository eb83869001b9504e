/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: channel facts. */
package com.xiaowanziuc;

public class Extend {
    private static final Extend sInstance = new Extend();
    /** 本地测试渠道 */
    private static final int CHANNEL_TYPE = 1;

    public static Extend getInstance() {
        return sInstance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
