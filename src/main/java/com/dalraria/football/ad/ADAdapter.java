/*
 * Drives a rewarded-video ad through load, show and close for a game in the Laya Conch runtime,
 * and leaves the SDK-specific steps to subclasses. loadRewardVideo records whether the load is a
 * preload and may show a loading dialog, then calls createRewardVideoAd and load. The subclass
 * reports back through iAdListener, which closes the dialog and, for user-requested loads, plays
 * the video once it is ready. The listener tracks playback in mVideoStateTag; when the video
 * closes it starts a new preload and sends a JSON result to the game through natvieCallJs.
 */
package com.dalraria.football.ad;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalraria.football.R;
import com.dalraria.football.data.AppCallbackData;
import com.dalraria.football.util.CommonUtil;
import com.dalraria.football.view.LoadingDialog;

import game.GameApplication;
import game.JSBridge;

import layaair.game.browser.ConchJNI;

public abstract class ADAdapter implements IAD {
    protected boolean isVideoLoading;   // 检测激励视频是否正在load
    protected boolean isAutoPlay;    // 标识是否加载成功后自动播放
    protected Object rewardedAd;        // 激励视频ad
    protected Activity activityContext;
    private LoadingDialog mLoadingDialog;
    private boolean mIsPreLoad;       // 判断是否预加载
    private int mVideoStateTag = -1;  // 播放状态记录,0播放中,1激励已达,2错误,3跳过
    /**
     * Shared callback that subclasses invoke from SDK events. It is the only code that resets
     * isVideoLoading to false and the only code that changes mVideoStateTag.
     */
    protected IADListener iAdListener = new IADListener() {
        @Override
        public void onAdLoadSuccess() {
            CommonUtil.showLog("call");
            isVideoLoading = false;
            if (mDialogOnOff && mLoadingDialog != null) {
                mLoadingDialog.closeDialog();
            }

            // isAutoPlay is true when the load was not a preload, or when showRewardVideo was
            // called while a load was still running, so the video plays as soon as it is ready.
            if (isAutoPlay) {
                showRewardVideo();
            }
        }

        @Override
        public void onAdLoadFail(int errorCode, String errorMsg) {
            CommonUtil.showLog("code=" + errorCode + ", message=" + errorMsg);
            isVideoLoading = false;
            rewardedAd = null;

            if (mDialogOnOff && mLoadingDialog != null) {
                mLoadingDialog.closeDialog();
            }

            // Only user-requested loads show the "no ad" toast; a failed background preload stays
            // silent.
            if (!mIsPreLoad) {
                Toast.makeText(activityContext, "暂无广告", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onVideoPlayStart() {
            mVideoStateTag = 0;
        }

        @Override
        public void onVideoPlayError(int errorCode, String errorMsg) {
            CommonUtil.showLog("code=" + errorCode + ", message=" + errorMsg);
            mVideoStateTag = 2;
            // A playback error is reported to the game at once, without the sShowVideoADType
            // argument that the close results carry.
            ConchJNI.RunJS("natvieCallJs('video','" + new Gson().toJson(AppCallbackData.createData("-1", "5")) + "')");
        }

        @Override
        public void onVideoSkip() {
            CommonUtil.showLog("call");
            mVideoStateTag = 3;
        }

        @Override
        public void onVideoClose() {
            CommonUtil.showLog("call");
            // Closing starts the next preload straight away, which also sets isAutoPlay to false,
            // so that video will not play by itself.
            loadRewardVideo(true);

            // A result is sent only for state 1 (reward reached) or state 3 (skipped); closing in
            // state 0 or 2 sends nothing. Only the reward case resets the tag to -1.
            if (mVideoStateTag == 1) {
                mVideoStateTag = -1;
                // 激励视频已达奖励触发节点，发送奖励
                ConchJNI.RunJS("natvieCallJs('video','" + new Gson().toJson(AppCallbackData.createData("0", "3", JSBridge.sShowVideoADType)) + "')");
            } else if (mVideoStateTag == 3) {
                // 激励视频跳过
                ConchJNI.RunJS("natvieCallJs('video','" + new Gson().toJson(AppCallbackData.createData("0", "4", JSBridge.sShowVideoADType)) + "')");
            }
        }

        @Override
        public void onReward() {
            CommonUtil.showLog("call");
            mVideoStateTag = 1;
        }
    };
    /**
     * True only when the show_load_dialog string resource is "1". The listener above reads it only
     * when it is called, which is after construction.
     */
    private boolean mDialogOnOff = "1".equals(GameApplication.getInstance().getString(R.string.show_load_dialog));

    public ADAdapter(Activity activity) {
        activityContext = activity;
    }

    // 获取广告id
    abstract String getAppId();

    // 获取激励视频广告位id
    abstract String getRewardVideoId();

    // 加载激励视频
    @Override
    public void loadRewardVideo(boolean isPreLoad) {
        // A preload (true) neither shows the dialog nor autoplays, while a user load (false) does
        // both. createRewardVideoAd runs before load on every call.
        mIsPreLoad = isPreLoad;
        isAutoPlay = !isPreLoad;
        isVideoLoading = true;
        if (!isPreLoad && mDialogOnOff) {
            showLoading(activityContext);
        }
        createRewardVideoAd();
        load(isPreLoad);
    }

    // 创建激励视频广告
    abstract void createRewardVideoAd();

    // 网络请求激励视频广告信息
    abstract void load(boolean isPreLoad);

    // 判断激励视频广告是否准备完毕
    abstract boolean isADReady();

    // 检查激励视频广告是否准备好了
    @Override
    public void showRewardVideo() {
        // There are three cases. If the ad is ready it is shown. If a load is running, autoplay is
        // set so onAdLoadSuccess plays the video when it arrives. If neither, a user load starts,
        // and it autoplays on success.
        if (isADReady()) {
            CommonUtil.showLog("reward video is ready.");

            // 调用sdk请求显示激励视频广告
            show();
        } else {
            if (isVideoLoading) {
                CommonUtil.showLog("The rewarded ad is loading.");
                isAutoPlay = true;
                showLoading(activityContext);
            } else {
                CommonUtil.showLog("The rewarded ad wasn't ready yet.");
                // 重新加载激励视频广告
                loadRewardVideo(false);
            }
        }
    }

    // 调用sdk显示激励视频广告
    abstract void show();

    /**
     * 显示loading
     *
     * @param activity activity
     */
    public void showLoading(Activity activity) {
        // The dialog is created lazily once and then reused. When mDialogOnOff is false it is
        // never created, so show and close do nothing.
        if (mDialogOnOff && mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(activity);
            mLoadingDialog.builder().setCancelable(false);
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭loading
     */
    public void closeLoading() {
        if (mDialogOnOff && mLoadingDialog != null) {
            mLoadingDialog.closeDialog();
        }
    }
}
