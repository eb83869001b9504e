/*
 * Hosts the game engine's view full-screen and links it to native services: platform login,
 * logout, account switching, payment and exit through the Sdk and Platform notifiers, WeChat login
 * and pay events, ads, sound, vibration and a screenshot screen. Startup runs initValues, then
 * either the first-run protocol dialog or, directly, initEngine, addCustomContainer and
 * requestQuickSdkPermission, which always ends in initQuickSdk and initAd. Results reach the game
 * script as ConchJNI.RunJS calls to natvieCallJs, tagged 'check', 'logout', 'receipt' or 'error'.
 * The lifecycle methods share the isLoad flag, and platform login waits until both
 * initQuickSuccess and receiveLogin are true.
 */
package game;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.dalraria.football.R;
import com.dalraria.football.ad.IAD;
import com.dalraria.football.ad.UCADImpl;
import com.dalraria.football.data.CommonEvent;
import com.dalraria.football.data.WechatPayCallback;
import com.dalraria.football.event.SplashCloseEvent;
import com.dalraria.football.event.WXLoginEvent;
import com.dalraria.football.event.WxPayEvent;
import com.dalraria.football.network.NetworkHandler;
import com.dalraria.football.network.NetworkUtil;
import com.dalraria.football.screenshot.ScreenShotActivity;
import com.dalraria.football.util.CommonUtil;
import com.dalraria.football.util.EventUtil;
import com.dalraria.football.util.SoundUtil;
import com.dalraria.football.util.VibrateUtil;
import com.dalraria.football.view.LoginDialog;
import com.dalraria.football.view.ProtocolDialog;
import com.xiaowanziuc.Extend;
import com.xiaowanziuc.Platform;
import com.xiaowanziuc.Sdk;
import com.xiaowanziuc.User;
import com.xiaowanziuc.entity.UserInfo;
import com.xiaowanziuc.notifier.ExitNotifier;
import com.xiaowanziuc.notifier.InitNotifier;
import com.xiaowanziuc.notifier.LoginNotifier;
import com.xiaowanziuc.notifier.LogoutNotifier;
import com.xiaowanziuc.notifier.PayNotifier;
import com.xiaowanziuc.notifier.SwitchAccountNotifier;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    public static String TAG = MainActivity.class.getSimpleName();

    /**
     * Request code that settingNetwork passes when it opens the network settings; onActivityResult
     * reruns checkApkUpdate when a result arrives with this code.
     */
    public static final int AR_CHECK_UPDATE = 201;//检查apk更新
    /**
     * Passed to the AndPermission settings dialog when a permission is always denied;
     * onActivityResult has no case for it.
     */
    public static final int REQUEST_CODE_SETTING = 33;
    /**
     * Not final, so it can be reassigned; mPermissionListener.onSucceed compares against its value
     * at callback time.
     */
    public static int WRITE_SD_CARD_REQUEST_CODE = 101;
    /**
     * Written asynchronously by initNotchHeight's callback; it stays 0 when the device reports no
     * notch or before the callback has run.
     */
    public static int NOTCH_HEIGHT;

    /**
     * Used for the storage request made before SDK init; onRequestPermissionsResult does not check
     * the code, so any permission result starts the SDK and ads.
     */
    public static final int QUICKSDK_PERMISSION_REQUEST_CODE = 202;

    /**
     * Set only at the end of initEngine. mPlugin is null while the protocol dialog is still open,
     * so onPause, onResume and onDestroy skip the engine until this is true.
     */
    boolean isLoad = false;//当前视图是否加载完毕

    private SoundUtil mSoundUtil;
    private VibrateUtil mVibrateUtil;
    private IAD mIAD;
    private NetworkHandler mNetworkHandler;

    private FrameLayout mBannerContainer;
    private FrameLayout mSplashContainer;
    private ImageView devLogo;
    private ObjectAnimator mFadeOutAnim;
    private ObjectAnimator mFadeInAnim;
    /**
     * mIsAnimRunning and mHaveReceiveCloseEvent form a handshake between the logo animation and
     * SplashCloseEvent: whichever of the two finishes second hides the splash container.
     */
    private boolean mIsAnimRunning;
    private boolean mHaveReceiveCloseEvent;

    /**
     * Login starts only when both flags are true (see loginGame): the first is set by the SDK init
     * callback, the second through setReceiveLogin.
     */
    private boolean initQuickSuccess = false;
    private boolean receiveLogin = false;

    /**
     * Handed to Sdk.getInstance().init at the end of initQuickSdk.
     */
    private String productCode = "YOUR_PRODUCT_CODE";
    private String productKey = "YOUR_PRODUCT_KEY";
    /**
     * Both stay null until initEngine runs.
     */
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any other setup, so the SDK receives this activity before the window or
        // engine exists.
        Sdk.getInstance().onCreate(MainActivity.this);

        initNotchHeight();

        // Collects the base names of the .ttf files in /system/fonts, e.g. "abc.ttf" becomes
        // "abc". lastIndexOf strips only the last suffix, so "a.ttf.ttf" becomes "a.ttf".
        ArrayList fonts = new ArrayList();
        File f = new File("/system/fonts/");
        File[] files = f.listFiles();
        for (File file : files) {
            String temp = file.getName();
            if (temp.endsWith(".ttf")) {
                String fn = temp.subSequence(0, temp.lastIndexOf(".ttf")).toString();
                fonts.add(fn);
            }
        }
        // requestWindowFeature must be called before any setContentView; initEngine calls
        // setContentView further down, either in this method or after the protocol dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏

        //设置全屏（隐藏状态栏）
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must run before the branch below: showProtocolDialog reads JSBridge.mMainActivity, and
        // onStop uses mSoundUtil even when the engine never starts.
        initValues();

        // On first launch the stored isShowProtocol value is empty, so the dialog appears;
        // agreeing runs the same three steps as the else branch and stores "0".
        if (isShowProtocolDialog()) {
            showProtocolDialog();
        } else {
            initEngine();
            addCustomContainer();
            requestQuickSdkPermission();
        }

        // Runs on both branches, so bars are hidden even while the protocol dialog is showing.
        fullScreenAdapter();

        setTAUserDataChannel();
    }

    private void initValues() {
        mNetworkHandler = new NetworkHandler(this);
        // Static link that the dialogs, loginGame and exitGame use to reach this activity.
        JSBridge.mMainActivity = this;
        mSoundUtil = new SoundUtil();
        mVibrateUtil = new VibrateUtil(this);
        mIAD = new UCADImpl(this);
    }

    /**
     * Wires the runtime proxy into the engine and sets its options, all before game_plugin_init.
     * The engine's view then becomes the content view, and isLoad is set last so lifecycle calls
     * only reach a fully built engine.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);

        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");

        String defaultUrl = getResources().getString(R.string.gameURL);
        mPlugin.game_plugin_set_option("gameUrl", defaultUrl);
        mPlugin.game_plugin_init(3);
        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;
    }

    /**
     * 全面屏自动适配
     */
    private void fullScreenAdapter() {
        // Hides the status and navigation bars and makes them transparent; with
        // fitsSystemWindows(false) the content draws beneath the bar areas.
        ImmersionBar.with(this)
                .transparentStatusBar()           //透明状态栏
                .transparentNavigationBar()//透明导航栏
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fitsSystemWindows(false)
                .init();
    }

    /**
     * The overlay is added with addContentView so it stacks above the engine view. It must run
     * after initEngine, because a later setContentView would replace it.
     */
    private void addCustomContainer() {
        RelativeLayout customContainer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_container, null);
        mBannerContainer = customContainer.findViewById(R.id.banner_container);
        mSplashContainer = customContainer.findViewById(R.id.splash_container);

        devLogo = customContainer.findViewById(R.id.dev_logo);
        getWindow().addContentView(customContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // post delays the animation until the overlay has been attached and laid out.
        customContainer.post(new Runnable() {
            @Override
            public void run() {
                runFadeOutInAnim();
            }
        });
    }

    /**
     * Timeline: 1000 ms delay, 800 ms fade-out, image swap, then 800 ms fade-in. mIsAnimRunning
     * turns false about 2600 ms after start, and the splash hides then if SplashCloseEvent came
     * earlier.
     */
    private void runFadeOutInAnim() {
        mIsAnimRunning = true;
        mFadeOutAnim = ObjectAnimator.ofFloat(devLogo, "alpha", 1.0f, 0f);

        mFadeOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The image is swapped while alpha is 0, so the change is not visible.
                devLogo.setImageResource(R.drawable.icon_xwz_logo);
                mFadeInAnim = ObjectAnimator.ofFloat(devLogo, "alpha", 0, 1.0f);
                mFadeInAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mIsAnimRunning = false;
                        // A close event that arrived during the animation was only recorded; it is
                        // acted on here, and the flag is cleared.
                        if (mHaveReceiveCloseEvent) {
                            mSplashContainer.setVisibility(View.GONE);
                            mHaveReceiveCloseEvent = false;
                        }
                    }
                });
                mFadeInAnim.setDuration(800);
                mFadeInAnim.start();
            }
        });
        mFadeOutAnim.setStartDelay(1000);
        mFadeOutAnim.setDuration(800);
        mFadeOutAnim.start();
    }

    /**
     * 网络是否可用
     */
    public boolean isOpenNetwork(Context context) {
        // When the config disables network checking, the device counts as online without querying
        // ConnectivityManager.
        if (!config.GetInstance().m_bCheckNetwork)
            return true;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires an active network that is both available and connected; with no active network
        // the method returns false.
        if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * "Yes" opens the network settings with requestCode, so returning lands in onActivityResult
     * and the check is repeated. "No" cancels the dialog and finishes the activity.
     */
    public void settingNetwork(final Context context, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String sdkVersion = Build.VERSION.SDK;
                    Intent intent;
                    // Builds with an SDK level above 10 use the settings action; older ones
                    // address the wireless settings component directly. Any failure, including a
                    // launch error, is only printed.
                    if (Integer.valueOf(sdkVersion) > 10) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        // Stops the dialog from closing on an outside touch, so the user has to choose one of the
        // buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * The callback gets 1 when IsHandleUpdateAPK is "0" (also the default when it is missing);
     * otherwise AutoUpdateAPK supplies the value. When offline the callback is not called, and the
     * retry comes through onActivityResult.
     */
    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        if (isOpenNetwork(context)) {
            String isHandleUpdateAPK = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
            if (!"0".equals(isHandleUpdateAPK)) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer value) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(value);
                    }
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }
        } else {
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    public void checkApkUpdate(final Context context) {
        // Reloads config.ini from the packaged assets so the config reflects the file before the
        // update check reads it.
        InputStream inputStream = getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(inputStream);
        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                // 1 means no update is needed and the engine starts; any other value closes the
                // activity.
                if (value == 1) {//不需要更新
                    initEngine();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the SDK first; only AR_CHECK_UPDATE is handled here.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        switch (requestCode) {
            case AR_CHECK_UPDATE:
                checkApkUpdate(this);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
        // Registered in onStart and unregistered in onStop, so the @Subscribe methods receive
        // events only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
        EventBus.getDefault().unregister(this);
        // Music is released on every stop; sound effects are released only in onDestroy.
        mSoundUtil.releaseMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        if (isLoad)
            mPlugin.game_plugin_onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        if (isLoad)
            mPlugin.game_plugin_onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        if (isLoad)
            mPlugin.game_plugin_onDestory();
        mSoundUtil.releaseSound();
        // Stops logo animators that are still running when the activity is destroyed.
        if (mFadeOutAnim != null && mFadeOutAnim.isRunning()) {
            mFadeOutAnim.cancel();
        }
        if (mFadeInAnim != null && mFadeInAnim.isRunning()) {
            mFadeInAnim.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXLoginEvent event) {
        // Only result 1 continues, exchanging the authorization code for a token; other results
        // are ignored.
        if (event.getResult() == 1) {
            String code = event.getCode();
            getAccessToken(code);
        }
    }

    /**
     * Error code 0 sends a 'receipt' with status 0 and JSBridge.sOrderId. -2 sends the cancel text
     * as 'error'. -1 sends a 'receipt' with status -1. Any other code sends nothing. The data is
     * placed inside a single-quoted JavaScript string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        int errCode = event.getResult();
        String data = "";
        switch (errCode) {
            case 0: {
                //成功
                data = new Gson().toJson(WechatPayCallback.createData(0, JSBridge.sOrderId, 2));
                ConchJNI.RunJS("natvieCallJs('receipt','" + data + "')");
                break;
            }
            case -2: {
                //用户取消
                data = getResources().getString(R.string.wx_pay_cancel_tip);
                ConchJNI.RunJS("natvieCallJs('error','" + data + "')");
                break;
            }
            case -1: {
                //错误操作
                data = new Gson().toJson(WechatPayCallback.createData(-1, 2));
                ConchJNI.RunJS("natvieCallJs('receipt','" + data + "')");
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SplashCloseEvent event) {
        // Recorded first so that, if the animation is still running, its fade-in end handler can
        // hide the splash instead.
        mHaveReceiveCloseEvent = true;
        if (!mIsAnimRunning) {
            mSplashContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 获取Access Token
     */
    private void getAccessToken(String code) {
        // Builds the OAuth2 authorization_code request from the app id and secret resources and
        // sends it through mNetworkHandler, passing 1 where getUserInfo passes 4.
        String appId = getResources().getString(R.string.wx_appid);
        String appSecret = getResources().getString(R.string.wx_secret);
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                appId, appSecret, code);
        NetworkUtil.sendWxAPI(mNetworkHandler, url, 1);
    }

    public void getUserInfo(String accessToken, String openId) {
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
        NetworkUtil.sendWxAPI(mNetworkHandler, url, 4);
    }

    public SoundUtil getSoundUtil() {
        return mSoundUtil;
    }

    public VibrateUtil getVibrateUtil() {
        return mVibrateUtil;
    }

    public IAD getIAd() {
        return mIAD;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initQuickSdk();
            initAd();
            CommonUtil.showLog("request permission success, call sdk init");
        } else {
            initQuickSdk();
            initAd();
            CommonUtil.showLog("request permission fail, call sdk init");
            CommonUtil.setSPStringValue(this, "game", "isRejectPermission", "1");
        }
    }

    /**
     * onSucceed acts only on WRITE_SD_CARD_REQUEST_CODE. onFailed opens the settings dialog when a
     * permission is always denied. Otherwise a single denied storage permission shows a toast, a
     * single other denial proceeds as success, and two denials show a toast.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            if (requestCode == WRITE_SD_CARD_REQUEST_CODE) {
                onSdPermissionSuccess();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(MainActivity.this, REQUEST_CODE_SETTING).show();
            } else {
                if (deniedPermissions.size() == 1) {
                    if (deniedPermissions.get(0).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(MainActivity.this, "sd卡权限申请失败", Toast.LENGTH_LONG).show();
                    } else {
                        onSdPermissionSuccess();
                    }
                } else if (deniedPermissions.size() == 2) {
                    Toast.makeText(MainActivity.this, "sd卡权限申请失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * The result goes to mPermissionListener, which opens ScreenShotActivity when storage is
     * granted.
     */
    public void requestSDPermission() {
        AndPermission.with(this)
                .requestCode(WRITE_SD_CARD_REQUEST_CODE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(mPermissionListener)
                .send();
    }

    public void onSdPermissionSuccess() {
        startActivity(new Intent(MainActivity.this, ScreenShotActivity.class));
    }


    /**
     * 获取刘海屏/水滴屏的高度
     */
    public void initNotchHeight() {
        // Only the first notch rectangle counts: a rect with top 0 and bottom 80 gives
        // NOTCH_HEIGHT 80. A null result, or one with no notch or no rects, leaves the old value.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo info) {
                if (info != null && info.hasNotch && info.notchRects != null && info.notchRects.size() > 0) {
                    Rect rect = info.notchRects.get(0);
                    NOTCH_HEIGHT = rect.bottom - rect.top;
                }
            }
        });
    }

    /**
     * Sends a "user_setOnce" event carrying the os_platform string as channel, serialized with
     * Gson, to JSBridge.trace on every onCreate.
     */
    private void setTAUserDataChannel() {
        CommonEvent event = new CommonEvent();
        event.setEventName("user_setOnce");
        Map<String, String> map = new HashMap<>();
        map.put("channel", getResources().getString(R.string.os_platform));
        event.setEventData(map);
        JSBridge.trace(new Gson().toJson(event));
    }

    public void setTAUserDataExitTime() {
        // Formats the current time in the default time zone as "yyyy-MM-dd HH:mm:ss"; exitGame
        // calls this before the process ends.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String exitTime = simpleDateFormat.format(System.currentTimeMillis());

        CommonEvent event = new CommonEvent();
        event.setEventName("user_set");
        Map<String, String> map = new HashMap<>();
        map.put("last_login_time", exitTime);
        event.setEventData(map);
        JSBridge.trace(new Gson().toJson(event));
    }

    /**
     * Every path ends in initQuickSdk and initAd: directly when a past rejection is recorded or
     * the permission is already granted, otherwise from onRequestPermissionsResult. If the check
     * throws, the request is made anyway.
     */
    private void requestQuickSdkPermission() {
        if (isRejectPermission()) {
            initQuickSdk();
            initAd();
            CommonUtil.showLog("reject permission, call sdk init");
        } else {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, QUICKSDK_PERMISSION_REQUEST_CODE);
                } else {
                    initQuickSdk();
                    initAd();
                    CommonUtil.showLog("call sdk init");
                }
            } catch (Exception e) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, QUICKSDK_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * True only when isVivoChannel holds and a rejection has been stored; on other channels the
     * permission is requested each launch.
     */
    private boolean isRejectPermission() {
        if (CommonUtil.isVivoChannel(this)) {
            String isReject = CommonUtil.getSPStringValue(this, "game", "isRejectPermission");
            if ("".equals(isReject))
                return false;
            else
                return true;
        }

        return false;
    }

    /**
     * True while nothing is stored under isShowProtocol; the agree handler stores "0", so the
     * dialog shows until the user agrees.
     */
    private boolean isShowProtocolDialog() {
        String is_show = CommonUtil.getSPStringValue(this, "game", "isShowProtocol");
        if ("".equals(is_show))
            return true;
        else
            return false;
    }

    private void showProtocolDialog() {
        // Relies on JSBridge.mMainActivity, which initValues set earlier in onCreate.
        final ProtocolDialog dialog = new ProtocolDialog(JSBridge.mMainActivity);
        dialog.setAgreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before the engine starts, then the same startup order as
                // onCreate's else branch follows, and the dialog closes last.
                CommonUtil.setSPStringValue(MainActivity.this, "game", "isShowProtocol", "0");
                initEngine();
                addCustomContainer();
                requestQuickSdkPermission();
                dialog.closeDialog();
            }
        }).builder();
        dialog.show();
    }

    public void showLoginDialog() {
        final LoginDialog dialog = new LoginDialog(JSBridge.mMainActivity);
        dialog.setLoginClickListener(new LoginDialog.LoginCallback() {
            @Override
            public void onLoginClick(String account) {
                // The typed account is stored as its MD5 hash with loginType "2". commit returns
                // after the write, so the value is stored before natvieCallJs('check','0') runs.
                String new_account = CommonUtil.md5(account);
                CommonUtil.showLog("account=" + account + ", md5 account=" + new_account);
                SharedPreferences mShare = getSharedPreferences("game", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mShare.edit();
                editor.putString("loginType", "2");
                editor.putString("account", new_account);
                editor.commit();
                ConchJNI.RunJS("natvieCallJs('check','0')");
                dialog.closeDialog();
            }
        }).builder();
        dialog.show();
    }

    /**
     * QuickSDK初始化
     */
    private void initQuickSdk() {
        // All notifiers are registered before Sdk init at the end of the method, so no callback is
        // missed. Init success sets initQuickSuccess and tries loginGame, which only proceeds if
        // receiveLogin is already true.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                initQuickSuccess = true;
                loginGame();
            }

            @Override
            public void onFailed(String code, String message) {
                CommonUtil.showLog("init quick sdk fail");
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    int channelType = Extend.getInstance().getChannelType();
                    String uid = userInfo.getUID() + "";
                    // The account is the channel type followed directly by the UID with no
                    // separator, e.g. channel 12 and UID 3456 give "123456".
                    String newAccount = channelType + uid;
                    CommonUtil.showLog("channelType=" + channelType + ", uid=" + uid);
                    SharedPreferences mShare = getSharedPreferences("game", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mShare.edit();
                    editor.putString("loginType", "2");
                    editor.putString("account", newAccount);
                    editor.commit();
                    EventUtil.onRegister("loginGuest", userInfo.getUID());
                    EventUtil.onLogin(userInfo.getUID());
                    ConchJNI.RunJS("natvieCallJs('check','0')");
                } else {
                    CommonUtil.showLog("userinfo is null");
                }
            }

            @Override
            public void onCancel() {
                CommonUtil.showLog("login cancel");
                // Cancel and failure both start login again at once, so the login prompt keeps
                // returning until it succeeds.
                User.getInstance().login(MainActivity.this);
            }

            @Override
            public void onFailed(String code, String message) {
                CommonUtil.showLog("login fail, message=" + code + ", trace=" + message);
                User.getInstance().login(MainActivity.this);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // 退出成功
                SharedPreferences mShare = getSharedPreferences("game", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mShare.edit();
                // The account is cleared with apply, which writes in the background, before the
                // script is told of the logout with '0'.
                editor.putString("account", "");
                editor.apply();
                ConchJNI.RunJS("natvieCallJs('logout','0')");
            }

            @Override
            public void onFailed(String code, String message) {
                CommonUtil.showLog("logout fail");
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 切换账号成功
                JSBridge.sIsSwitchAccount = true;
                int channelType = Extend.getInstance().getChannelType();
                String uid = userInfo.getUID() + "";
                String newAccount = channelType + uid;
                CommonUtil.showLog("channelType=" + channelType + ", uid=" + uid);
                SharedPreferences mShare = getSharedPreferences("game", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mShare.edit();
                editor.putString("loginType", "2");
                editor.putString("account", newAccount);
                editor.commit();

                ConchJNI.RunJS("natvieCallJs('logout','1')");
            }

            @Override
            public void onCancel() {
                CommonUtil.showLog("switch account cancel");
            }

            @Override
            public void onFailed(String code, String message) {
                CommonUtil.showLog("switch account fail");
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                CommonUtil.showLog("pay success, sdkOrderID=" + sdkOrderID + ", cpOrderID=" + cpOrderID + ", extrasParams=" + extrasParams);
                // extrasParams takes the place that JSBridge.sOrderId has in the WeChat success
                // path.
                String data = new Gson().toJson(WechatPayCallback.createData(0, extrasParams, 2));
                ConchJNI.RunJS("natvieCallJs('receipt','" + data + "')");
            }

            @Override
            public void onCancel(String cpOrderID) {
                CommonUtil.showLog("pay cancel");
                // Cancel and failure both send the same status -1 receipt as a WeChat pay error.
                String data = new Gson().toJson(WechatPayCallback.createData(-1, 2));
                ConchJNI.RunJS("natvieCallJs('receipt','" + data + "')");
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                CommonUtil.showLog("pay fail, cpOrderID=" + cpOrderID + ", message=" + message + ", trace=" + trace);
                String data = new Gson().toJson(WechatPayCallback.createData(-1, 2));
                ConchJNI.RunJS("natvieCallJs('receipt','" + data + "')");
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Only a successful SDK exit ends the game; failure is ignored and the game keeps
                // running.
                exitGame();
            }

            @Override
            public void onFailed(String code, String message) {
            }
        });

        Sdk.getInstance().init(this, productCode, productKey);
    }

    public void loginGame() {
        // Called from the init success callback, so when init finishes first, whoever later sets
        // receiveLogin to true must call this again for login to start.
        if (initQuickSuccess && receiveLogin)
            User.getInstance().login(JSBridge.mMainActivity);
    }

    public boolean isReceiveLogin() {
        return receiveLogin;
    }

    public void setReceiveLogin(boolean receiveLogin) {
        this.receiveLogin = receiveLogin;
    }

    private void initAd() {
        mIAD.init(this);
    }

    /**
     * 根据渠道判断是否使用SDK Exit方法
     */
    public void dealExitDialog() {
        boolean isShowExitDialog = Platform.getInstance().isShowExitDialog();
        CommonUtil.showLog("isShowExitDialog=" + isShowExitDialog);
        // When the platform shows its own exit dialog, Sdk exit is called at once; otherwise the
        // game's confirmation comes first. Either way, exitGame runs only from the ExitNotifier
        // success callback.
        if (isShowExitDialog) {
            Sdk.getInstance().exit(MainActivity.this);
        } else {
            // 渠道无退出框时，先弹出游戏自己的确认框
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(MainActivity.this);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * 执行退出逻辑
     */
    private void exitGame() {
        // Records the exit time and shuts down ads first, because System.exit ends the process at
        // once and the normal onStop and onDestroy cleanup is not guaranteed to run.
        JSBridge.mMainActivity.setTAUserDataExitTime();
        getIAd().exit(MainActivity.this);
        System.exit(0);
    }
}
