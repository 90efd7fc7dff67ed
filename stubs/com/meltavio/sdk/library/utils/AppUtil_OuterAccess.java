// Stand-in for the maker's base SDK library, which can't be had here: a small working replacement.
// Settings are kept in SharedPreferences; the app's ids and keys come from the manifest's meta-data.
package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.meltavio.sdk.library.asynchttp.RequestParams;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.UUID;

public class AppUtil_OuterAccess {

    private static final String TAG = "AppUtil_OuterAccess";
    private static final HmLoginTrace LOGIN_TRACE = new HmLoginTrace();

    /** POSTs the form on a background thread; the handler gets what=1 with the body, or what=-1 on any failure. */
    public static void doAppHttpClientPost(final String url, final RequestParams params, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IllegalStateException("HTTP " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        handler.sendMessage(handler.obtainMessage(1, body));
                    }
                } catch (Exception e) {
                    Log.i(TAG, "POST " + url + " failed: " + e);
                    handler.sendMessage(handler.obtainMessage(-1));
                }
            }
        }).start();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("hm_sdk", Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return preferences(context).getString("token", "");
    }

    public static void setToken(Context context, String token) {
        preferences(context).edit().putString("token", token).commit();
    }

    public static String getHmAppid(Context context) {
        return preferences(context).getString("appid", metaData(context, "HM_APPID"));
    }

    public static void setHmAppid(Context context, String appid) {
        preferences(context).edit().putString("appid", appid).commit();
    }

    public static String getHmAppKey(Context context) {
        return metaData(context, "HM_APPKEY");
    }

    public static String getChannelId(Context context) {
        return metaData(context, "HM_CHANNELID");
    }

    public static String getDataeyeId(Context context) {
        return metaData(context, "DATAEYE_APPID");
    }

    /** An id made on first use and kept for this install. */
    public static String getDeviceId(Context context) {
        String deviceId = preferences(context).getString("deviceid", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences(context).edit().putString("deviceid", deviceId).commit();
        }
        return deviceId;
    }

    /** A numeric value comes back as an Integer: read with get(). */
    private static String metaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String Md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The properties file at assetPath in the app's assets, or null when it can't be read. */
    public static Properties readPropertites(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            Properties props = new Properties();
            props.load(in);
            return props;
        } catch (Exception e) {
            return null;
        }
    }

    public static HmLoginTrace getHmLoginTrace() {
        return LOGIN_TRACE;
    }

    /** Traces the login: logs each message and keeps the last. */
    public static class HmLoginTrace {

        private String lastMessage;

        public void onAfter(Activity activity, String msg) {
            Log.i(TAG, "login trace: " + msg);
            lastMessage = msg;
        }

        public String getLastMessage() {
            return lastMessage;
        }
    }
}
