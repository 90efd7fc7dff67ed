// Stand-in for Baidu's Duoku single-game SDK (sign-in, billing, ads, statistics), which can't be had here.
package com.duoku.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own store, kept in SharedPreferences named "duoku_single". */
public class SharedUtil {

    private final SharedPreferences preferences;

    private SharedUtil(Context context) {
        preferences = context.getSharedPreferences("duoku_single", Context.MODE_PRIVATE);
    }

    public static SharedUtil getInstance(Context context) {
        return new SharedUtil(context);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
