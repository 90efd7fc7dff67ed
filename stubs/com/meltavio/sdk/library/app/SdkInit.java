// Stand-in for the maker's base SDK library, which can't be had here. Its cashier is a billing service:
// this plain stand-in takes no payment and answers unpaid.
package com.meltavio.sdk.library.app;

import android.app.Activity;

public class SdkInit {

    public SdkInit(Activity activity) {
    }

    public void gamePay(Activity activity, String goodName, double money, String object, String sid, String sname,
                        int payType, SdkResultCallBack callBack) {
        callBack.onFailture(0, "未支付");
    }
}
