/*
 * Events an ad provider reports back for a rewarded video, from the load result through playback,
 * skip, reward and close, in roughly that order.
 */
package com.dalraria.football.ad;

public interface IADListener {
    /**
     * ad加载成功
     */
    void onAdLoadSuccess();

    /**
     * ad加载失败
     */
    void onAdLoadFail(int errorCode, String errorMsg);

    /**
     * 激励视频播放中
     */
    void onVideoPlayStart();

    /**
     * 激励视频播放出错
     */
    void onVideoPlayError(int errorCode, String errorMsg);

    /**
     * 激励视频跳过
     */
    void onVideoSkip();

    /**
     * 视频播放完毕，可能是验证失败视频播放完毕，验证成功视频播放完毕
     */
    void onVideoClose();

    /**
     * 验证成功，奖励触发
     */
    void onReward();
}
