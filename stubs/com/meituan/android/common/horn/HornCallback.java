/* Stand-in for the Horn remote-config SDK's callback (not served): told whether a config was found, and its text. */
package com.meituan.android.common.horn;

public interface HornCallback {
    void onChanged(boolean enable, String result);
}
