/* Stand-in for the Horn remote-config SDK's configuration (not served): the services that the app
   lends to Horn. Horn asks b() for the UUID service; none is lent by default. */
package com.meituan.android.common.horn;

import com.meituan.android.common.horn.extra.uuid.IUUIDService;

public class HornConfiguration {
    public IUUIDService b() {
        return null;
    }
}
