// Stand-in for the IM SDK's environment (an IM provider's SDK that no registry serves): the app's
// context, IM app id, channel, version, server environment and push token, set before the kit starts.
package com.sankuai.xm.base;

import android.content.Context;

import com.sankuai.xm.network.setting.EnvType;

public class EnvContext {
    private static final EnvContext INSTANCE = new EnvContext();
    private Context context;
    private short appId;
    private short channel;
    private String appVersion;
    private EnvType envType = EnvType.ENV_RELEASE;
    private String pushToken;
    private String pushType;

    public static EnvContext getInstance() {
        return INSTANCE;
    }

    public EnvContext setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    /** getInstance() and getContext() under the names that the integration code calls. */
    public static EnvContext q() {
        return INSTANCE;
    }

    public Context h() {
        return context;
    }

    public EnvContext setAppId(short appId) {
        this.appId = appId;
        return this;
    }

    public short getAppId() {
        return appId;
    }

    public EnvContext setChannel(short channel) {
        this.channel = channel;
        return this;
    }

    public short getChannel() {
        return channel;
    }

    public EnvContext setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public EnvContext setEnvType(EnvType envType) {
        this.envType = envType;
        return this;
    }

    public EnvContext setPushToken(String pushToken) {
        this.pushToken = pushToken;
        return this;
    }

    public EnvContext setPushType(String pushType) {
        this.pushType = pushType;
        return this;
    }

    private final java.util.Map<Class<?>, Object> services = new java.util.concurrent.ConcurrentHashMap<>();
    private int appType;
    private String deviceToken;
    private String deviceId;
    private volatile boolean allowBackground;
    private volatile boolean supportMultiDevices;

    public EnvContext setAppType(int appType) {
        this.appType = appType;
        return this;
    }

    public int getAppType() {
        return appType;
    }

    public EnvContext setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getPushToken() {
        return pushToken;
    }

    public EnvContext setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public EnvType getEnvironment() {
        return envType;
    }

    public void setAllowBackground(boolean allowBackground) {
        this.allowBackground = allowBackground;
    }

    public boolean isAllowBackground() {
        return allowBackground;
    }

    public void setSupportMultiDevices(boolean supportMultiDevices) {
        this.supportMultiDevices = supportMultiDevices;
    }

    /** The app's implementation of a service interface, or null when the app gave none. */
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    public <T> void setService(Class<T> type, T service) {
        services.put(type, service);
    }
}
