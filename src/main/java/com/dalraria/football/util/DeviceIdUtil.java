/*
 * Returns ANDROID_ID when present. Otherwise it returns a random UUID created once and kept under
 * "device_id" in the "game" preferences, so later calls return the same value.
 */
package com.dalraria.football.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtil {
    /**
     * ANDROID_ID, 取不到时用保存在本地的随机id
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String deviceId = CommonUtil.getSPStringValue(context, "game", "device_id");
        // getSPStringValue returns "" when nothing is stored, so empty and missing both lead to a
        // new id.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            CommonUtil.setSPStringValue(context, "game", "device_id", deviceId);
        }
        return deviceId;
    }
}
