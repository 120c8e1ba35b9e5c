package com.dianping.titans.offline.entity;

/**
 * One offline bundle to update: its scope and group, and who hears how the update ended. A config
 * that a page asks for is updated automatically, as a full bundle.
 */
public class OfflineHornConfig {
    private String scope;
    private String group;
    private boolean autoUpdate = true;
    private boolean diffEnabled;
    private IRequestListener listener;

    /** Hears the end of one bundle's update: error is null when the bundle was installed. */
    public interface IRequestListener {
        void a(OfflineHornConfig config, Throwable error);

        default void onFinish(OfflineHornConfig config, Throwable error) {
            a(config, error);
        }
    }

    public String getScope() {
        return scope;
    }

    public String a() {
        return scope;
    }

    public void a(String scope) {
        this.scope = scope;
    }

    public String getGroup() {
        return group;
    }

    public String b() {
        return group;
    }

    public void b(String group) {
        this.group = group;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public boolean isDiffEnabled() {
        return diffEnabled;
    }

    public IRequestListener getListener() {
        return listener;
    }

    public void a(IRequestListener listener) {
        this.listener = listener;
    }
}
