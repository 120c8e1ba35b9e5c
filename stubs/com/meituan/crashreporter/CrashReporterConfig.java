/* Stand-in for the crash reporter SDK's configuration (not served): a app token, b app name,
   c version name, d channel, e uuid, f crash option JSON, g native catcher config, h report
   strategy, i build version, j full version, k process name, l user id. */
package com.meituan.crashreporter;

import com.meituan.crashreporter.crash.CrashReportStrategy;
import com.meituan.snare.SnareConfig;

public abstract class CrashReporterConfig {
    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract String f();

    public abstract SnareConfig g();

    public abstract CrashReportStrategy h();

    public abstract String i();

    public abstract String j();

    public abstract String k();

    public abstract String l();
}
