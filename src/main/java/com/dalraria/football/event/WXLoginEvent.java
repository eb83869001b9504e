/*
 * Result and code are set once in createData and only read afterwards through the getters, so an
 * event never changes after it is made.
 */
package com.dalraria.football.event;

/**
 * 微信登录结果, result 为 1 时 code 可用
 */
public class WXLoginEvent {
    private int mResult;
    private String mCode;

    public static WXLoginEvent createData(int result, String code) {
        WXLoginEvent event = new WXLoginEvent();
        event.mResult = result;
        event.mCode = code;
        return event;
    }

    public int getResult() {
        return mResult;
    }

    public String getCode() {
        return mCode;
    }
}
