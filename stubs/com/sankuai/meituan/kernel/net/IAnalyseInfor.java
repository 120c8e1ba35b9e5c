// Stand-in for the network kernel's analysis info: the values (user id, ids, app names and flags)
// that the app hands the kernel for its request statistics; the app implements every one.
package com.sankuai.meituan.kernel.net;

public abstract class IAnalyseInfor {
    public abstract long a();

    public abstract long b();

    public abstract String c();

    public abstract int d();

    public abstract String e();

    public abstract int f();

    public abstract boolean g();
}
