/*
 * Wraps one int result, set in createData and only read through getResult afterwards.
 */
package com.dalraria.football.event;

/**
 * 微信支付结果: 0 成功, -1 错误, -2 取消
 */
public class WxPayEvent {
    private int mResult;

    public static WxPayEvent createData(int result) {
        WxPayEvent event = new WxPayEvent();
        event.mResult = result;
        return event;
    }

    public int getResult() {
        return mResult;
    }
}
