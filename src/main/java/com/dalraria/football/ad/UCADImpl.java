/*
 * Implements the rewarded-video steps on the NGA SDK. init starts the SDK with the app id. load
 * builds NGAVideoProperties whose listener turns SDK events into iAdListener calls and stores the
 * ready controller in mController. isADReady and show both depend on mController, which is set on
 * onReadyAd and cleared on onCloseAd, so each loaded ad is shown at most once. exit destroys any
 * controller still held.
 */
package com.dalraria.football.ad;

import android.app.Activity;
import android.content.Context;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.dalraria.football.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class UCADImpl extends ADAdapter {
    private NGAVideoController mController;

    public UCADImpl(Activity activity) {
        super(activity);
    }

    @Override
    String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    String getRewardVideoId() {
        return "YOUR_REWARD_VIDEO_ID";
    }

    @Override
    void createRewardVideoAd() {

    }

    @Override
    void load(boolean isPreLoad) {
        NGAVideoProperties properties = new NGAVideoProperties(activityContext, getAppId(), getRewardVideoId());
        properties.setListener(new NGAVideoListener() {
            // Belongs to this load's listener only, so every new load starts with it false.
            private boolean mIsShowing;

            @Override
            public void onRequestAd() {
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                // The new controller replaces any earlier one. onAdLoadSuccess may then play it at
                // once if autoplay is set.
                mController = (NGAVideoController) controller;
                iAdListener.onAdLoadSuccess();
            }

            @Override
            public void onShowAd() {
                mIsShowing = true;
                iAdListener.onVideoPlayStart();
            }

            @Override
            public void onClickAd() {

            }

            @Override
            public void onCloseAd() {
                CommonUtil.showLog("on close ad");
                iAdListener.onVideoClose();
                // Cleared after the close callback has already started the next preload, so
                // isADReady stays false until that preload's onReadyAd stores a new controller.
                mController = null;
            }

            @Override
            public void onCompletedAd() {
                CommonUtil.showLog("on complete ad");

                // Completion is treated as the reward point: it sets state 1, so the later close
                // sends the reward result.
                iAdListener.onReward();
            }

            @Override
            public void onErrorAd(int errorCode, String errorMsg) {
                // An error after onShowAd is a playback error and goes to the game; any other goes
                // to the load-failure path, which clears rewardedAd and toasts for user loads.
                if (mIsShowing) {
                    iAdListener.onVideoPlayError(errorCode, errorMsg);
                } else {
                    iAdListener.onAdLoadFail(errorCode, errorMsg);
                }
            }
        });

        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    @Override
    boolean isADReady() {
        // Ready only when a controller exists and the SDK reports a cached ad.
        return mController != null && mController.hasCacheAd();
    }

    @Override
    void show() {
        if (mController != null) {
            mController.showAd();
        }
    }

    @Override
    public void init(Context application) {
        CommonUtil.showLog("init call");
        NGASDK sdk = NGASDKFactory.getNGASDK();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", getAppId());
        // Initialises with the Activity passed to the constructor rather than the application
        // argument. Success or failure is only logged.
        sdk.init(activityContext, params, new NGASDK.InitCallback() {
            @Override
            public void success() {
                CommonUtil.showLog("init success.");
            }

            @Override
            public void fail(Throwable throwable) {
                CommonUtil.showLog("init fail, msg=" + throwable.getMessage());
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        if (mController != null) {
            mController.destroyAd();
        }
    }
}
