/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: the signed-in user as the SDK's server describes it. */
package com.xiaowanziuc.entity;

public class UserInfo {
    private String mUID;
    private boolean mStopCreateRole;
    private String mStopCreateTime;

    public UserInfo(String uid) {
        mUID = uid;
    }

    public String getUID() {
        return mUID;
    }

    public boolean isStopCreateRole() {
        return mStopCreateRole;
    }

    public String getStopCreateTime() {
        return mStopCreateTime;
    }

    /** What the server says of this account: no new roles after the given time (seconds). */
    public void setStopCreateRole(boolean stopCreateRole, String stopCreateTime) {
        mStopCreateRole = stopCreateRole;
        mStopCreateTime = stopCreateTime;
    }
}
