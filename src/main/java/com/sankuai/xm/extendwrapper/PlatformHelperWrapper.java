/*
 * Forwards each IPlatformHelper call to a real helper that it fetches from the IExtendProvider
 * service in EnvContext, so callers can hold the wrapper from getInstance before any helper
 * exists. getTarget caches the helper it finds in the static volatile target, which all wrapper
 * objects share. While the provider yields nothing, getTarget asks again on every call. The
 * methods down to getUptime first let PatchProxy take the call, then log and return an empty
 * string, zero, false or null when the helper is missing or throws. The methods from getDeviceId
 * on give the same kind of defaults without a helper, but exceptions from the helper reach the
 * caller.
 */
package com.sankuai.xm.extendwrapper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.extend.IExtendProvider;
import com.sankuai.xm.extend.IPlatformHelper;
import com.sankuai.xm.log.BaseLog;

/**
 * Implements IPlatformHelper itself, so the wrapper can be passed anywhere a helper is expected;
 * it keeps no per-object state, only the static fields below.
 */
public class PlatformHelperWrapper implements IPlatformHelper {

    /**
     * Shared by all wrapper objects and null until a helper is stored; volatile, so a helper
     * stored by one thread is seen by threads reading it in getTarget. Because the field is
     * public, code elsewhere can set it directly, and getTarget then returns that value without
     * asking the provider.
     */
    public static volatile IPlatformHelper target;
    /**
     * Set once by getInstance; since the field is public, assigning it elsewhere changes what
     * later getInstance calls return.
     */
    public static PlatformHelperWrapper instance;
    /**
     * Handed to PatchProxy at the top of each patchable method; whether the rest of that method
     * runs depends on what PatchProxy.isSupport answers for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The unsynchronized null check keeps calls after the first free of locking, and the second
     * check inside the class lock ensures that two threads racing on the first call still create
     * only one wrapper.
     */
    public static PlatformHelperWrapper getInstance() {
        // When PatchProxy.isSupport accepts this call, accessDispatch supplies the result and the
        // body is skipped; the same opening recurs in each method down to getUptime, with
        // arguments packed into the Object array in parameter order.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10466691)) {
            return (PlatformHelperWrapper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10466691);
        }if (PlatformHelperWrapper.instance == null) {
            synchronized (PlatformHelperWrapper.class) {
                if (PlatformHelperWrapper.instance == null) {
                    PlatformHelperWrapper.instance = new PlatformHelperWrapper();
                }
            }
        }
        return PlatformHelperWrapper.instance;
    }

    // Lazily resolves the real implementation from the extend provider.
    private IPlatformHelper getTarget() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3198171)) {
            return (IPlatformHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3198171);
        }if (PlatformHelperWrapper.target == null) {
            // Reached only while the cache is null, so once a helper has been stored the provider
            // is not asked again; if EnvContext has no IExtendProvider, target stays null and the
            // next call looks again.
            IExtendProvider provider = EnvContext.getInstance().getService(IExtendProvider.class);
            if (provider != null) {
                // A null from getPlatformHelper leaves the field null, which also means a retry on
                // the next call; there is no lock here, so two threads arriving together may each
                // query the provider.
                PlatformHelperWrapper.target = provider.getPlatformHelper();
            }
        }
        // Reads the shared field rather than a local, so the result may still be null; every
        // caller in this class checks for that before using it.
        return PlatformHelperWrapper.target;
    }

    /**
     * The boolean is boxed as a Byte 1 or 0 only for PatchProxy's Object array; the helper itself
     * receives the original flag.
     */
    @Override
    public String getRealDeviceId(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9914121)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9914121);
        }

        // A missing helper and an exception from it both end in an empty string after logging, so
        // callers cannot tell a failed lookup from an empty id; only Exception is caught, so
        // Errors still propagate.
        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getRealDeviceId sTarget null");
                return "";
            }
            return target.getRealDeviceId(flag);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Same path as getRealDeviceId without an argument: the patch check, then the helper, then an
     * empty string on either failure.
     */
    @Override
    public String getDXDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15470806)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15470806);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getDXDeviceId sTarget null");
                return "";
            }
            return target.getDXDeviceId();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Takes the model string from the helper and returns an empty string when none is available or
     * the call throws.
     */
    @Override
    public String getDeviceModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2176772)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2176772);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getDeviceModel sTarget null");
                return "";
            }
            return target.getDeviceModel();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Two kinds of log mark the two failure paths: an error line naming the method when there is
     * no helper, and the throwable tagged with the class name when the helper throws.
     */
    @Override
    public String getPackageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11531706)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11531706);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getPackageName sTarget null");
                return "";
            }
            return target.getPackageName();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Unlike the string methods, this yields null on either failure rather than a Thread, so
     * callers must check before calling start; startThread further down forwards to a separate
     * helper method.
     */
    @Override
    public Thread newThread(String name, Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{name, runnable}, this, changeQuickRedirect, 16421565)) {
            return (Thread) PatchProxy.accessDispatch(new Object[]{name, runnable}, this, changeQuickRedirect, 16421565);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::newThread sTarget null");
                return null;
            }
            return target.newThread(name, runnable);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return null;
        }
    }

    @Override
    public void setThreadPriority(Thread thread, int priority) {
        // The int priority is boxed for the argument array, and a dispatched call returns at once
        // because there is no result to pass back.
        if (PatchProxy.isSupport(new Object[]{thread, new Integer(priority)}, this, changeQuickRedirect, 12680153)) {
            PatchProxy.accessDispatch(new Object[]{thread, new Integer(priority)}, this, changeQuickRedirect, 12680153);
            return;
        }

        try {
            IPlatformHelper target = getTarget();
            // With no helper the priority is simply not applied; apart from the error log the
            // caller gets no sign of this.
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::setThreadPriority sTarget null");
                return;
            }
            target.setThreadPriority(thread, priority);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
        }
    }

    /**
     * Version name comes from the helper; getAppVersionName and getReleaseVersion below are
     * separate helper calls with the same empty-string fallback.
     */
    @Override
    public String getVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9839482)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9839482);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getVersionName sTarget null");
                return "";
            }
            return target.getVersionName();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return "";
        }
    }

    @Override
    public int getVersionCode() {
        // accessDispatch returns an Object, so the cast to Integer is unboxed into the int result;
        // a null from it would throw NullPointerException here, outside the try block.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3043309)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3043309);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getVersionCode sTarget null");
                // Zero is the version code reported both without a helper and after an exception.
                return 0;
            }
            return target.getVersionCode();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return 0;
        }
    }

    @Override
    public String getAppVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13557367)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13557367);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getAppVersionName sTarget null");
                return "";
            }
            return target.getAppVersionName();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return "";
        }
    }

    @Override
    public String getReleaseVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14023416)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14023416);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getReleaseVersion sTarget null");
                return "";
            }
            return target.getReleaseVersion();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * The int comes straight from the helper; 0 is returned when it cannot be asked, and nothing
     * here interprets the value.
     */
    @Override
    public int getIspReal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13699769)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13699769);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getIspReal sTarget null");
                return 0;
            }
            return target.getIspReal();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return 0;
        }
    }

    /**
     * getNetType and detectNetwork below are separate helper calls, and both report 0 when the
     * helper is missing or throws.
     */
    @Override
    public int getNetType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4321477)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4321477);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getNetType sTarget null");
                return 0;
            }
            return target.getNetType();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return 0;
        }
    }

    /**
     * False covers a missing helper and a thrown exception as well as a real answer, so a false
     * result does not by itself show the device has no network.
     */
    @Override
    public boolean hasNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2916697)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2916697);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::hasNetwork sTarget null");
                return false;
            }
            return target.hasNetwork();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return false;
        }
    }

    @Override
    public int detectNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2361894)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2361894);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::detectNetwork sTarget null");
                return 0;
            }
            return target.detectNetwork();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return 0;
        }
    }

    /**
     * Reports false both when the helper says no VPN is in use and when no helper can be asked.
     */
    @Override
    public boolean isUseVpn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5806517)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5806517);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::isUseVpn sTarget null");
                return false;
            }
            return target.isUseVpn();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return false;
        }
    }

    /**
     * Same false-on-failure rule as isUseVpn, applied to the helper's IPv6 check.
     */
    @Override
    public boolean isExistIpv6Address() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9697508)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9697508);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::isExistIpv6Address sTarget null");
                return false;
            }
            return target.isExistIpv6Address();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return false;
        }
    }

    /**
     * Boxes isReal as a Byte 1 or 0 for PatchProxy, as getRealDeviceId does, and passes the
     * boolean itself on to the helper.
     */
    @Override
    public String getAPNName(boolean isReal) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isReal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13726037)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(isReal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13726037);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getAPNName sTarget null");
                return "";
            }
            return target.getAPNName(isReal);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return "";
        }
    }

    @Override
    public String getLocalIP() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13043237)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13043237);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getLocalIP sTarget null");
                return "";
            }
            return target.getLocalIP();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * When there is no helper or it throws, cb is never called, so a caller that waits only on the
     * callback receives nothing.
     */
    @Override
    public void getLocalIpAsync(LocalIpCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, 4858024)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, 4858024);
            return;
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getLocalIpAsync sTarget null");
                return;
            }
            target.getLocalIpAsync(cb);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
        }
    }

    /**
     * An empty directory string on failure means callers building paths from it must check it
     * first.
     */
    @Override
    public String getFilesSaveDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16417510)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16417510);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getFilesSaveDir sTarget null");
                return "";
            }
            return target.getFilesSaveDir();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Falls back to an empty string, whereas decodeBase64 below falls back to null, so the two
     * directions need different checks.
     */
    @Override
    public String encodeBase64(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 2604657)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 2604657);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::encodeBase64 sTarget null");
                return "";
            }
            return target.encodeBase64(data);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Returns null when there is no helper or it throws; callers must check before reading the
     * array.
     */
    @Override
    public byte[] decodeBase64(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 6575417)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 6575417);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::decodeBase64 sTarget null");
                return null;
            }
            return target.decodeBase64(data);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return null;
        }
    }

    /**
     * A dispatched result is unboxed from Short, and the 0 fallback is an int constant narrowed to
     * short on return.
     */
    @Override
    public short getServerOSType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8607291)) {
            return (Short) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8607291);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getServerOSType sTarget null");
                return 0;
            }
            return target.getServerOSType();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return 0;
        }
    }

    @Override
    public short getServerDeviceType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6898013)) {
            return (Short) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6898013);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                BaseLog.logError("PlatformHelperWrapper::getServerDeviceType sTarget null");
                return 0;
            }
            return target.getServerDeviceType();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return 0;
        }
    }

    /**
     * Unboxes a dispatched Long; the fallback is 0L both without a helper and after an exception.
     */
    @Override
    public long getUptime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6961844)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6961844);
        }

        try {
            IPlatformHelper target = getTarget();
            if (target == null) {
                // The log text here names getServerDeviceType, so an error line with that text may
                // come from either that method or this one.
                BaseLog.logError("PlatformHelperWrapper::getServerDeviceType sTarget null");
                return 0L;
            }
            return target.getUptime();
        } catch (Exception e) {
            BaseLog.logThrowable(e, "PlatformHelperWrapper");
            return 0L;
        }
    }

    // The interface methods below answer the same way: from the app's helper, or a default without one.
    @Override
    public String getDeviceId() {
        // From here on there is no PatchProxy check and no try block, so an exception from
        // getTarget or from the helper reaches the caller instead of becoming a default.
        IPlatformHelper target = getTarget();
        return target == null ? "" : target.getDeviceId();
    }

    @Override
    public boolean isForeground() {
        IPlatformHelper target = getTarget();
        // Without a helper the app is reported as not in the foreground.
        return target == null ? false : target.isForeground();
    }

    @Override
    public String getUserAgent() {
        IPlatformHelper target = getTarget();
        return target == null ? "" : target.getUserAgent();
    }

    @Override
    public int getNetworkType() {
        IPlatformHelper target = getTarget();
        // Falls back to 0, the same value getNetType gives when it has no helper.
        return target == null ? 0 : target.getNetworkType();
    }

    @Override
    public String getIpAddress(boolean bAddPrefix) {
        IPlatformHelper target = getTarget();
        // bAddPrefix is passed through untouched; its effect is decided entirely by the helper.
        return target == null ? "" : target.getIpAddress(bAddPrefix);
    }

    @Override
    public String getNetworkName(boolean connected) {
        IPlatformHelper target = getTarget();
        return target == null ? "" : target.getNetworkName(connected);
    }

    @Override
    public short getClientType() {
        IPlatformHelper target = getTarget();
        return target == null ? (short) 0 : target.getClientType();
    }

    @Override
    public String getAppId() {
        IPlatformHelper target = getTarget();
        return target == null ? "" : target.getAppId();
    }

    @Override
    public int getPlatformType() {
        IPlatformHelper target = getTarget();
        return target == null ? 0 : target.getPlatformType();
    }

    @Override
    public int getAppVersionCode() {
        IPlatformHelper target = getTarget();
        return target == null ? 0 : target.getAppVersionCode();
    }

    @Override
    public String getChannel() {
        IPlatformHelper target = getTarget();
        return target == null ? "" : target.getChannel();
    }

    @Override
    public String getOsVersion() {
        IPlatformHelper target = getTarget();
        return target == null ? "" : target.getOsVersion();
    }

    @Override
    public String getAppVersion() {
        IPlatformHelper target = getTarget();
        return target == null ? "" : target.getAppVersion();
    }

    @Override
    public boolean isDebugMode() {
        IPlatformHelper target = getTarget();
        // False without a helper, so any behaviour keyed on debug mode stays off until a helper is
        // found.
        return target == null ? false : target.isDebugMode();
    }

    @Override
    public String getManufacturer() {
        IPlatformHelper target = getTarget();
        return target == null ? "" : target.getManufacturer();
    }

    @Override
    public short getDeviceType() {
        IPlatformHelper target = getTarget();
        return target == null ? (short) 0 : target.getDeviceType();
    }

    @Override
    public boolean isEmulator() {
        IPlatformHelper target = getTarget();
        // False without a helper, so such a device is treated as not an emulator.
        return target == null ? false : target.isEmulator();
    }

    @Override
    public int getCpuCount() {
        IPlatformHelper target = getTarget();
        // Returns 0 without a helper, so callers that size or divide by this count must handle
        // zero.
        return target == null ? 0 : target.getCpuCount();
    }

    @Override
    public Thread startThread(String name, Runnable run) {
        IPlatformHelper target = getTarget();
        // Null without a helper, the same fallback newThread uses.
        return target == null ? null : target.startThread(name, run);
    }

    @Override
    public byte[] toBytes(String hexString) {
        IPlatformHelper target = getTarget();
        // toBytes falls back to null while toHexString below falls back to an empty string.
        return target == null ? null : target.toBytes(hexString);
    }

    @Override
    public String toHexString(byte[] bytes) {
        IPlatformHelper target = getTarget();
        return target == null ? "" : target.toHexString(bytes);
    }

    @Override
    public void registerLocalIpCallback(LocalIpCallback callback) {
        IPlatformHelper target = getTarget();
        // A callback given while there is no helper is dropped rather than stored, so callers must
        // register again once a helper exists.
        if (target != null) {
            target.registerLocalIpCallback(callback);
        }
    }
}
