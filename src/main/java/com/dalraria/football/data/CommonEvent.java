/*
 * Event name plus string map, filled through the setters and serialized by EventUtil with Gson,
 * which reads the private fields directly.
 */
package com.dalraria.football.data;

import java.util.Map;

/**
 * 统计事件
 */
public class CommonEvent {
    private String eventName;
    private Map<String, String> eventData;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventData(Map<String, String> eventData) {
        this.eventData = eventData;
    }
}
