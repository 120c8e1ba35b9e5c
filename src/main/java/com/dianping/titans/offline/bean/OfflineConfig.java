/*
 * Holds one offline package's settings as a Gson-mapped bean: scope, group, refresh interval, last
 * refresh time, expiry time, a switch flag and a force-update flag. The no-arg constructor fills
 * in defaults, so when Gson builds an instance from JSON, any field missing from the text keeps
 * its default. OfflineConfigManager reads lastUpdate and interval to decide staleness and writes
 * lastUpdate after a refresh. The constructor and several setters first ask PatchProxy whether a
 * replacement is registered; if one is, the call is handed to it and the method's own body is
 * skipped.
 */
package com.dianping.titans.offline.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 离线配置
 **/

public class OfflineConfig {
    /**
     * Static, so one value is passed to every PatchProxy check in this class for all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 离线包的内部Scope
    @SerializedName("scope")
    @Expose
    private String scope;

    // 离线包拉取的group
    @SerializedName("group")
    @Expose
    private String group;

    // 刷新间隔 默认6小时
    @SerializedName("interval")
    @Expose
    private long interval;

    // 本地缓存的离线包上次刷新时间
    @Expose
    private long lastUpdate;

    // 离线包过期时间
    @SerializedName("expireTime")
    @Expose
    private long expireTime;

    /**
     * Defaults to true in the constructor and is read through isSwitcher.
     */
    @SerializedName("switcher")
    @Expose
    private boolean switcher;

    /**
     * Defaults to false; it has two getters (getForceUpdate and isForceUpdate) and two setters,
     * one taking a boxed Boolean and one a primitive.
     */
    @SerializedName("forceUpdate")
    @Expose
    private boolean forceUpdate;

    public OfflineConfig() {
        // When PatchProxy reports a registered replacement, the dispatch below runs instead, and
        // the return skips the default values set afterwards.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "098fea97af31023753093780bb5ba497", 4611686018427387904L
        )) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "098fea97af31023753093780bb5ba497"
            );
            return;
        }
        // 3600 * 6 * 1000L gives 21,600,000 ms, the six hours named on the field; the L suffix
        // makes the last multiplication use long.
        interval = 3600 * 6 * 1000L;
        switcher = true;
        // Zero marks "never refreshed", and OfflineConfigManager.isExpired treats it as expired,
        // so a new config counts as stale until refreshLastUpdate stamps it.
        lastUpdate = 0;
        forceUpdate = false;
        // 15 * 24 * 60 * 60 * 1000 gives 1,296,000,000 ms, which is 15 days.
        expireTime = 15l * 24l * 60l * 60l * 1000l;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }

    /**
     * Boxed overload: unboxing into the primitive field throws NullPointerException if null is
     * passed. The primitive overload below sets the same field without a PatchProxy check.
     */
    public void setForceUpdate(Boolean forceUpdate) {
        if (PatchProxy.isSupport(new Object[]{forceUpdate}, this, changeQuickRedirect, false, "9e4fac7f4a697feda5593cf18f9e99d3", 4611686018427387904L
        )) {
            PatchProxy.accessDispatch(new Object[]{forceUpdate}, this, changeQuickRedirect, false, "9e4fac7f4a697feda5593cf18f9e99d3"
            );
            return;
        }
        this.forceUpdate = forceUpdate;
    }


    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Milliseconds; isExpired reports a scope as stale once more than this time has passed since
     * lastUpdate.
     */
    public void setInterval(long interval) {
        if (PatchProxy.isSupport(new Object[]{new Long(interval)}, this, changeQuickRedirect, false, "f3bb8c910d2d2e7af4661b23de4ffdf2", 4611686018427387904L
        )) {
            PatchProxy.accessDispatch(new Object[]{new Long(interval)}, this, changeQuickRedirect, false, "f3bb8c910d2d2e7af4661b23de4ffdf2"
            );
            return;
        }
        this.interval = interval;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * OfflineConfigManager.refreshLastUpdate sets this to System.currentTimeMillis().
     */
    public void setLastUpdate(long lastUpdate) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastUpdate)}, this, changeQuickRedirect, false, "3190d9e1d9509954869f7034a34510a3", 4611686018427387904L
        )) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastUpdate)}, this, changeQuickRedirect, false, "3190d9e1d9509954869f7034a34510a3"
            );
            return;
        }
        this.lastUpdate = lastUpdate;
    }

    public boolean isSwitcher() {
        return switcher;
    }

    public void setSwitcher(boolean switcher) {
        this.switcher = switcher;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Milliseconds, 15 days by default.
     */
    public void setExpireTime(long expireTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(expireTime)}, this, changeQuickRedirect, false, "d66068274784e26765ef1ccfc15a53bb", 4611686018427387904L
        )) {
            PatchProxy.accessDispatch(new Object[]{new Long(expireTime)}, this, changeQuickRedirect, false, "d66068274784e26765ef1ccfc15a53bb"
            );
            return;
        }
        this.expireTime = expireTime;
    }
}
