// Stand-in for Baidu's Duoku single-game SDK (sign-in, billing, ads, statistics), which can't be had here:
// it answers as the SDK does, with no screens of its own and no real sign-in or payment.
package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class DKPlatform {

    private static final String TAG = "DKPlatform";
    private static final DKPlatform INSTANCE = new DKPlatform();

    private Application application;
    private IDKSDKCallBack initListener;
    private String account;
    private int payStatus = 3014;
    private Activity resumedActivity;

    public static DKPlatform getInstance() {
        return INSTANCE;
    }

    public void invokeBDInitApplication(Application application) {
        this.application = application;
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
        callBack.onResponse("{\"function_code\":" + (application != null ? 5001 : 5002) + "}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse("{\"function_code\":5001}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse("{\"function_code\":6001}");
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack listener) {
        initListener = listener;
    }

    public void invokeBDLogin(Activity activity, IDKSDKCallBack listener) {
        openLoginScreen("login", listener);
    }

    public void invokeBDChangeAccount(Activity activity, IDKSDKCallBack listener) {
        openLoginScreen("change-account", listener);
    }

    /** The account the player signs in with on the next login screen; null: the player cancels. */
    public void setAccount(String account) {
        this.account = account;
    }

    /** The function_status_code the pay centre answers: a test's own call only. 3014, unpaid, by default. */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    /** The screen answers on the main looper with the account set by setAccount, or a cancel without one. */
    private void openLoginScreen(String screen, IDKSDKCallBack listener) {
        Log.i(TAG, screen + " screen");
        final IDKSDKCallBack answerTo = listener != null ? listener : initListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answerTo.onResponse(account == null ? "{\"function_code\":7002,\"bd_uid\":\"\"}"
                        : json("function_code", 7000, "bd_uid", account));
            }
        });
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object reserved1, Object reserved2,
                                        IDKSDKCallBack callBack) {
        String orderId = UUID.randomUUID().toString();
        if (payStatus == 3010) {
            callBack.onResponse(json("function_status_code", payStatus, "bd_order_id", orderId,
                    "bd_order_product_id", props.getPropsId(), "bd_order_price", props.getPrice()));
        } else if (payStatus == 3011) {
            callBack.onResponse(json("function_status_code", payStatus, "bd_order_id", orderId));
        } else {
            callBack.onResponse(json("function_status_code", payStatus));
        }
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
        resumedActivity = activity;
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    private static String json(Object... keysAndValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
