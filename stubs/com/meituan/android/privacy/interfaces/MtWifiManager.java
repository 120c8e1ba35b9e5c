// Stand-in for the privacy SDK's Wi-Fi wrapper: the same system-WifiManager wrapper as the
// location SDK's stand-in, under the privacy SDK's name.
package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.net.wifi.WifiManager;

public class MtWifiManager extends com.meituan.android.common.locate.api.MtWifiManager {
    public MtWifiManager(WifiManager manager, Context context, String token) {
        super(manager, context, token);
    }
}
