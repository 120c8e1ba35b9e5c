/*
 * Reads on/off switches for a set of hook points from the app's shared preferences through
 * CommonSPUtil. Each method reads its own key, shaped hook_<name>_open, and defaults to true, so a
 * switch stays on until false has been stored under its key. Each method first lets an installed
 * Robust patch supply the value instead.
 */
package com.meituan.banma.errand.common.utility.hook;

import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HijackConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads hook_startScan_open; when PatchProxy.isSupport is true the patch's Boolean is unboxed
     * and returned, and the preference is never read.
     */
    public static boolean isStartScanOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4178997)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4178997);
        }
        return CommonSPUtil.getAppBoolean("hook_startScan_open", true);
    }

    /**
     * Reads hook_getScanResults_open; a missing key yields true, so turning this switch off needs
     * an explicit false under the exact key.
     */
    public static boolean isGetScanResultsOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11186954)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11186954);
        }
        return CommonSPUtil.getAppBoolean("hook_getScanResults_open", true);
    }

    /**
     * Reads hook_getCellLocation_open, which is separate from every other key here, so changing it
     * leaves the other switches as stored.
     */
    public static boolean isGetCellLocationOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6514808)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6514808);
        }
        return CommonSPUtil.getAppBoolean("hook_getCellLocation_open", true);
    }

    /**
     * Reads hook_getAllCellInfo_open; preference keys are case-sensitive, so the mixed-case
     * spelling must match exactly where the value is stored.
     */
    public static boolean isGetAllCellInfoOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4838839)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4838839);
        }
        return CommonSPUtil.getAppBoolean("hook_getAllCellInfo_open", true);
    }

    /**
     * Reads hook_getConnectionInfo_open; this class keeps no copy of the result, so each call asks
     * CommonSPUtil again.
     */
    public static boolean isGetConnectionInfoOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15181367)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15181367);
        }
        return CommonSPUtil.getAppBoolean("hook_getConnectionInfo_open", true);
    }

    /**
     * Reads hook_getLastKnownLocation_open, with the same true default when nothing is stored.
     */
    public static boolean isGetLastKnownLocationOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7167907)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7167907);
        }
        return CommonSPUtil.getAppBoolean("hook_getLastKnownLocation_open", true);
    }

    /**
     * Reads hook_getGpsStatus_open; it is on by default, like every switch here.
     */
    public static boolean isGetGpsStatusOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5019206)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5019206);
        }
        return CommonSPUtil.getAppBoolean("hook_getGpsStatus_open", true);
    }

    /**
     * Reads hook_getDeviceId_open; a stored false turns only this switch off.
     */
    public static boolean isGetDeviceIdOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7038286)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7038286);
        }
        return CommonSPUtil.getAppBoolean("hook_getDeviceId_open", true);
    }

    /**
     * Reads hook_getHardwareAddress_open, following the same lookup and default as its neighbours.
     */
    public static boolean isGetHardwareAddressOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 935504)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 935504);
        }
        return CommonSPUtil.getAppBoolean("hook_getHardwareAddress_open", true);
    }

    /**
     * Reads hook_isProviderEnabled_open, the only key here whose name part starts with is rather
     * than get or start.
     */
    public static boolean isProviderEnabledOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5376208)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5376208);
        }
        return CommonSPUtil.getAppBoolean("hook_isProviderEnabled_open", true);
    }
}
