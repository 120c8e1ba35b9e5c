/* Stand-in for the network kernel's app-values base (not served): what the app tells the network layer about itself. */
package com.sankuai.meituan.kernel.net;

/**
 * a the user id, b a second id (0 when none), c a device value, d the app id, e and f the version
 * name and code, g whether the app runs in debug mode.
 */
public abstract class IAnalyseInfor {
    public abstract long a();

    public abstract long b();

    public abstract String c();

    public abstract int d();

    public abstract String e();

    public abstract int f();

    public abstract boolean g();
}
