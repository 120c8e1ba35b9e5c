package com.dianping.base.push.pushservice;

/**
 * What the host app tells the push module about itself; the app's subclass fills each value.
 */
public abstract class PushEnvironment {
    /** Whether the push module runs in debug mode. */
    public abstract boolean a();

    /** The app's identifier for the push server. */
    public abstract String b();

    /** The current network, as the app describes it. */
    public abstract String c();

    /** The app's name. */
    public abstract String d();

    /** An extra identifier for the push server, or null. */
    public abstract String e();

    /** The notification's small icon. */
    public abstract int f();

    /** The notification's large icon. */
    public abstract int g();

    /** The icon of a notification with a picture. */
    public abstract int h();

    /** The notification's accent colour. */
    public abstract int i();
}
