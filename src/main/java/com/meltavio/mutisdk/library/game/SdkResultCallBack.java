/*
 * Carries one SDK answer: onSuccess with a result Bundle, or onFailture with a code and a message.
 */
package com.meltavio.mutisdk.library.game;

import android.os.Bundle;

/**
 * 渠道sdk回调给游戏的结果
 */
public interface SdkResultCallBack {

    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
