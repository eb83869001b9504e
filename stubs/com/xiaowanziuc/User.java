/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: guest sign-in and role reports. */
package com.xiaowanziuc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.xiaowanziuc.entity.GameRoleInfo;
import com.xiaowanziuc.entity.UserInfo;
import com.xiaowanziuc.plugin.PluginManager;
import com.xiaowanziuc.plugin.PluginNode;

import java.util.UUID;

public class User {
    private static final User sInstance = new User();
    private UserInfo mUserInfo;

    public static User getInstance() {
        return sInstance;
    }

    /** Signs in a guest; the uid is kept across launches. */
    public void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("xiaowanziuc_sdk", Context.MODE_PRIVATE);
        String uid = sp.getString("guest_uid", "");
        if (uid.isEmpty()) {
            uid = String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0xFFFFF));
            sp.edit().putString("guest_uid", uid).commit();
        }
        mUserInfo = new UserInfo(uid);
        Platform.getInstance().getLoginNotifier().onSuccess(mUserInfo);
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        PluginManager.getInstance().callPlugin(PluginNode.SET_GAME_ROLE, activity, roleInfo);
    }
}
