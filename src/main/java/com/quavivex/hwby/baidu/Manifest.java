/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.quavivex.hwby.baidu;

public final class Manifest {
  public static final class permission {
    /**
     * Ends with this class's own package name.
     */
    public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.quavivex.hwby.baidu";
  }
}
