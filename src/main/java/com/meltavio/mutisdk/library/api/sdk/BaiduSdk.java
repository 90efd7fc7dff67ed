/*
 * Adapts the DKPlatform single-player SDK to MultiSdkInterface. Each game-facing call (init,
 * login, pay, account switch, exit, lifecycle) becomes one or more DKPlatform calls, and the JSON
 * strings DKPlatform returns are parsed and reported through SdkResultCallBack. Login has two
 * stages: DKPlatform yields bd_uid, then doLoginSuccess posts it to the backend's /api/check/user,
 * which returns the token kept by AppUtil_OuterAccess. Payment first posts an order to
 * /api/pay/order, and the server's payType chooses between DKPlatform's pay center and SdkInit.
 * setApplication must run before construction, and isDoRegister, shared by changeAccount,
 * initLogin and doLoginSuccess, steers the next login into the change-account flow.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.duoku.platform.single.util.SharedUtil;
import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.game.SdkUrls;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.kefu.SdkKefuHandler;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;

import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 在使用BaiduSdk的时候需要在application中加入以下代码
 * BaiduSdk.setApplication(this);
 */

public class BaiduSdk implements MultiSdkInterface {

    /**
     * Log tag shared by every MultiLogUtil call in this class, so all adapter logs can be filtered
     * together.
     */
    private static final String TAG = "HandMutilSDK";
    /**
     * Activity given to the constructor; gameInit, initAds, initData and the order-cache and
     * order-check helpers use it as their context, independent of the activity passed to later
     * calls.
     */
    private Activity initActivity;
    /**
     * One listener parses both the invokeBDInit response and the login or change-account response;
     * each gameLogin replaces it with a new instance bound to that call's activity and callback.
     */
    private IDKSDKCallBack loginlistener;
    private String activityName;
    /**
     * Set true by changeAccount and reset to false only when the backend login check succeeds;
     * while it is true and no token is stored, initLogin opens DKPlatform's change-account flow
     * instead of a plain login.
     */
    private boolean isDoRegister;

    /**
     * Static so that the Application passed to setApplication from Application code reaches every
     * instance; if setApplication has not run yet, the constructor hands null to
     * invokeBDInitApplication.
     */
    private static Application application;//供sdk使用

    public BaiduSdk(Activity activity) {
        MultiLogUtil.i(TAG, "-------BaiduSdk---------");
        // Reads the static application, so the order of setApplication before this constructor
        // matters.
        DKPlatform.getInstance().invokeBDInitApplication(application);
        initActivity = activity;
    }

    /**
     * Reads config/SDK13.properties through AppUtil_OuterAccess and shows a long toast asking the
     * player to re-enter the game when the result is null; the loaded properties are not kept.
     */
    private void initData() {
        Properties props = AppUtil_OuterAccess.readPropertites(initActivity, "config/SDK13.properties");
        if(props==null){
            Toast.makeText(initActivity, "配置文件有误，请重进游戏", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Starts DKPlatform in SDK_PAY mode. Success is not reported here but only after initAds
     * answers, so the caller hears back once: from initAds on function_code 5001, or through
     * onFailture on any other code or on a parse error.
     */
    @Override
    public void gameInit(final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------gameInit---------");
        DKPlatform.getInstance().init(initActivity, false, DKPlatformSettings.SdkMode.SDK_PAY, new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                MultiLogUtil.i(TAG, "sdk初始化" + paramString);
                try {
                    JSONObject json = new JSONObject(paramString);
                    // getInt throws when function_code is missing, which lands in the catch and
                    // yields the same failure as a non-5001 code.
                    int mFunctionCode = json.getInt("function_code");
                    if (mFunctionCode == 5001) {
                        initAds(sdkResultCallBack);
                    } else {
                        sdkResultCallBack.onFailture(0, "初始化失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sdkResultCallBack.onFailture(0, "初始化失败");
                }
            }
        });
    }


    /**
     * Builds the login listener, registers it with invokeBDInit, then starts a login. Codes 7000
     * and 7007, logged as normal and quick login, both pass bd_uid to doLoginSuccess; 7002, logged
     * as cancel, reports code 101 and records the failure in the login trace; any other code
     * produces no callback at all.
     */
    private void initLogin(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        loginlistener = new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                try {
                    JSONObject json = new JSONObject(paramString);
                    MultiLogUtil.i(TAG, "Login:" + paramString);
                    int mFunctionCode = json.getInt("function_code");
                    // bd_uid is read before the code is examined, so a response without it throws
                    // even for 7002 and ends in the catch, reporting the exception message rather
                    // than the cancel one.
                    String bduid = json.getString("bd_uid");

                    if (mFunctionCode == 7000) {
                        MultiLogUtil.i(TAG, "登录成功");
                        doLoginSuccess(activity, bduid, sdkResultCallBack);

                    } else if (mFunctionCode == 7007) {
                        MultiLogUtil.i(TAG, "快速登录成功");

                        doLoginSuccess(activity, bduid, sdkResultCallBack);

                    } else if (mFunctionCode == 7002) {
                        sdkResultCallBack.onFailture(101, "取消登陆");
                        // The login trace is told about the failure after the game callback, for
                        // cancellation here and for exceptions below.
                        channelLoginFail(activity, "取消登陆");
                    }
                } catch (Exception e) {
                    MultiLogUtil.i(TAG, "登录失败，请重试");
                    sdkResultCallBack.onFailture(101, "登录失败，请重试");
                    channelLoginFail(activity, "登录异常");
                }

            }
        };
        // The same listener is registered here and passed to the login call below, so responses
        // from either path are parsed identically.
        DKPlatform.getInstance().invokeBDInit(activity, loginlistener);
        // 用户未登录,执行登录操作
        if ((TextUtils.isEmpty(AppUtil_OuterAccess.getToken(activity)) && isDoRegister == false)) {
            DKPlatform.getInstance().invokeBDLogin(activity, loginlistener);
            // 切换账号
        } else if ((TextUtils.isEmpty(AppUtil_OuterAccess.getToken(activity)) && isDoRegister == true)) {
            DKPlatform.getInstance()
                    .invokeBDChangeAccount(activity, loginlistener);
        } else {
            DKPlatform.getInstance().invokeBDLogin(activity, loginlistener);

        }
    }


    /**
     * Second step of gameInit: the response string is only logged, and any response completes
     * initialisation with onSuccess and an empty Bundle.
     */
    private void initAds(final SdkResultCallBack sdkResultCallBack) {
        DKPlatform.getInstance().bdgameInit(initActivity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                MultiLogUtil.i(TAG, "品宣初始化" + "==" + paramString);
                sdkResultCallBack.onSuccess(new Bundle());
            }
        });
    }


    /**
     * Only logs; account switching for this channel goes through changeAccount and the
     * isDoRegister flag instead.
     */
    @Override
    public void setSwitchAccountListener(Activity activity,
                                         SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------setSwitchAccountListener---------");

    }

    /**
     * screenType is not used; all work is delegated to initLogin with the activity passed here,
     * not initActivity.
     */
    @Override
    public void gameLogin(Activity activity, int screenType, final SdkResultCallBack sdkResultCallBack) {

        MultiLogUtil.i(TAG, "-------gameLogin---------" + activity);
        initLogin(activity, sdkResultCallBack);

    }

    private String unCheckPayRequestId = null;
    private String unCheckPayGoodId = null;
    /**
     * Retry counter for handCheckPay: it starts at 1 and is incremented after a retry is
     * scheduled, and a -1 result while it equals 2 ends the check, so one delayed re-query follows
     * the first query.
     */
    int check = 1;


    /**
     * Two-step payment: the order is posted to the backend first, then data.payType from the
     * response picks DKPlatform's pay center (0) or SdkInit.gamePay (anything else). goodsId is
     * used only for logging and the local order cache; the game hears the outcome once through
     * sdkResultCallBack.
     */
    @Override
    public void gamePay(final Activity activity, final String goodsId, final String goodName, final double money, final String object, final String sid,
                        final String sname, final int payType, final int noLogin, final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------gamePay---------");
        RequestParams params = new RequestParams();
        params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
        // Java's double-to-string is used, so 6 becomes "6.0" and 0.1 stays "0.1"; the same text
        // is later passed to GamePropsInfo.
        params.put("money", money + "");
        params.put("token", AppUtil_OuterAccess.getToken(activity));// 登陆后返回的参数
        params.put("object", object);// 透传参数
        params.put("sid", sid);// 服务器id
        // The signature is the Md5 of the app key and the token joined by an underscore, e.g. key
        // k and token t hash "k_t"; both values are read again here rather than reused from above.
        params.put("sign", AppUtil_OuterAccess.Md5(AppUtil_OuterAccess.getHmAppKey(activity) + "_" + AppUtil_OuterAccess.getToken(activity)));
        params.put("channelid", AppUtil_OuterAccess.getChannelId(activity));

        //dataeye参数
        JSONObject json = new JSONObject();
        try {
            json.put("de_app_id", AppUtil_OuterAccess.getDataeyeId(activity)); // dataeye参数
            json.put("device_type", 0);
        } catch (Exception e) {
        }
        params.put("customStr", json.toString());

        try {
            // versionCode of this app's own package; if the lookup fails, aversion is simply left
            // out and the order is still posted.
            int version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            params.put("aversion", version + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        params.put("ptype", payType + "");

        MultiLogUtil.i(TAG, "json字段========" + "money=" + money + " ,sid=" + sid + " ,ptype=" + payType);
        AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL + "/api/pay/order", params,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Messages from doAppHttpClientPost as handled here: what -1 is a network
                        // error, 1 carries the response body in obj, and any other value counts as
                        // a pre-payment failure.
                        if (msg.what == -1) {
                            MultiLogUtil.i(TAG, "dispatchMessage: " + "网络错误，请稍后重试");
                            sdkResultCallBack.onFailture(0, "网络错误, 请稍后重试");
                        } else if (msg.what == 1) {
                            try {
                                JSONObject json = new JSONObject(msg.obj.toString());
                                MultiLogUtil.i(TAG, "dispatchMessage: " + msg.obj.toString());
                                int state = json.getInt("state");
                                // state 1 continues to payment and state 0 fails; any other state
                                // value ends without calling the callback.
                                if (state == 1) {
                                    JSONObject data = json.getJSONObject("data");
                                    // payType arrives as a string and is parsed; a non-numeric
                                    // value throws and is reported as a pre-payment failure. This
                                    // local shadows the method's payType parameter, which was only
                                    // sent to the server.
                                    int payType = Integer.parseInt(data.getString("payType"));//支付类型，0：百度
                                    String changeId = data.getString("changeId");//订单号
                                    if (payType == 0) {
                                        MultiLogUtil.i(TAG, "订单信息: goodsId=" + goodsId + " ,money=" + money + " ,changeId=" + changeId + " ,goodName=" + goodName);

                                        // changeId, the server order number per its comment, is
                                        // handed to GamePropsInfo with the price string and the
                                        // goods name, linking the DKPlatform purchase to the
                                        // backend order.
                                        final GamePropsInfo propsThird = new GamePropsInfo(
                                                "1",
                                                money + "",
                                                goodName, changeId);
                                        propsThird.setThirdPay("qpfangshua");
                                        // The order is cached before the pay center opens; every
                                        // failure status below clears it, while success and
                                        // unrecognised statuses leave it stored.
                                        addRequestIdToCache(changeId, goodsId);
                                        DKPlatform.getInstance().invokePayCenterActivity(activity, propsThird, null, null, new IDKSDKCallBack() {
                                            @Override
                                            public void onResponse(String param) {
                                                MultiLogUtil.i(TAG, param);
                                                try {
                                                    JSONObject json = new JSONObject(param);
                                                    // function_status_code decides the result: 3010
                                                    // success, 3011 failure, 3012 cancel, 3013 error,
                                                    // 3014 pay center closed, 3015 invalid pass-through
                                                    // data, as the logs name them; codes 3010 and 3011
                                                    // also store bd_order_id under payment_orderid.
                                                    int mStatusCode = json.getInt("function_status_code");
                                                    if (mStatusCode == 3010) {
                                                        if (json.has("bd_order_id")) {
                                                            String mOrderId = json.getString("bd_order_id");
                                                            // Saved through DKPlatform's SharedUtil rather than
                                                            // the payRequestId preferences, so clearing the
                                                            // order cache does not remove it.
                                                            SharedUtil.getInstance(activity).saveString("payment_orderid", mOrderId);
                                                        }
                                                        if (json.has("bd_order_status")) {
                                                            String mOrderStatus = json.getString("bd_order_status");
                                                        }
                                                        if (json.has("bd_order_product_id")) {
                                                            String mProducId = json.getString("bd_order_product_id");
                                                        }
                                                        if (json.has("bd_order_pay_channel")) {
                                                            String mPayChannel = json.getString("bd_order_pay_channel");
                                                        }
                                                        if (json.has("bd_order_price")) {
                                                            String mOrderPrice = json.getString("bd_order_price");
                                                        }
                                                        if (json.has("bd_order_price_original")) {
                                                            String mOriginalPrice = json.getString("bd_order_price_original");
                                                        }
                                                        MultiLogUtil.i(TAG, "支付成功");
                                                        sdkResultCallBack.onSuccess(new Bundle());
                                                    } else if (mStatusCode == 3014) {
                                                        MultiLogUtil.i(TAG, "玩家关闭支付中心");
                                                        removeCacheRequestId();
                                                        sdkResultCallBack.onFailture(0, "退出支付");
                                                    } else if (mStatusCode == 3011) {
                                                        if (json.has("bd_order_id")) {
                                                            String pay_order_id = json.getString("bd_order_id");
                                                            SharedUtil.getInstance(activity)
                                                                    .saveString(
                                                                            "payment_orderid",
                                                                            pay_order_id);
                                                        }
                                                        MultiLogUtil.i(TAG, "支付失败");
                                                        removeCacheRequestId();
                                                        sdkResultCallBack.onFailture(0, "支付失败");

                                                    } else if (mStatusCode == 3013) {
                                                        MultiLogUtil.i(TAG, "支付出错");
                                                        removeCacheRequestId();
                                                        sdkResultCallBack.onFailture(0, "支付出错");

                                                    } else if (mStatusCode == 3012) {
                                                        MultiLogUtil.i(TAG, "取消支付");
                                                        removeCacheRequestId();
                                                        sdkResultCallBack.onFailture(0, "取消支付");

                                                    } else if (mStatusCode == 3015) {
                                                        MultiLogUtil.i(TAG, "用户透传数据不合法");
                                                        removeCacheRequestId();
                                                        sdkResultCallBack.onFailture(0, "用户透传数据不合法");

                                                    } else {
                                                        MultiLogUtil.i(TAG, "支付未知");
                                                        sdkResultCallBack.onFailture(0, "支付未知");
                                                    }

                                                } catch (Exception e) {
                                                    MultiLogUtil.i(TAG, "支付出现异常");
                                                    sdkResultCallBack.onFailture(0, "支付出现异常");
                                                }
                                            }
                                        });

                                    } else {
                                        // Non-zero payType: the current token and appid are
                                        // written back through AppUtil_OuterAccess before
                                        // SdkInit.gamePay, whose result is forwarded unchanged to
                                        // the game callback; the pay type handed down is fixed at
                                        // 0.
                                        MultiLogUtil.i(TAG, "gamePay: " + "调用handmobisdk支付" + payType);
                                        SdkInit sdk = new SdkInit(activity);
                                        AppUtil_OuterAccess.setToken(activity, AppUtil_OuterAccess.getToken(activity));
                                        AppUtil_OuterAccess.setHmAppid(activity, AppUtil_OuterAccess.getHmAppid(activity));
                                        sdk.gamePay(activity, goodName, money, object, sid, sname, 0,
                                                new com.meltavio.sdk.library.app.SdkResultCallBack() {

                                                    @Override
                                                    public void onFailture(int code, String msg) {
                                                        MultiLogUtil.i(TAG, "gamePay: " + "调用handmobisdk失败");
                                                        if (sdkResultCallBack != null) {
                                                            sdkResultCallBack.onFailture(0, msg);
                                                        }
                                                    }

                                                    @Override
                                                    public void onSuccess(Bundle arg0) {
                                                        MultiLogUtil.i(TAG, "gamePay: " + "调用handmobisdk支付成功");
                                                        if (sdkResultCallBack != null) {
                                                            sdkResultCallBack.onSuccess(arg0);
                                                        }
                                                    }

                                                });

                                    }

                                } else if (state == 0) {
                                    MultiLogUtil.i(TAG, "handleMessage: " + "state == 0");
                                    if (sdkResultCallBack != null) {
                                        sdkResultCallBack.onFailture(0, "预支付失败");
                                    }
                                }
                            } catch (Exception e) {
                                MultiLogUtil.i(TAG, "handleMessage: " + "预支付失败   e");
                                if (sdkResultCallBack != null) {
                                    sdkResultCallBack.onFailture(0, "预支付失败");
                                }
                            }
                        } else {
                            MultiLogUtil.i(TAG, "handleMessage: " + "预支付失败  msg.what不为0和1");
                            if (sdkResultCallBack != null) {
                                sdkResultCallBack.onFailture(0, "预支付失败");
                            }
                        }
                    }
                });
    }

    public void gameBuyGoods(String zoneId, int totalPrice, double totalMoney,
                             String goodsId, String goodsName, int goodsNumber, String object,
                             SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------gameBuyGoods---------");
    }

    /**
     * Clears the stored token and sets isDoRegister, so the next gameLogin opens
     * invokeBDChangeAccount; success is reported at once without contacting DKPlatform.
     */
    @Override
    public void changeAccount(Activity activity, SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------changeAccount---------");
        AppUtil_OuterAccess.setToken(activity, "");
        isDoRegister = true;
        sdkResultCallBack.onSuccess(new Bundle());

    }

    @Override
    public void setBackToGameLoginListener(Activity activity,
                                           SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------setBackToGameLoginListener---------");

    }

    /**
     * Whatever bdgameExit returns, the game gets onSuccess, then the activity is finished and the
     * process killed; the callback runs first, so the game can react before the process ends.
     */
    @Override
    public void showExitDialog(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------showExitDialog---------");
        DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                MultiLogUtil.i(TAG, "===============" + paramString);
                sdkResultCallBack.onSuccess(new Bundle());
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });


    }

    @Override
    public void onStart(Activity activity) {
        MultiLogUtil.i(TAG, "-------onStart---------");

    }

    @Override
    public void onRestart(Activity activity) {
        MultiLogUtil.i(TAG, "-------onRestart---------");

    }

    /**
     * resumeBaiduMobileStatistic here and pauseBaiduMobileStatistic in onPause are paired per
     * activity; hosts must forward both lifecycle calls for the statistics session to match.
     */
    @Override
    public void onResume(Activity activity) {
        MultiLogUtil.i(TAG, "-------onResume---------" + activity.getClass().getSimpleName());
        DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
    }

    @Override
    public void onPause(Activity activity) {
        MultiLogUtil.i(TAG, "-------onPause---------" + activity.getClass().getSimpleName());
        DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
    }

    /**
     * onStop, onDestroy, onActivityResult and onNewIntent only log; DKPlatform needs no forwarding
     * for these here.
     */
    @Override
    public void onStop(Activity activity) {
        MultiLogUtil.i(TAG, "-------onStop---------");
    }

    @Override
    public void onDestroy(Activity activity) {
        MultiLogUtil.i(TAG, "-------onDestroy---------");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        MultiLogUtil.i(TAG, "-------onActivityResult---------");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        MultiLogUtil.i(TAG, "-------onNewIntent---------");
    }

    /**
     * Role data is not forwarded to DKPlatform by either submitRoleInfo overload; both only log.
     */
    @Override
    public void submitRoleInfo(HashMap hashMap) {
        MultiLogUtil.i(TAG, "-------submitRoleInfo hashMap---------");
    }

    @Override
    public void submitRoleInfo(String roleId, String roleName, long roleLevel,
                               long roleCTime, String zoneId, String zoneName) {
        MultiLogUtil.i(TAG, "-------submitRoleInfo String---------");
    }

    /**
     * Sharing is not supported through this adapter: it only logs, and the callback is never
     * invoked.
     */
    @Override
    public void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity,
                          String title, String description, String webPageUrl, String shareIconName,
                          String shareIconPath, SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------gameShare---------");
    }


    /**
     * Posts appid, channel id, device id and the DKPlatform uid to /api/check/user. On state 1 it
     * stores the returned token, resets isDoRegister and returns token, userid and appid in a
     * Bundle; a network error, other what values, state 0 or a parse error all report the same
     * failure with code 0, and other state values report nothing.
     */
    private void doLoginSuccess(final Activity activity, final String uid, final SdkResultCallBack sdkResultCallBack) {
        RequestParams params = new RequestParams();
        params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
        params.put("channelid", AppUtil_OuterAccess.getChannelId(activity));// 每个渠道的唯一标识
        params.put("deviceid", AppUtil_OuterAccess.getDeviceId(activity));
        params.put("uid", uid);

        AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL + "/api/check/user", params,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == -1) {
                            MultiLogUtil.i(TAG, "交互登录失败");
                            sdkResultCallBack.onFailture(0, "交互登录失败");
                        } else if (msg.what == 1) {
                            try {
                                JSONObject json = new JSONObject(msg.obj.toString());
                                MultiLogUtil.i(TAG, "dispatchMessage: state=" + json.optInt("state"));
                                int state = json.getInt("state");
                                if (state == 1) {
                                    MultiLogUtil.i(TAG, "交互登录成功");
                                    // Resetting the flag here means a later token-less login goes
                                    // back to invokeBDLogin until changeAccount runs again.
                                    isDoRegister = false;

                                    JSONObject data = json.getJSONObject("data");
                                    String token = data.getString("token");
                                    // The token is stored before the callback fires, so a gamePay
                                    // started from onSuccess already sends it and signs with it.
                                    AppUtil_OuterAccess.setToken(activity, token);

                                    // This local shadows the uid parameter: the Bundle carries the
                                    // server's userid, not the DKPlatform bd_uid.
                                    String uid = data.getString("userid");
                                    String appid = data.getString("appid");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("token", token);
                                    bundle.putString("userid", uid);
                                    bundle.putString("appid", appid);

                                    MultiLogUtil.i(TAG, "登录成功的结果" + "userid=" + uid + " ,appid=" + appid);
                                    sdkResultCallBack.onSuccess(bundle);

                                } else if (state == 0) {
                                    MultiLogUtil.i(TAG, "交互登录失败");
                                    sdkResultCallBack.onFailture(0, "交互登录失败");


                                }
                            } catch (Exception e) {
                                MultiLogUtil.i(TAG, "交互登录失败");
                                sdkResultCallBack.onFailture(0, "交互登录失败");
                            }
                        } else {
                            MultiLogUtil.i(TAG, "交互登录失败");
                            sdkResultCallBack.onFailture(0, "交互登录失败");
                        }
                    }
                });

    }

    /**
     * No customer-service handler exists for this channel; callers receive null.
     */
    @Override
    public SdkKefuHandler getSdkKefuInstance() {
        return null;
    }

    /**
     * No voice handler exists for this channel; callers receive null.
     */
    @Override
    public SdkVoiceHandler getSdkVoiceInstance() {

        return null;
    }


    /**
     * 供duoku在application中执行初始化
     */
    public static void setApplication(Application mApplication) {
        // Must run before any BaiduSdk is constructed, since the constructor reads this field.
        application = mApplication;
    }

    /**
     * Reports a failed channel login to the login trace's onAfter with the given message;
     * initLogin calls it for a cancelled login and for a parse exception.
     */
    private void channelLoginFail(Activity activity, String loginFailMsg) {
        AppUtil_OuterAccess.getHmLoginTrace().onAfter(activity, loginFailMsg);
    }

    /**
     * Does nothing: no forum is opened and the callback is never invoked.
     */
    @Override
    public void goToForum(Activity activity,
                          HashMap<String, String> params, SdkResultCallBack sdkResultCallBack) {

    }


    /**
     * Hold the most recently scheduled delayed re-query of handCheckPay; each retry replaces both.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * 查询订单支付状态，失败时延迟五秒再查一次
     *
     * @param payRequestId     payment order id
     * @param goodId            goodId
     * @param swSdkResultCallBack callBack
     */
    private void handCheckPay(final String payRequestId, final String goodId,
                              final SdkResultCallBack swSdkResultCallBack) {

        // order_id and token are the only parameters; the token comes from initActivity, not from
        // the activity that started the payment.
        RequestParams params = new RequestParams();
        params.put("order_id", payRequestId);
        params.put("token", AppUtil_OuterAccess.getToken(initActivity));
        MultiLogUtil.i(TAG, "handCheckPay参数: order_id=" + payRequestId);
        AppUtil_OuterAccess.doAppHttpClientPost("https://sdk.pay.example/api/singleQueryPay", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 1 is parsed; on what -1 the callback hears about a network error, and
                // any other what value produces no callback.
                if (msg.what == -1) {
                    MultiLogUtil.i(TAG, "dispatchMessage: " + "网络错误，请稍后重试");
                    swSdkResultCallBack.onFailture(0, "网络错误, 请稍后重试");
                } else if (msg.what == 1) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        MultiLogUtil.i(TAG, "查询订单: " + msg.obj.toString());
                        // errCode 1 reports success with goodId in the Bundle and clears the
                        // cache; -1 retries or fails depending on check; any other errCode, or
                        // JSON that fails to parse, ends without a callback and leaves the cache.
                        int errCode = json.getInt("errCode");
                        switch (errCode) {
                            case -1:// -1：失败
                                // With check starting at 1: the first -1 schedules a retry and
                                // raises check to 2, and a second -1 then reports failure and
                                // clears the cached order.
                                if (check == 2) {
                                    swSdkResultCallBack.onFailture(0, "支付失败");
                                    removeCacheRequestId();
                                } else {
                                    // The Handler binds to the looper of the thread running
                                    // handleMessage, so the retry runs on that thread after 5000
                                    // ms.
                                    handler = new Handler();
                                    runnable = new Runnable() {
                                        public void run() {
                                            MultiLogUtil.i(TAG, "延迟五秒查询");
                                            handCheckPay(payRequestId,
                                                    goodId, swSdkResultCallBack);
                                        }

                                    };

                                    handler.postDelayed(runnable, 5000);
                                    check++;
                                }
                                break;

                            case 1:// 1：成功
                                // 可以发放物品
                                MultiLogUtil.i(TAG, "swSdkResultCallBack : " + swSdkResultCallBack);
                                MultiLogUtil.i(TAG, "成功" + goodId);
                                Bundle bundle = new Bundle();
                                bundle.putString("goodId", goodId);
                                swSdkResultCallBack.onSuccess(bundle);
                                removeCacheRequestId();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 缓存订单号与商品号
     *
     * @param requestId 订单号
     * @param goodId  商品号
     */
    private void addRequestIdToCache(String requestId, String goodId) {
        MultiLogUtil.i(TAG, "保存订单到本地：" + requestId + " goodId" + goodId);

        // The payRequestId preferences hold a single order: each new payment overwrites requestId
        // and goodId, and commit writes synchronously before the pay center opens.
        SharedPreferences dataBase = initActivity.getSharedPreferences("payRequestId",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = dataBase.edit();
        edit.putString("requestId", requestId);
        edit.putString("goodId", goodId);
        edit.commit();
    }

    /**
     * 移除订单与商品缓存
     */
    private void removeCacheRequestId() {
        SharedPreferences dataBase = initActivity.getSharedPreferences("payRequestId",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = dataBase.edit();
        // clear wipes both keys in the payRequestId file at once, so no partial order is left
        // behind.
        edit.clear();
        edit.commit();
    }

    /**
     * No dialog is shown and the map is not read; the callback receives fixed values at once,
     * status 1 and age 20.
     */
    public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> hash, SdkResultCallBack callBack) {
        Bundle bundle = new Bundle();

        bundle.putInt("status", 1);
        bundle.putInt("age", 20);

        callBack.onSuccess(bundle);

    }

    /**
     * Empty: no listener is kept and the callback is never invoked.
     */
    public void setUserIdCardListener(
            Activity activity,
            SdkResultCallBack callBack) {


    }

}
