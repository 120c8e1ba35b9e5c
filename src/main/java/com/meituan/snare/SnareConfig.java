package com.meituan.snare;

/**
 * Settings of the crash catcher, built in a chain: the catchers to switch on (a() Java crashes,
 * b() native crashes, c() ANRs), the app version b(String) and process name a(String) that each
 * tombstone carries, the channel, and four switches kept as given.
 */
public class SnareConfig {
    private boolean javaCatcher;
    private boolean nativeCatcher;
    private boolean anrCatcher;
    private String appVersion;
    private String processName;
    private String channel;
    private final boolean[] switches = new boolean[4];

    public SnareConfig a() {
        javaCatcher = true;
        return this;
    }

    public SnareConfig b() {
        nativeCatcher = true;
        return this;
    }

    public SnareConfig c() {
        anrCatcher = true;
        return this;
    }

    public SnareConfig b(String version) {
        appVersion = version;
        return this;
    }

    public SnareConfig a(String process) {
        processName = process;
        return this;
    }

    public SnareConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public SnareConfig a(boolean on) {
        switches[0] = on;
        return this;
    }

    public SnareConfig b(boolean on) {
        switches[1] = on;
        return this;
    }

    public SnareConfig c(boolean on) {
        switches[2] = on;
        return this;
    }

    public SnareConfig d(boolean on) {
        switches[3] = on;
        return this;
    }

    public boolean isJavaCatcher() {
        return javaCatcher;
    }

    public boolean isNativeCatcher() {
        return nativeCatcher;
    }

    public boolean isAnrCatcher() {
        return anrCatcher;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getProcessName() {
        return processName;
    }

    public String getChannel() {
        return channel;
    }
}
