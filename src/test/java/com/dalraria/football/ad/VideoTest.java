/*
 * Drives rewarded video both through script lines and by firing listener callbacks directly, then
 * counts exact scripts in the output AppTest captures. Counts are compared rather than the whole
 * output, because launch has already printed.
 */
package com.dalraria.football.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import cn.sirius.nga.properties.NGAVideoListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import game.AppTest;

/**
 * Rewarded video and the states it rests on.
 */
public class VideoTest extends AppTest {
    /**
     * data "7" echoes the value passed to showVideoAD or put in sShowVideoADType below; changing
     * either means changing these strings.
     */
    private static final String REWARD = "natvieCallJs('video','{\"code\":\"0\",\"type\":\"3\",\"data\":\"7\"}')";
    private static final String SKIP = "natvieCallJs('video','{\"code\":\"0\",\"type\":\"4\",\"data\":\"7\"}')";
    private static final String ERROR = "natvieCallJs('video','{\"code\":\"-1\",\"type\":\"5\"}')";

    private IADListener listener() {
        // Lets the tests fire the adapter's listener callbacks directly, with no SDK involved.
        return ((ADAdapter) mMain.getIAd()).iAdListener;
    }

    @Test
    public void initThenPreloadedVideoRewardsAndTheNextOneIsPreloaded() throws Exception {
        call("initAD");
        assertTrue(out().contains("natvieCallJs('video','{\"code\":\"0\",\"type\":\"1\"}')"));
        call("closeWaiting");
        // Counted before showing, so the last assertion proves no loading dialog opened for either
        // play.
        int dialogs = ShadowDialog.getShownDialogs().size();
        call("showVideoAD|7");
        assertEquals(1, count(REWARD));
        call("showVideoAD|7");
        // A second reward with no new dialog means the next video was ready by then.
        assertEquals(2, count(REWARD));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void userLoadShowsLoadingDialogThenPlays() throws Exception {
        game.JSBridge.showVideoAD("7");
        // Runs one task only, so the loading dialog can be seen before the load completes.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(0, count(REWARD));
        // The reward and the closed dialog only appear after this line, whose looper run lets the
        // pending load complete.
        call("getPlatform");
        assertFalse(loading.isShowing());
        assertEquals(1, count(REWARD));
    }

    @Test
    public void showWhileThePreloadRunsPlaysWhenItEnds() throws Exception {
        game.JSBridge.closeWaiting();
        game.JSBridge.showVideoAD("7");
        assertEquals(0, count(REWARD));
        // Showing right after closeWaiting gives no reward until this line's looper run.
        call("getPlatform");
        assertEquals(1, count(REWARD));
    }

    @Test
    public void skipErrorAndRewardAnswerOnceEach() {
        // Set directly because no showVideoAD call comes before these callbacks.
        game.JSBridge.sShowVideoADType = "7";
        IADListener listener = listener();
        listener.onVideoPlayStart();
        listener.onVideoSkip();
        listener.onVideoClose();
        // Three rounds follow: skip, error and reward each report exactly once, and neither skip
        // nor error ever yields a reward.
        assertEquals(1, count(SKIP));

        listener.onVideoPlayStart();
        listener.onVideoPlayError(1, "broken");
        listener.onVideoClose();
        assertEquals(1, count(ERROR));
        assertEquals(1, count(SKIP));
        assertEquals(0, count(REWARD));

        listener.onVideoPlayStart();
        listener.onReward();
        listener.onVideoClose();
        // A second close must not send a second reward.
        listener.onVideoClose();
        assertEquals(1, count(REWARD));
    }

    @Test
    public void errorWhileTheVideoPlaysReachesTheGame() throws Exception {
        call("initAD");
        call("closeWaiting");
        // Reaches the SDK's own listener through mController and mListener by reflection, so the
        // error travels the real path.
        NGAVideoListener sdk = ReflectionHelpers.getField(ReflectionHelpers.getField(mMain.getIAd(), "mController"), "mListener");
        sdk.onShowAd();
        sdk.onErrorAd(3, "broken");
        assertEquals(1, count(ERROR));
    }

    @Test
    public void failedUserLoadToastsAndFailedPreloadIsSilent() {
        ADAdapter adapter = (ADAdapter) mMain.getIAd();
        // With true, the failure must not show the "暂无广告" toast; with false it shows that toast
        // and no dialog is left showing.
        adapter.loadRewardVideo(true);
        listener().onAdLoadFail(-1, "no fill");
        assertNotEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        adapter.loadRewardVideo(false);
        listener().onAdLoadFail(-1, "no fill");
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
