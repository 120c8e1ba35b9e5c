/*
 * Process-wide singleton that holds location settings, business identifiers and a reporting base
 * URL, and filters incoming fixes for repeats. A static initializer asks ServiceLoader for a
 * Function implementation and may re-apply the base URL, and getInstance returns the
 * holder-created instance. Location sources are started through startLocate. Fixes reach the
 * private filterLocation through the static dispatchLocation bridge, which LocateManager$1 calls
 * after its wrapped listener.
 */
package com.meituan.banma.locate;

import android.arch.core.util.Function;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.locate.bean.LocationInfo;
import com.meituan.banma.locate.optimize.LocationRepeateOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

public class LocateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String baseUrl = "https://app-monitor.example/";
    /**
     * The holder class is initialized only on the first getInstance call, so the JVM builds the
     * single instance lazily and once, without explicit locking.
     */
    private static class LocateManagerHolder {
        public static final LocateManager instance = new LocateManager();
        public static ChangeQuickRedirect changeQuickRedirect;
        public static LocateManager getInstance() {
            return instance;
        }
    }
    static {
        // Only the first service found is consulted, and its result is compared by reference with
        // Boolean.TRUE, so only that canonical instance takes the branch. A non-empty list whose
        // result is anything else leaves baseUrl untouched and logs nothing.
        List<Function> list = ServiceLoader.getServicesWithArgs(Function.class, "booster.enable", new Object[0]);
        if (list != null && !list.isEmpty()) {
            Function function = list.get(0);
            Object result = function.apply(null);
            if (result == Boolean.TRUE) {
                LogUtils.info("LocateManager", "start auto inject url");
                setBaseUrl("https://app-monitor.example/");
            }
        } else {
            LogUtils.logThrowable("LocateManager", new Throwable("can not find impl"));
        }
    }

    /**
     * Static bridge that lets code outside the instance reach the private filterLocation.
     */
    public static void dispatchLocation(LocateManager manager, LocationInfo locationInfo) {
        manager.filterLocation(locationInfo);
    }


    private LocateManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11327943)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11327943);
            return;
        }
        // These defaults are assigned only when no patch takes the constructor; otherwise locates
        // and the other fields keep their JVM defaults (null, false, zero).
        locates = new ArrayList<>();
        enabled = false;
        intervalSeconds = 30;
        minDistance = 10;
        errorCount = 0;
        successCount = 0;
        priority = 1;
        maxAccuracy = 100;
        this.state = 0;
    }

    public static LocateManager getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9287239) ?
                (LocateManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9287239) : LocateManagerHolder.getInstance();
    }
    public ArrayList<ILocate> locates;

    public String bizType;
    public String bizId;
    public String bizTag;

    public LocationRepeateOptimizer.ILocationRepeatListener repeatListener;

    public boolean enabled;
    /**
     * 间隔时间
     */
    public int intervalSeconds;
    public int minDistance;
    public int errorCount;
    public int successCount;
    public int priority;
    public int maxAccuracy;
    public int state;

    public String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBizType() {
        return bizType;
    }

    public String getBizId() {
        return bizId;
    }

    public String getBizTag() {
        return bizTag;
    }

    public static void setBaseUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 10094829)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 10094829);
            return;
        }
        // baseUrl is a public static field, so it can also be written directly, and this log line
        // covers only changes made through this method.
        LocateManager.baseUrl = url;
        LogUtils.info("LocateManager", "set url: " + url);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public LocateManager setBizType(String bizType) {
        if (PatchProxy.isSupport(new Object[]{bizType}, this, changeQuickRedirect, 12914262)) {
            return (LocateManager) PatchProxy.accessDispatch(new Object[]{bizType}, this, changeQuickRedirect, 12914262);
        }
        this.bizType = bizType;
        // Changing the business type clears bizId to the empty string, so a caller setting both
        // must call this first; e.g. setBizType("x") after bizId was "7" leaves bizId as "".
        this.bizId = "";
        return this;
    }

    public void startLocate(ILocate locate) {
        if (PatchProxy.isSupport(new Object[]{locate}, this, changeQuickRedirect, 8314394)) {
            PatchProxy.accessDispatch(new Object[]{locate}, this, changeQuickRedirect, 8314394);
            return;
        }
        // A null source is ignored, and a started source is not added to locates.
        if (locate != null) {
            locate.start();
        }
    }

    private void filterLocation(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, 6751556)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, 6751556);
            return;
        }
        // Any exception from either step is logged and swallowed, so it never propagates back into
        // the location callback; if checkRepeat throws, recordLocation is skipped for that fix.
        try {
            LocationRepeateOptimizer.checkRepeat(locationInfo, repeatListener);
            LocationRepeateOptimizer.recordLocation(locationInfo);
        } catch (Exception e) {
            LogUtils.error("LocateManager", "optimize err: " + e.getMessage());
        }
    }
}
