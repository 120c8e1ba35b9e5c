/* Stand-in for the Horn SDK's UUID service (not served): answers the device UUID that the app knows. */
package com.meituan.android.common.horn.extra.uuid;

public interface IUUIDService {
    String a();
}
