// Stand-in for the device fingerprint SDK's input (not served by any registry): what the app tells
// the SDK about itself.
package com.meituan.android.common.dfingerprint;

public interface DFPInfoProvider {
    String getUUID();

    String getChannel();

    String getPushToken();

    String business();

    String optional();

    String source();

    String dpid();

    String getMagicNumber();
}
