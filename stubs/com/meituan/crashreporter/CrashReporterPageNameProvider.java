/* Stand-in for the crash reporter SDK's page-name hook (not served): an activity that stands for
   another page names that page's class, which a crash report then shows. */
package com.meituan.crashreporter;

public interface CrashReporterPageNameProvider {
    Class<?> getPageClass();
}
