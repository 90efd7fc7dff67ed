// Stand-in for the maker's base SDK library, which can't be had here.
package com.meltavio.sdk.library.app;

import android.os.Bundle;

public interface SdkResultCallBack {

    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
