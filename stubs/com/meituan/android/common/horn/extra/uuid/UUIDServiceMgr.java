/* Stand-in for the Horn SDK's UUID service holder (not served): one a process; b() answers the
   service that was set with a(service), or null when none was. */
package com.meituan.android.common.horn.extra.uuid;

public final class UUIDServiceMgr {
    private static final UUIDServiceMgr INSTANCE = new UUIDServiceMgr();
    private volatile IUUIDService service;

    public static UUIDServiceMgr a() {
        return INSTANCE;
    }

    public void a(IUUIDService service) {
        this.service = service;
    }

    public IUUIDService b() {
        return service;
    }
}
