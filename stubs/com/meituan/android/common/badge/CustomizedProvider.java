/* Stand-in for the Badge device-tag SDK's extra value provider (not served): one named value. */
package com.meituan.android.common.badge;

public interface CustomizedProvider {
    String a();

    String b();
}
