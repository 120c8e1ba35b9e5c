/* Stand-in for the crash reporter SDK's report strategy (not served): whether a crash, given by its
   text and whether it is a Java crash, is reported. */
package com.meituan.crashreporter.crash;

public interface CrashReportStrategy {
    boolean a(String crash, boolean javaCrash);
}
