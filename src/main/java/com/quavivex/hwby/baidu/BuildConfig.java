package com.quavivex.hwby.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
