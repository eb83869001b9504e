/*
 * Handles the bodies NetworkUtil.sendWxAPI posts by parsing msg.obj as JSON and branching on
 * msg.what. A what of 1 forwards access_token and openid to MainActivity.getUserInfo. A what of 4
 * stores the profile in the "game" preferences and, unless JSBridge.sIsBindWechat is set, also
 * records it as the login account and calls the script. Other what values are parsed and then
 * ignored.
 */
package com.dalraria.football.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalraria.football.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import game.JSBridge;
import game.MainActivity;
import layaair.game.browser.ConchJNI;

/**
 * 处理微信接口的返回: 1 access token, 4 用户信息
 */
public class NetworkHandler extends Handler {
    private MainActivity mActivity;

    public NetworkHandler(MainActivity activity) {
        // Bound to the main looper, so handleMessage runs on the UI thread even though sendWxAPI
        // posts from its own worker thread.
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            JSONObject json = new JSONObject((String) msg.obj);
            if (msg.what == 1) {
                // getString throws when either key is absent, as in an error reply, so nothing
                // more is requested and only the log line below results.
                mActivity.getUserInfo(json.getString("access_token"), json.getString("openid"));
            } else if (msg.what == 4) {
                String unionId = json.optString("unionid");
                SharedPreferences.Editor editor = mActivity.getSharedPreferences("game", Context.MODE_PRIVATE).edit();
                editor.putString("name", json.optString("nickname"));
                editor.putString("avatar", json.optString("headimgurl"));
                // sex falls back to "0" when absent; the other optString calls fall back to an
                // empty string.
                editor.putString("sex", json.optString("sex", "0"));
                editor.putString("wx_openid", json.optString("openid"));
                editor.putString("wx_unionid", unionId);
                editor.putInt("updateInfo", 1);
                if (!JSBridge.sIsBindWechat) {
                    editor.putString("loginType", "1");
                    editor.putString("account", unionId);
                }
                // commit writes synchronously, so the values are stored before the script call
                // below.
                editor.commit();
                // Only a login, not a binding, sets loginType and account and triggers the script;
                // a binding just refreshes the profile fields.
                if (!JSBridge.sIsBindWechat) {
                    ConchJNI.RunJS("natvieCallJs('check','0')");
                }
            }
        } catch (JSONException e) {
            CommonUtil.showLog("bad response, " + e.getMessage());
        }
    }
}
