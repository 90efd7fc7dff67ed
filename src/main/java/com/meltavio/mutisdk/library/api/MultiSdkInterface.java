/*
 * Declares the calls a game makes into a channel SDK: setup, login, account switching, payment,
 * exit, role reporting, sharing, forum, and accessors for customer-service and voice handlers.
 * Calls that produce a result take an SdkResultCallBack and answer through it rather than by
 * return value, so an answer may come later. The Activity lifecycle methods exist so the host can
 * forward each of its own lifecycle events. The example game drives an implementation in the order
 * gameInit, gameLogin, gamePay, showExitDialog, each call made from the previous call's success.
 */
package com.meltavio.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.kefu.SdkKefuHandler;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;

import java.util.HashMap;

/**
 * 各渠道sdk实现的统一接口, 游戏通过它调用渠道sdk
 */
public interface MultiSdkInterface {

    void gameInit(SdkResultCallBack sdkResultCallBack);

    void setSwitchAccountListener(Activity activity, SdkResultCallBack sdkResultCallBack);

    void gameLogin(Activity activity, int screenType, SdkResultCallBack sdkResultCallBack);

    /**
     * In the tests, payType 0 gets the pay centre's answers, for example "0 退出支付" when unpaid, and
     * payType 1 gets the cashier's "0 未支付"; all of those failures come to onFailture with code 0.
     */
    void gamePay(Activity activity, String goodsId, String goodName, double money, String object, String sid,
                 String sname, int payType, int noLogin, SdkResultCallBack sdkResultCallBack);

    void changeAccount(Activity activity, SdkResultCallBack sdkResultCallBack);

    void setBackToGameLoginListener(Activity activity, SdkResultCallBack sdkResultCallBack);

    void showExitDialog(Activity activity, SdkResultCallBack sdkResultCallBack);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void submitRoleInfo(HashMap hashMap);

    void submitRoleInfo(String roleId, String roleName, long roleLevel, long roleCTime, String zoneId, String zoneName);

    void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String title,
                   String description, String webPageUrl, String shareIconName, String shareIconPath,
                   SdkResultCallBack sdkResultCallBack);

    SdkKefuHandler getSdkKefuInstance();

    SdkVoiceHandler getSdkVoiceInstance();

    void goToForum(Activity activity, HashMap<String, String> params, SdkResultCallBack sdkResultCallBack);
}
