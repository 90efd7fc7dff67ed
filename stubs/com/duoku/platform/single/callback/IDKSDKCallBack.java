// Stand-in for Baidu's Duoku single-game SDK (sign-in, billing, ads, statistics), which can't be had here.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {

    void onResponse(String paramString);
}
