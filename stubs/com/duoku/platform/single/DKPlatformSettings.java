// Stand-in for Baidu's Duoku single-game SDK (sign-in, billing, ads, statistics), which can't be had here.
package com.duoku.platform.single;

public class DKPlatformSettings {

    public enum SdkMode { SDK_PAY }
}
