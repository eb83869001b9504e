/*
 * Static entry points that read and write the "game" SharedPreferences and hand UI, audio, ad,
 * share and payment work to the main thread through mHandler. Where a reply is sent, it goes back
 * as a script string through ConchJNI.RunJS. State is shared through public static fields:
 * appShare and saveScreen fill the screenshot region and save flag before a screenshot activity or
 * permission request starts. mMainActivity must be assigned before any method that touches it
 * runs; otherwise those calls, or the runnables they post, fail with a NullPointerException.
 * Methods returning a value answer at once, before their posted work runs.
 */
package game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.dalraria.football.R;
import com.dalraria.football.data.AppCallbackData;
import com.dalraria.football.data.PayResult;
import com.dalraria.football.data.QuickPayPrepareData;
import com.dalraria.football.data.QuickUserInfoData;
import com.dalraria.football.event.SplashCloseEvent;
import com.dalraria.football.screenshot.ScreenShotActivity;
import com.dalraria.football.util.CommonUtil;
import com.dalraria.football.util.DensityUtil;
import com.dalraria.football.util.DeviceIdUtil;
import com.dalraria.football.util.EncryptUtil;
import com.dalraria.football.util.EventUtil;
import com.dalraria.football.util.ShareUtil;
import com.xiaowanziuc.Payment;
import com.xiaowanziuc.User;
import com.xiaowanziuc.entity.GameRoleInfo;
import com.xiaowanziuc.entity.OrderInfo;

import java.util.Map;

import layaair.game.browser.ConchJNI;

import org.greenrobot.eventbus.EventBus;

public class JSBridge {
    //分享消息
    public static String sShareTitle;
    public static String sShareTip;
    public static String sShareUrl;
    /**
     * Set to the same param as VIDEO_PARAM in showVideoAD, just before the reward video is shown.
     */
    public static String sShowVideoADType;
    //账号充值订单id
    public static String sOrderId;
    public static Gson sGson=new Gson();
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread in posting
     * order.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast unchecked to Map<String, String>; a message carrying any other
            // object throws a ClassCastException here.
            new PayResult((Map<String, String>) msg.obj);
        }
    };
    /**
     * Needed by most methods below; nothing in this class assigns it, so it must be set from
     * outside first.
     */
    public static MainActivity mMainActivity = null;
    private static final int SDK_PAY_FLAG = 1;
    //是否切换账号
    public static boolean sIsSwitchAccount = false;
    //是否绑定微信
    public static boolean sIsBindWechat = false;
    //截屏信息
    public static float sScreenshotX = 0.0f;
    public static float sScreenshotY = 0.0f;
    public static float sScreenshotWidth = 1.0f;
    public static float sScreenshotHeight = 1.0f;
    //判断是否为微信分享
    public static boolean sIsWechatShare = false;
    public static boolean sIsFirstAD = false;
    //保存本地
    public static int sIsSaveToAlbum;

    public static String loginType() {
        // Defaults to "0" when no login type has been stored.
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("loginType", "0");
    }

    /**
     * Only 15- or 18-character ids reach EncryptUtil.checkID. Any other length, or any exception
     * from the check, yields "". A null cardId throws before the try block, because length() is
     * called outside it.
     */
    public static String checkIDCard(String num, String cardId, String name) {
        if (cardId.length() != 15 && cardId.length() != 18) {
            return "";
        }
        try {
            return EncryptUtil.checkID(num, name, cardId);
        } catch (Exception e) {
            return "";
        }
    }


    public static int haveWeChat() {
        return 0;
    }

    public static int haveAliPay() {
        return 0;
    }

    public static int login() {
        CommonUtil.showLog("login call");
        // The post means the return value 2 reaches the caller before this runnable runs.
        mHandler.post(new Runnable() {
            public void run() {
                // A pending switch is consumed and the stored account is kept. Otherwise "account"
                // is blanked, so getUid returns "" afterwards. Both paths send the same 'check'
                // callback.
                if (sIsSwitchAccount) {
                    sIsSwitchAccount = false;
                    ConchJNI.RunJS("natvieCallJs('check','1')");
                } else {
                    SharedPreferences account = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = account.edit();
                    editor.putString("account", "");
                    editor.apply();
                    ConchJNI.RunJS("natvieCallJs('check','1')");
                }

            }
        });
        return 2;
    }

    public static void closeWaiting() {
        mHandler.post(new Runnable() {
            public void run() {
                // The splash-close event is posted before the reward video starts loading, so the
                // two happen in that order on the main thread.
                EventBus.getDefault().post(SplashCloseEvent.createData());
                mMainActivity.getIAd().loadRewardVideo(true);
            }
        });
    }

    public static void initWX(String appID, String wxSecret) {
    }

    public static void loginGuest2() {
        mHandler.post(new Runnable() {
            public void run() {
                // The receive-login flag is set before loginGame so the activity already has it
                // when login starts.
                mMainActivity.setReceiveLogin(true);
                mMainActivity.loginGame();
            }
        });
    }

    public static void loginGuest() {
        CommonUtil.showLog("loginGuest call");
        loginGuest2();
    }

    public static String loginName() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("name", "");
    }

    public static String getAvatar() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("avatar", "");
    }

    public static String getGender() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("sex", "0");
    }

    public static String getUid() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        // Reads the same "account" key that login() blanks.
        return sharedPreferences.getString("account", "");
    }

    public static void loginWeChat() {
        // Set before posting, so the flag is already false when the runnable runs.
        sIsBindWechat = false;
        mHandler.post(new Runnable() {
            public void run() {
                postWechatLoginMessage();
            }
        });
    }

    public static void initBannerAD(String s) {

    }

    public static void showBannerAD(String s, String s1, String s2) {

    }

    public static void bindWeChat() {
        sIsBindWechat = true;
        mHandler.post(new Runnable() {
            public void run() {
                if (haveWeChat() == 0) {
                    // The resource text is spliced inside single quotes, so it has to be free of
                    // unescaped quotes for the script call to parse.
                    ConchJNI.RunJS("natvieCallJs('error','" + GameApplication.getInstance().getString(R.string.wx_not_install_tip) + "')");
                } else {
                    postWechatLoginMessage();
                }
            }
        });
    }

    public static int updateUserInfo() {
        // Uses the application context rather than mMainActivity, so this works before the
        // activity is assigned.
        SharedPreferences sharedPreferences = GameApplication.getInstance().getSharedPreferences("game", Context.MODE_PRIVATE);
        // Read-and-reset: commit writes synchronously, so a second call right after returns 0
        // until something stores a new value.
        int update = sharedPreferences.getInt("updateInfo", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("updateInfo", 0);
        editor.commit();
        return update;
    }

    private static void postWechatLoginMessage() {
    }

    public static String getVersion() {
        return GameApplication.sGameVersion;
    }

    public static String getIDFA() {
        return DeviceIdUtil.getDeviceId(GameApplication.getInstance());
    }

    public static String getWXUnionID() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("wx_unionid", "");
    }

    public static String getWXOpenID() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("wx_openid", "");
    }

    /**
     * A non-empty image URL shares a bitmap loaded by Glide; otherwise params drive a screenshot.
     * When haveWeChat() is 0 it posts only the not-installed toast.
     */
    public static void appShare(final String title, final String tips, final String url, final String image, final String params) {
        Log.e(TAG, "appShare: title = " + title + ", tips = " + tips + ", url = " + url + ", image = " + image + ", params = " + params);
        if (haveWeChat() == 0){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mMainActivity,mMainActivity.getResources().getString(R.string.wx_not_install_tip), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //分享图片
                if (!TextUtils.isEmpty(image)) {
                    Glide.with(mMainActivity)
                            .asBitmap()
                            .load(image)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    Bitmap bitmapImage = resource;
                                    // Scaling happens only when both sides exceed 100: 300x200
                                    // becomes 100x100 without keeping the aspect ratio, while
                                    // 640x80 is shared unchanged.
                                    if (bitmapImage.getHeight() > 100 && bitmapImage.getWidth() > 100) {
                                        bitmapImage = Bitmap.createScaledBitmap(resource, 100, 100, true);
                                    }
                                    if (bitmapImage != null) {
                                        ShareUtil.shareImage(title, tips, url, bitmapImage);
                                    } else {
                                        Toast.makeText(mMainActivity, mMainActivity.getResources().getString(R.string.wx_share_download_image_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    //分享截图
                } else {
                    // Share texts are parked in static fields so whatever handles the screenshot
                    // later can read them.
                    sShareTitle = title;
                    sShareTip = tips;
                    sShareUrl = url;
                    // Up to five comma-separated fields map in order to x, y, width, height and
                    // the save flag. Missing trailing fields keep the values from the previous
                    // call; for example, "0,0.2" leaves width, height and the save flag as they
                    // were. A non-numeric field throws NumberFormatException inside this runnable,
                    // and a null params throws NullPointerException.
                    String[] array = params.split(",");
                    if (array.length > 0) {
                        sScreenshotX = Float.parseFloat(array[0]);
                    }
                    if (array.length > 1) {
                        sScreenshotY = Float.parseFloat(array[1]);
                    }
                    if (array.length > 2) {
                        sScreenshotWidth = Float.parseFloat(array[2]);
                    }
                    if (array.length > 3) {
                        sScreenshotHeight = Float.parseFloat(array[3]);
                    }
                    if (array.length > 4) {
                        sIsSaveToAlbum = Integer.parseInt(array[4]);
                    }
                    Log.e(TAG, "appShare: sScreenshotY = " + sScreenshotY + ", sScreenshotHeight = " + sScreenshotHeight+ ", sIsSaveToAlbum = " + sIsSaveToAlbum);
                    if (sIsSaveToAlbum == 0){
                        mMainActivity.startActivity(new Intent(mMainActivity, ScreenShotActivity.class));
                    }else{
                        mMainActivity.requestSDPermission();
                    }
                    // Set within the same main-thread task, so it is already true before the
                    // started activity or permission result runs.
                    sIsWechatShare = true;
                }
            }
        });
    }

    public static void saveScreen(final String param) {
        Log.e(TAG, "saveScreen: param = " + param);
        // The region resets to 0, 0, 1, 1 and the save flag to 1 on the calling thread before the
        // permission request is posted; param is only logged.
        sScreenshotX = 0.0f;
        sScreenshotY = 0.0f;
        sScreenshotWidth = 1.0f;
        sScreenshotHeight = 1.0f;
        sIsSaveToAlbum = 1;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.requestSDPermission();
            }
        });
    }

    public static void initAD() {
        mHandler.post(new Runnable() {
            public void run() {
                // Replies with the JSON of AppCallbackData.createData("0", "1"), wrapped in single
                // quotes as the second argument of the 'video' callback.
                ConchJNI.RunJS("natvieCallJs('video','" + sGson.toJson(AppCallbackData.createData("0", "1")) + "')");
            }
        });
    }

    public static String VIDEO_PARAM = "";

    public static void initVideoAD() {
        mHandler.post(new Runnable() {
            public void run() {
            }
        });
    }

    public static void showVideoAD(String param) {
        VIDEO_PARAM = param;
        sShowVideoADType = param;
        mHandler.post(new Runnable() {
            public void run() {
                mMainActivity.getIAd().showRewardVideo();
            }
        });
    }

    public static void trackingPay(String orderID, String amount) {

    }


    public static void dealPay(final String param) {
        CommonUtil.showLog("param=" + param);
        // An empty or null param returns without posting anything, so no payment starts.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    // Malformed JSON, or a literal "null" that leaves data null, raises an
                    // exception. The catch below logs it and sends no callback.
                    QuickPayPrepareData data = sGson.fromJson(param, QuickPayPrepareData.class);
                    // The extras-params value is kept in sOrderId and also sent as the order's
                    // extras params.
                    sOrderId = data.getExtrasParams();

                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    gameRoleInfo.setServerID(data.getServerID());
                    gameRoleInfo.setServerName(data.getServerName());
                    gameRoleInfo.setGameRoleName(data.getGameRoleName());
                    gameRoleInfo.setGameRoleID(data.getGameRoleID());
                    gameRoleInfo.setGameUserLevel(data.getGameUserLevel());
                    gameRoleInfo.setVipLevel(data.getVipLevel());
                    gameRoleInfo.setGameBalance(data.getGameBalance());
                    gameRoleInfo.setPartyName(data.getPartyName());
                    gameRoleInfo.setRoleCreateTime(data.getRoleCreateTime());

                    OrderInfo orderInfo = new OrderInfo();
                    // Concatenating with "" turns the order id into a string; a null id becomes
                    // the text "null".
                    orderInfo.setCpOrderID("" + data.getCpOrderID());
                    orderInfo.setGoodsName(data.getGoodsName());
                    orderInfo.setCount(data.getCount());
                    orderInfo.setAmount(data.getAmount());
                    orderInfo.setGoodsID(data.getGoodsID());
                    orderInfo.setGoodsDesc(data.getGoodsDesc());
                    orderInfo.setPrice(data.getPrice());
                    orderInfo.setExtrasParams(data.getExtrasParams());


                    // Called with both objects fully filled in, on the main thread.
                    Payment.getInstance().pay(mMainActivity, orderInfo, gameRoleInfo);
                } catch (Exception e) {
                    Log.e("exception", "--" + e.getMessage());
                }
            }
        });
    }

    public static void finishPay(String orderId) {
        CommonUtil.showLog("orderId=" + orderId);
        mHandler.post(new Runnable() {
            public void run() {
            }
        });
    }

    public static void finishIOSPay() {

    }

    public static void starPayServer() {
        mHandler.post(new Runnable() {
            public void run() {
            }
        });
    }

    public static void tracePay(String orderId, String receipt, String productId, String amount) {
        // Runs directly on the calling thread, with no post to mHandler.
        EventUtil.onFinishPay(orderId, receipt, productId, amount);
    }

    public static void umLog(String userId) {

    }

    public static String getItem(String key) {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        // Keys are namespaced with a "game_" prefix; for example, key "level" is stored as
        // "game_level", and a missing key yields "".
        return sharedPreferences.getString("game_" + key, "");
    }

    public static void setItem(String key, String value) {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("game_" + key, value);
        // apply writes to disk asynchronously, but the in-memory value changes at once, so an
        // immediate getItem sees the new value.
        editor.apply();
    }

    public static int getPlatform() {
        // The resource string must hold an integer; otherwise Integer.valueOf throws
        // NumberFormatException.
        return Integer.valueOf(mMainActivity.getResources().getString(R.string.os_platform));
    }

    public static void playSound(final String wav, final String warn) {
        Log.e(TAG, "playSound: wav = " + wav + ", warn = " + warn);
        mHandler.post(new Runnable() {
            public void run() {
                // Sound and vibration are independent: an empty wav skips only the sound, and warn
                // "1" still vibrates for 500 ms.
                if (!TextUtils.isEmpty(wav)) {
                    mMainActivity.getSoundUtil().playSound(wav);
                }
                if ("1".equals(warn)) {
                    //震动
                    mMainActivity.getVibrateUtil().doVibrate(500L);
                }
            }
        });
    }

    public static void playMusic(final String name, final String isLoop) {
        Log.e(TAG, "playMusic: music = " + name + ", loop = " + isLoop);
        // An empty name returns before posting, so nothing already playing is touched.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        mHandler.post(new Runnable() {
            public void run() {
                // Looping is on only when isLoop is exactly "-1"; any other value, such as "1",
                // plays once.
                mMainActivity.getSoundUtil().playMusic(name, "-1".equals(isLoop));
            }
        });

    }

    public static void stopMusic() {
        Log.e(TAG, "stopMusic: ");
        mHandler.post(new Runnable() {
            public void run() {
                mMainActivity.getSoundUtil().releaseMusic();
            }
        });

    }

    public static int getScreenHeight() {
        // Converts NOTCH_HEIGHT into a 750-unit-wide scale. With a window width of 1080 and a
        // notch of 80, the factor is 750/1080 ≈ 0.694, and 80 × 0.694 ≈ 55.6 is truncated to 55.
        float density = (float) (750.0 / DensityUtil.getWindowWidth());
        return (int) (density * MainActivity.NOTCH_HEIGHT);
    }

    public static int getNotchHeight() {
        return MainActivity.NOTCH_HEIGHT;
    }

    public static void trace(String log) {
        Log.e("trace", log);
    }

    public static void showQQ(final String qq) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // When the check fails, only a toast is shown and no intent is started.
                if (!CommonUtil.isQQInstalled(mMainActivity)) {
                    Toast.makeText(mMainActivity, mMainActivity.getResources().getString(R.string.qq_not_install_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The qq argument is inserted unencoded as the uin query parameter of a fixed URI,
                // which is opened with ACTION_VIEW.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mMainActivity.startActivity(intent);
            }
        });
    }

    public static void setUserInfo(final String json) {
        CommonUtil.showLog("json=" + json);
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    // Any parse or copy exception is caught and dropped silently, so a bad json
                    // leaves the role info unchanged, with no log and no callback.
                    QuickUserInfoData data = sGson.fromJson(json, QuickUserInfoData.class);
                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    gameRoleInfo.setServerID(data.getServerID());
                    gameRoleInfo.setServerName(data.getServerName());
                    gameRoleInfo.setGameRoleName(data.getGameRoleName());
                    gameRoleInfo.setGameRoleID(data.getGameRoleID());
                    gameRoleInfo.setGameUserLevel(data.getGameUserLevel());
                    gameRoleInfo.setVipLevel(data.getVipLevel());
                    gameRoleInfo.setGameBalance(data.getGameBalance());
                    gameRoleInfo.setGameUserLevel(data.getGameUserLevel());
                    gameRoleInfo.setPartyName(data.getPartyName());
                    gameRoleInfo.setRoleCreateTime(data.getRoleCreateTime());
                    gameRoleInfo.setPartyId(data.getPartyId());
                    gameRoleInfo.setGameRoleGender(data.getGameRoleGender());
                    gameRoleInfo.setGameRolePower(data.getGameRolePower());
                    gameRoleInfo.setPartyRoleId(data.getPartyRoleId());
                    gameRoleInfo.setPartyRoleName(data.getPartyRoleName());
                    gameRoleInfo.setProfessionId(data.getProfessionId());
                    gameRoleInfo.setProfession(data.getProfession());
                    gameRoleInfo.setFriendlist(data.getFriendlist());
                    // An isCreate of 1 is passed as true; any other value, including 0, is passed
                    // as false.
                    User.getInstance().setGameRoleInfo(mMainActivity, gameRoleInfo, data.getIsCreate() == 1);
                } catch (Exception e) {
                }
            }
        });

    }
    public static void onBackPressed(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the exit dialog is shown on the main thread whatever thread calls
                // this.
                mMainActivity.dealExitDialog();
            }
        });
    }
    /**
     * Used by the log calls above; class initialization assigns it before any static method can
     * run.
     */
    private static final String TAG = JSBridge.class.getSimpleName();
}
