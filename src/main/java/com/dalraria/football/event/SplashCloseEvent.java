/*
 * Carries no data; its type alone is the signal, and createData just makes a new instance.
 */
package com.dalraria.football.event;

/**
 * 游戏通知关闭启动页
 */
public class SplashCloseEvent {
    public static SplashCloseEvent createData() {
        return new SplashCloseEvent();
    }
}
