/* Stand-in for the crash reporter SDK's extra-info provider (not served): extra fields of a crash
   report, or null for none. */
package com.meituan.crashreporter;

import java.util.Map;

public interface CrashInfoProvider {
    Map<String, Object> getCrashInfo(String crash, boolean javaCrash);
}
