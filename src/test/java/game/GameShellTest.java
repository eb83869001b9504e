/*
 * Drives the game shell under Robolectric the way the engine's script does, with mMain as the main
 * activity already launched. Each test calls JSBridge methods and checks three things: what the
 * player sees (dialogs, toasts, views), which natvieCallJs lines reach the output, and what is
 * kept in the "game" shared preferences. Start supplies the launch, the list of activity
 * controllers and report(), which advances the main looper, grants prompts and starts the app's
 * own activities. Tests that refuse a prompt set Start.sAllowPrompts to false before the call that
 * raises it.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalraria.football.R;
import com.dalraria.football.event.WXLoginEvent;
import com.dalraria.football.event.WxPayEvent;
import com.dalraria.football.screenshot.ScreenShotActivity;
import com.xiaowanziuc.Payment;
import com.xiaowanziuc.Platform;
import com.xiaowanziuc.User;
import com.xiaowanziuc.entity.UserInfo;
import com.yanzhenjie.permission.PermissionActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * What the shell does for the game and its player, then the rules it rests on.
 */
public class GameShellTest extends AppTest {

    /** The last activity of that type started. */
    private Activity started(Class<? extends Activity> type) {
        // Walks every controller and keeps the last match, so a later start of the same activity
        // type wins; returns null when none was started, which tests assert with assertNull.
        Activity found = null;
        for (ActivityController<? extends Activity> controller : Start.sControllers) {
            if (type.isInstance(controller.get())) {
                found = controller.get();
            }
        }
        return found;
    }

    /**
     * Fails with an AssertionError rather than a null pointer when the main activity is no longer
     * among the controllers.
     */
    private ActivityController<? extends Activity> mainController() {
        for (ActivityController<? extends Activity> controller : Start.sControllers) {
            if (controller.get() == mMain) {
                return controller;
            }
        }
        throw new AssertionError("no main activity");
    }

    /**
     * Joins every message logged under the "trace" tag, one per line, so a test can search for a
     * JSON fragment from any event so far.
     */
    private String traces() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("trace")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void launchShowsWhiteSplashThenMainActivity() {
        // The first controller is the splash that launch builds before anything else.
        Activity splash = Start.sControllers.get(0).get();
        View splashView = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) splashView.getBackground()).getColor());
        assertTrue(splash.isFinishing());
        // The main activity must be the second controller, built by report from the splash's
        // intent.
        assertTrue(mMain != null && Start.sControllers.get(1).get() == mMain);
    }

    @Test
    public void agreementIsAskedOnceThenStartsEngineOverlayAndSdk() throws Exception {
        // The agreement is the first dialog shown and must already be dismissed by the time the
        // test runs.
        Dialog protocol = ShadowDialog.getShownDialogs().get(0);
        assertFalse(protocol.isShowing());
        // A stored "0" is what stops the agreement from being asked again.
        assertEquals("0", game().getString("isShowProtocol", ""));
        assertTrue(out().contains("[engine] init"));
        assertTrue(mMain.findViewById(R.id.splash_container) != null);
        // A guest login only answers 'check' once the SDK was initialised after the agreement.
        call("loginGuest");
        assertEquals(1, count("natvieCallJs('check','0')"));

        // A second launch with the flag stored adds no dialog but initialises the engine again, so
        // the count of inits becomes 2.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Start.launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(2, count("[engine] init"));
    }

    @Test
    public void engineGetsProxyOptionsViewAndLifecycle() {
        // The engine's options are printed: no localisation, the game URL from resources and the
        // app's cache directory.
        assertTrue(out().contains("localize=false"));
        assertTrue(out().contains("gameUrl=" + mMain.getString(R.string.gameURL)));
        assertTrue(out().contains("cache " + mMain.getCacheDir().getPath()));
        View engineView = ((ViewGroup) mMain.findViewById(android.R.id.content)).getChildAt(0);
        // The engine view is the first child of the content frame and is black, unlike the white
        // splash.
        assertEquals(0xFF000000, ((ColorDrawable) engineView.getBackground()).getColor());
        mainController().pause().resume();
        assertTrue(out().contains("[engine] pause"));
        assertTrue(out().contains("[engine] resume"));
        // A full pause, stop and destroy must reach the engine's destroy.
        mainController().pause().stop().destroy();
        assertTrue(out().contains("[engine] destroy"));
        // Removes the destroyed activity so report() and started() no longer walk it.
        Start.sControllers.remove(mainController());
    }

    @Test
    public void logoOverlayFadesToGameLogoAndCloseWaitingHidesIt() throws Exception {
        // The overlay starts on the shell's own logo at full opacity, before any fade.
        ImageView logo = (ImageView) mMain.findViewById(R.id.dev_logo);
        assertEquals(R.drawable.icon_xwz_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(1f, logo.getAlpha(), 0.01f);
        View splash = mMain.findViewById(R.id.splash_container);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // With no fade running, closeWaiting hides the overlay at once.
        call("closeWaiting");
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void closeWaitingDuringTheFadeWaitsForItsEnd() throws Exception {
        // Clearing the preferences makes the agreement show again, so the fade can be reached by
        // agreeing.
        game().edit().clear().commit();
        MainActivity main = Start.launch();
        Start.click("同意");
        // Steps the main looper one task at a time, at most 1000, until the fade starts, so the
        // close arrives in the middle of it rather than after.
        for (int i = 0; i < 1000 && !(Boolean) ReflectionHelpers.getField(main, "mIsAnimRunning"); i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        JSBridge.closeWaiting();
        // Steps until the close is recorded; the fade is still running, so the overlay must stay
        // up.
        for (int i = 0; i < 1000 && !(Boolean) ReflectionHelpers.getField(main, "mHaveReceiveCloseEvent"); i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertTrue((Boolean) ReflectionHelpers.getField(main, "mIsAnimRunning"));
        View splash = main.findViewById(R.id.splash_container);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // report idles long enough for the fade to end, and only then is the overlay hidden.
        Start.report();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void refusedStoragePermissionStillInitsSdkAndIsRemembered() throws Exception {
        shadowOf(mMain.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stops report from granting the prompt, so the test answers it itself.
        Start.sAllowPrompts = false;
        MainActivity main = Start.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Answers the launch's storage request as denied.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal is remembered as "1" under isRejectPermission.
        assertEquals("1", main.getSharedPreferences("game", Context.MODE_PRIVATE).getString("isRejectPermission", ""));
        // Login still answers 'check', which shows the SDK was initialised despite the refusal.
        call("loginGuest");
        assertEquals(1, count("natvieCallJs('check','0')"));
    }

    @Test
    public void loginGuestSignsInStoresAccountAndTraces() throws Exception {
        call("loginGuest");
        String uid = User.getInstance().getUserInfo().getUID();
        assertEquals("2", game().getString("loginType", ""));
        // The account is the SDK user id with "1" in front; a user "777" is stored as "1777", as
        // the switch test shows.
        assertEquals("1" + uid, game().getString("account", ""));
        assertEquals(1, count("natvieCallJs('check','0')"));
        assertTrue(traces().contains("\"eventName\":\"register\""));
        assertTrue(traces().contains("\"eventName\":\"login\""));

        // Cancel and failure each answer 'check' with '0' as well, so after the first login there
        // are three.
        Platform.getInstance().getLoginNotifier().onCancel();
        Platform.getInstance().getLoginNotifier().onFailed("-1", "failed");
        assertEquals(3, count("natvieCallJs('check','0')"));
    }

    @Test
    public void logoutClearsAccountAndSwitchKeepsTheNewOneForTheNextLogin() throws Exception {
        call("loginGuest");
        Platform.getInstance().getLogoutNotifier().onSuccess();
        // A default of "x" reads back as empty, so logout stores an empty account rather than
        // removing the key.
        assertEquals("", game().getString("account", "x"));
        assertTrue(out().contains("natvieCallJs('logout','0')"));

        // Switching account answers 'logout' with '1', not '0'.
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("777"));
        assertTrue(out().contains("natvieCallJs('logout','1')"));
        // The next script login returns 2, keeps the switched account "1" + "777", and answers
        // 'check' with '1' once.
        assertEquals(2, call("login"));
        assertEquals("1777", call("getUid"));
        assertEquals(1, count("natvieCallJs('check','1')"));
    }

    @Test
    public void scriptLoginClearsAccountAndReadsGiveStoredValuesOrDefaults() throws Exception {
        call("loginGuest");
        // Script login returns 2, answers 'check' with '1' and empties the account, while
        // loginType stays "2".
        assertEquals(2, call("login"));
        assertTrue(out().contains("natvieCallJs('check','1')"));
        assertEquals("", call("getUid"));
        assertEquals("2", call("loginType"));
        // Values never stored read as empty strings, and gender reads as "0".
        assertEquals("", call("loginName"));
        assertEquals("", call("getAvatar"));
        assertEquals("0", call("getGender"));
        assertEquals("", call("getWXUnionID"));
        assertEquals("", call("getWXOpenID"));
    }

    @Test
    public void accountLoginDialogStoresMd5AndRefusesAnEmptyField() {
        mMain.showLoginDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the field empty, the dialog toasts the tip and stays open.
        Start.click("登录");
        assertEquals(mMain.getString(R.string.login_empty_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_account)).setText("abc");
        Start.click("登录");
        // The account is stored as the asserted hash of the typed text, never as the text itself;
        // a successful login also closes the dialog.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", game().getString("account", ""));
        assertEquals("2", game().getString("loginType", ""));
        assertEquals(1, count("natvieCallJs('check','0')"));
        assertFalse(dialog.isShowing());
    }

    /**
     * extrasParams "o1001" becomes the receipt's orderId, and cpOrderID 1001 is the id the pay
     * notifier's cancel is given.
     */
    private static final String ORDER = "{\"cpOrderID\":1001,\"goodsName\":\"钻石\",\"count\":1,\"amount\":6,\"price\":6,\"extrasParams\":\"o1001\",\"gameRoleID\":\"r1\"}";

    @Test
    public void payAnswersUnpaidUnlessBillingSaysPaid() throws Exception {
        call("dealPay|" + ORDER);
        // By default billing reports unpaid, and the script gets code -1 with pay type 2.
        assertTrue(out().contains("natvieCallJs('receipt','{\"code\":-1,\"payType\":2}')"));
        assertEquals("o1001", JSBridge.sOrderId);
        // The finally block restores unpaid, so later tests see the default answer.
        Payment.getInstance().setAnswerPaid(true);
        try {
            call("dealPay|" + ORDER);
        } finally {
            Payment.getInstance().setAnswerPaid(false);
        }
        assertTrue(out().contains("natvieCallJs('receipt','{\"code\":0,\"orderId\":\"o1001\",\"payType\":2}')"));
        // A cancel sends a second code -1 receipt.
        Platform.getInstance().getPayNotifier().onCancel("1001");
        assertEquals(2, count("{\"code\":-1,\"payType\":2}"));
    }

    @Test
    public void payWithEmptyOrBadJsonStartsNothing() throws Exception {
        // An empty order, malformed JSON and the literal null must each end without any receipt.
        call("dealPay|");
        call("dealPay|{not json");
        call("dealPay|null");
        assertFalse(out().contains("receipt"));
    }

    @Test
    public void roleCreatedAfterStopTimeGetsBlockingDialogWhoseCloseExits() throws Exception {
        call("loginGuest");
        // Sets the role creation stop time to "1000".
        User.getInstance().getUserInfo().setStopCreateRole(true, "1000");
        // A role created at exactly the stop time is not blocked; only a later time, 1001, is.
        call("setUserInfo|{\"gameRoleID\":\"r1\",\"roleCreateTime\":\"1000\",\"isCreate\":1}");
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.qk.plugin.qkfx.AlertDialog);
        call("setUserInfo|{\"gameRoleID\":\"r1\",\"roleCreateTime\":\"1001\",\"isCreate\":1}");
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.qk.plugin.qkfx.AlertDialog && dialog.isShowing());
        // The back key does not close the blocking dialog; only its close button does, ending the
        // process with status 0.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(0, exitStatus(() -> {
            Start.click("关闭");
            return null;
        }));
    }

    @Test
    public void exitConfirmTracesTimeAndEndsTheProcess() throws Exception {
        // The back key shows the exit confirmation.
        call("onBackPressed");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, exitStatus(() -> {
            Start.click("确定");
            // Idles after the confirm so the traces sent before exit are logged.
            idle(100);
            return null;
        }));
        assertTrue(traces().contains("\"eventName\":\"user_set\""));
        assertTrue(traces().contains("last_login_time"));
    }

    @Test
    public void checkIDCardKeepsLengthDateAndCheckCharacterRules() throws Exception {
        // The first two cases are accepted: an 18-character number ending in X and a 15-digit
        // number. Each is echoed back as JSON with ai "1".
        assertEquals("{\"ai\":\"1\",\"name\":\"张三\",\"idNum\":\"11010519491231002X\"}", call("checkIDCard|1|11010519491231002X|张三"));
        assertEquals("{\"ai\":\"1\",\"name\":\"张三\",\"idNum\":\"110105491231002\"}", call("checkIDCard|1|110105491231002|张三"));
        // These cases are rejected with an empty answer: a wrong check character, month 13 in the
        // birth date, an X in a 15-character number, and a length of 16.
        assertEquals("", call("checkIDCard|1|110105194912310021|张三"));
        assertEquals("", call("checkIDCard|1|110105194913310028|张三"));
        assertEquals("", call("checkIDCard|1|11010549123100X|张三"));
        assertEquals("", call("checkIDCard|1|1101051949123100|张三"));
    }

    @Test
    public void storageKeepsGamePrefixAndUserInfoFlagIsReadOnce() throws Exception {
        // Script items are stored under a "game_" prefix, so "account" becomes "game_account" and
        // cannot overwrite the shell's own account.
        call("setItem|account|42");
        assertEquals("42", call("getItem|account"));
        assertEquals("42", game().getString("game_account", ""));
        assertEquals("", call("getItem|other"));
        // The flag reads 1 once and is then cleared, so the second read gives 0.
        game().edit().putInt("updateInfo", 1).commit();
        assertEquals(1, call("updateUserInfo"));
        assertEquals(0, call("updateUserInfo"));
    }

    @Test
    public void deviceFactsAnswer() throws Exception {
        assertEquals("1.1.1", call("getVersion"));
        assertFalse(((String) call("getIDFA")).isEmpty());
        // The platform is the os_platform string resource parsed as an int.
        assertEquals(Integer.parseInt(mMain.getString(R.string.os_platform)), call("getPlatform"));
        // NOTCH_HEIGHT is static and is restored in finally so it cannot leak into other tests.
        MainActivity.NOTCH_HEIGHT = 80;
        try {
            assertEquals(80, call("getNotchHeight"));
            // The notch is scaled to a 750-wide design: on a 1080-pixel screen, 750/1080 × 80 ≈
            // 55.6, truncated to 55.
            assertEquals((int) ((float) (750.0 / Resources.getSystem().getDisplayMetrics().widthPixels) * 80), call("getScreenHeight"));
        } finally {
            MainActivity.NOTCH_HEIGHT = 0;
        }
    }

    @Test
    public void soundVibratesAndMusicLoopsUntilStopped() throws Exception {
        // A second argument of 1 vibrates for 500 ms.
        call("playSound|click.wav|1");
        Vibrator vibrator = (Vibrator) mMain.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        SoundPool pool = ReflectionHelpers.getField(mMain.getSoundUtil(), "mSoundPool");
        // Takes the pool's load listener and fires it, because the sound is only played once
        // loading completes.
        SoundPool.OnLoadCompleteListener loaded = ReflectionHelpers.getField(shadowOf(pool), "listener");
        loaded.onLoadComplete(pool, 0, 0);
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(shadowOf(pool), "playedSounds")).size());

        // A loop count of -1 loops the music, and stopMusic releases the player.
        call("playMusic|click.wav|-1");
        MediaPlayer player = ReflectionHelpers.getField(mMain.getSoundUtil(), "mMediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        call("stopMusic");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // A count of 0 does not loop; stopping the activity releases the player.
        call("playMusic|click.wav|0");
        MediaPlayer second = ReflectionHelpers.getField(mMain.getSoundUtil(), "mMediaPlayer");
        assertFalse(second.isLooping());
        mainController().pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        // Returns main to resumed so later steps find it running.
        mainController().start().resume();
    }

    @Test
    public void saveScreenWithPermissionSavesTheScreenshot() throws Exception {
        // Storage is granted by report, so saving starts the screenshot activity, which finishes
        // after saving and toasts success.
        call("saveScreen|");
        assertTrue(started(ScreenShotActivity.class).isFinishing());
        assertEquals(mMain.getString(R.string.save_album_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Denies storage and stops report from granting it, then refuses the request made through
     * PermissionActivity. After report runs, no screenshot activity may have started.
     */
    private Activity refuseStorageForAndPermission() throws Exception {
        shadowOf(mMain.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Start.sAllowPrompts = false;
        call("saveScreen|");
        Activity asking = started(PermissionActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Start.report();
        assertNull(started(ScreenShotActivity.class));
        return asking;
    }

    @Test
    public void saveScreenRefusedToastsOrOffersSettingsWhenAlwaysRefused() throws Exception {
        // With a rationale to show, a refusal only toasts that the storage request failed.
        shadowOf(mMain.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        refuseStorageForAndPermission();
        assertEquals("sd卡权限申请失败", ShadowToast.getTextOfLatestToast());

        // Without a rationale, the refusal counts as permanent and a dialog offers the settings
        // button instead.
        shadowOf(mMain.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // Drops the first prompt activity so started() can only find the one raised by the second
        // request.
        Start.sControllers.removeIf(c -> c.get() instanceof PermissionActivity);
        refuseStorageForAndPermission();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertTrue(Start.find(settings.getWindow().getDecorView(), mMain.getString(com.yanzhenjie.permission.R.string.permission_setting)) != null);
    }

    @Test
    public void shareWithoutWeChatToastsAndBindAnswersError() throws Exception {
        // The engine calls from its own script thread, which has no looper.
        Thread script = new Thread(() -> JSBridge.appShare("t", "tip", "http://127.0.0.1/", "", "0,0,1,1,0"));
        // Joining the thread makes its share call finish before the checks.
        script.start();
        script.join();
        call("getPlatform");
        assertEquals(mMain.getString(R.string.wx_not_install_tip), ShadowToast.getTextOfLatestToast());
        // Without WeChat, sharing stops at the toast and no screenshot is taken.
        assertNull(started(ScreenShotActivity.class));
        // Binding answers the script with an 'error' carrying the same tip.
        call("bindWeChat");
        assertTrue(out().contains("natvieCallJs('error','" + mMain.getString(R.string.wx_not_install_tip) + "')"));
    }

    @Test
    public void qqChatOpensOnlyWhenQQIsInstalled() throws Exception {
        // Without QQ only a toast is shown.
        call("showQQ|12345");
        assertEquals(mMain.getString(R.string.qq_not_install_tip), ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(mMain.getPackageManager()).installPackage(qq);
        // Uses run and idle rather than report, because report takes every started intent off the
        // queue and this one must stay for the check.
        Start.run("showQQ|12345");
        idle(10);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345&version=1", intent.getDataString());
    }

    @Test
    public void launchAndPayAreTraced() throws Exception {
        assertTrue(traces().contains("{\"eventName\":\"user_setOnce\",\"eventData\":{\"channel\":\"" + mMain.getString(R.string.os_platform) + "\"}}"));
        call("tracePay|o1|r1|p1|6");
        assertTrue(traces().contains("\"eventName\":\"finish_pay\""));
        assertTrue(traces().contains("\"order_id\":\"o1\""));
    }

    /**
     * URL.setURLStreamHandlerFactory may only be set once per JVM, so this flag keeps a second
     * test from setting it again.
     */
    private static boolean sWeChatServerSet;

    /** WeChat's two answers, served in place of its server. */
    private static void setWeChatServer() {
        if (sWeChatServerSet) {
            return;
        }
        sWeChatServerSet = true;
        // Only https is answered here; other protocols get null and keep their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }

                    @Override
                    public InputStream getInputStream() {
                        // A token request with code C1 yields token T1 and open id O1; a user info
                        // request carrying that pair yields the profile; anything else gets "{}".
                        String body = url.getPath().endsWith("access_token") && url.getQuery().contains("code=C1")
                                ? "{\"access_token\":\"T1\",\"openid\":\"O1\"}"
                                : url.getQuery().contains("access_token=T1&openid=O1")
                                ? "{\"openid\":\"O1\",\"unionid\":\"U1\",\"nickname\":\"小明\",\"headimgurl\":\"http://127.0.0.1/a.png\",\"sex\":1}"
                                : "{}";
                        return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    @Test
    public void weChatSignInStoresUserAndPayResultsAnswer() throws Exception {
        setWeChatServer();
        call("loginWeChat");
        // Posts the login result WeChat would deliver, with code C1.
        EventBus.getDefault().post(WXLoginEvent.createData(1, "C1"));
        // The exchange finishes asynchronously, so this polls up to 100 times, sleeping and
        // idling, until the union id is stored.
        for (int i = 0; i < 100 && game().getString("wx_unionid", "").isEmpty(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        // The union id also becomes the uid, the login type is "1", and sex 1 reads as gender "1".
        assertEquals("U1", call("getWXUnionID"));
        assertEquals("O1", call("getWXOpenID"));
        assertEquals("小明", call("loginName"));
        assertEquals("http://127.0.0.1/a.png", call("getAvatar"));
        assertEquals("1", call("getGender"));
        assertEquals("1", call("loginType"));
        assertEquals("U1", call("getUid"));
        assertEquals(1, count("natvieCallJs('check','0')"));
        assertEquals(1, call("updateUserInfo"));

        // Pay results carry no order, so the receipt takes it from sOrderId.
        JSBridge.sOrderId = "o7";
        // Result 0 sends a paid receipt, -2 sends the cancel tip as an error, and -1 sends an
        // unpaid receipt.
        EventBus.getDefault().post(WxPayEvent.createData(0));
        EventBus.getDefault().post(WxPayEvent.createData(-2));
        EventBus.getDefault().post(WxPayEvent.createData(-1));
        assertTrue(out().contains("natvieCallJs('receipt','{\"code\":0,\"orderId\":\"o7\",\"payType\":2}')"));
        assertTrue(out().contains("natvieCallJs('error','" + mMain.getString(R.string.wx_pay_cancel_tip) + "')"));
        assertTrue(out().contains("natvieCallJs('receipt','{\"code\":-1,\"payType\":2}')"));
    }

    @Test
    public void updateCheckStartsEngineOrOffersNetworkSettings() {
        // With a network, the update check starts the engine again, making two inits.
        mMain.checkApkUpdate(mMain);
        assertEquals(2, count("[engine] init"));

        ConnectivityManager cm = (ConnectivityManager) mMain.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the engine is not started; after report a dialog shows with
        // the connection failure text.
        shadowOf(cm).setActiveNetworkInfo(null);
        mMain.checkApkUpdate(mMain);
        assertEquals(2, count("[engine] init"));
        Start.report();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(out().contains("连接失败，请检查网络或与开发商联系"));
    }
}
