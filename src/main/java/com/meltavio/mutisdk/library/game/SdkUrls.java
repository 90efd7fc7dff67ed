/*
 * A public, non-final static, so whatever assigned it last is the base every reader sees.
 */
package com.meltavio.mutisdk.library.game;

/**
 * sdk服务器地址; 测试和示例把它指向本机的服务器
 */
public class SdkUrls {

    public static String BASE_URL = "https://sdk.meltavio.example";
}
