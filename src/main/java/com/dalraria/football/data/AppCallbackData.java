/*
 * Immutable result sent back to the game, made only through createData; the two-argument form
 * passes null for data, so a caller with no payload still gets a complete object.
 */
package com.dalraria.football.data;

/**
 * 回调给游戏的数据, 如 video 的结果
 */
public class AppCallbackData {
    private String code;
    private String type;
    private String data;

    public static AppCallbackData createData(String code, String type) {
        return createData(code, type, null);
    }

    public static AppCallbackData createData(String code, String type, String data) {
        AppCallbackData callbackData = new AppCallbackData();
        callbackData.code = code;
        callbackData.type = type;
        callbackData.data = data;
        return callbackData;
    }
}
