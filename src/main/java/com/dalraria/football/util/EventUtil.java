/*
 * Each public method builds a string map for one event name and hands it to send. send wraps the
 * map in a CommonEvent, serializes it with Gson and passes the JSON to JSBridge.trace.
 */
package com.dalraria.football.util;

import com.dalraria.football.data.CommonEvent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import game.JSBridge;

/**
 * 统计事件, 和 MainActivity 的 TA 事件一样通过 JSBridge.trace 发出
 */
public class EventUtil {
    public static void onRegister(String method, String uid) {
        // HashMap keeps no order, so the key order inside eventData may differ from the put order.
        Map<String, String> map = new HashMap<>();
        map.put("method", method);
        map.put("uid", uid);
        send("register", map);
    }

    public static void onLogin(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        send("login", map);
    }

    public static void onFinishPay(String orderId, String receipt, String productId, String amount) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        // amount is passed as a string, not a number.
        map.put("receipt", receipt);
        map.put("product_id", productId);
        map.put("amount", amount);
        send("finish_pay", map);
    }

    private static void send(String eventName, Map<String, String> data) {
        CommonEvent event = new CommonEvent();
        event.setEventName(eventName);
        event.setEventData(data);
        JSBridge.trace(new Gson().toJson(event));
    }
}
