/*
 * Payment outcome built only through createData; the two-argument form leaves orderId null, so a
 * result with no order still carries code and payType.
 */
package com.dalraria.football.data;

/**
 * 支付结果, 通过 receipt 回调给游戏
 */
public class WechatPayCallback {
    private int code;
    private String orderId;
    private int payType;

    public static WechatPayCallback createData(int code, String orderId, int payType) {
        WechatPayCallback callback = new WechatPayCallback();
        callback.code = code;
        callback.orderId = orderId;
        callback.payType = payType;
        return callback;
    }

    public static WechatPayCallback createData(int code, int payType) {
        return createData(code, null, payType);
    }
}
