/*
 * Static helpers shared across the app: debug logs tagged "game" and prefixed with the caller,
 * string preferences that default to "", a lowercase hex MD5, and package checks for an installed
 * app and for this build's package suffix.
 */
package com.dalraria.football.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {
    private static final String TAG = "game";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * 打印日志, 前面带上调用者的类名和方法名
     */
    public static void showLog(String msg) {
        // Index 0 is showLog itself, where the Throwable is made, so index 1 is its caller. An
        // anonymous class keeps its $ suffix, so NetworkUtil's worker logs as "NetworkUtil$1.run:
        // ...".
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        Log.d(TAG, className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName() + ": " + msg);
    }

    public static String getSPStringValue(Context context, String file, String key) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // A missing key gives "" rather than null, so callers test with isEmpty.
        return sp.getString(key, "");
    }

    public static void setSPStringValue(Context context, String file, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF turns the signed byte into 0..255, so byte -1 prints as "ff"; the 16
                // digest bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 must exist on every Java platform, so the checked exceptions are
            // wrapped as unchecked and callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isQQInstalled(Context context) {
        try {
            // Only NameNotFoundException, thrown when the package is absent, yields false.
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * vivo渠道包名以 .vivo 结尾
     */
    public static boolean isVivoChannel(Context context) {
        return context.getPackageName().endsWith(".vivo");
    }
}
