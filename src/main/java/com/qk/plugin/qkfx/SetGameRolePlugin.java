/*
 * Stops play when the account is flagged to stop role creation and the reported role was created
 * after the stop time. It expects objects[0] to be an Activity and objects[1] a GameRoleInfo. It
 * parses both times as integers, compares them, and shows AlertDialog on the UI thread if the role
 * is newer. Any cast or parse failure is caught and logged.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.util.Log;

import com.xiaowanziuc.User;
import com.xiaowanziuc.entity.GameRoleInfo;
import com.xiaowanziuc.entity.UserInfo;
import com.xiaowanziuc.plugin.IPlugin;

public class SetGameRolePlugin implements IPlugin {
    private AlertDialog dialog = null;
    private GameRoleInfo roleInfo = null;
    private Activity activity = null;
    private UserInfo userInfo = null;

    @Override
    public void callPlugin(Object... objects) {
        Log.d(Manager.TAG, "call SetGameRolePlugin");

        userInfo = User.getInstance().getUserInfo();
        try {
            // Once a dialog has been created, later calls take the else branch and only log.
            if (userInfo != null && userInfo.isStopCreateRole() && dialog == null) {
                activity = (Activity) objects[0];
                roleInfo = (GameRoleInfo) objects[1];
                if (activity!= null && roleInfo != null && roleInfo.getGameRoleID() != null && roleInfo.getRoleCreateTime() != null && !roleInfo.getRoleCreateTime().equals("")) {
                    long crtime = Integer.parseInt(roleInfo.getRoleCreateTime());
                    long stopCreateTime = Integer.parseInt(userInfo.getStopCreateTime());
                    Log.d(Manager.TAG, "禁止时间   stopCreateTime： " + stopCreateTime + "  创角时间： " + crtime);
                    // Strictly later only: a stop time of 1000 with a creation time of 1001 shows
                    // the dialog, while 1000 and 1000 does not.
                    if (crtime > stopCreateTime) {
                        // 弹窗
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog  = new AlertDialog(activity);
                                dialog.show();
                            }
                        });
                    }
                } else {
                    Log.d(Manager.TAG, "无法获取到roleInfo中的数据");
                }
            } else {
                Log.e(Manager.TAG, "erro ");
            }
        } catch (Exception e) {
            Log.d(Manager.TAG, "解析createTime失败");
            e.printStackTrace();
        }


    }

}
