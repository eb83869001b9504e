/*
 * Contract for an ad provider: SDK setup, loading and playing rewarded videos, and cleanup on
 * exit.
 */
package com.dalraria.football.ad;

import android.app.Activity;
import android.content.Context;

public interface IAD {
    /**
     * 初始化sdk
     */
    void init(Context application);

    /**
     * 加载激励视频, 这里传递一个boolean类型参数, 是为了区分预加载还是主动加载
     */
    void loadRewardVideo(boolean isPreLoad);

    /**
     * 播放激励视频
     */
    void showRewardVideo();

    void exit(Activity activity);
}
