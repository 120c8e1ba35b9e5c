/*
 * Builds a flat list of alternating key and value strings that describes nearby cell towers and
 * Wi-Fi access points for a location lookup. getCellAndWifiInfo reads the operator code and then,
 * depending on the phone type, uses either the filtered cell list from getNeighboringCellList or
 * the CDMA cell location, and finally appends Wi-Fi scan results. Exceptions from the system calls
 * are swallowed, so the caller gets whatever parts could be read, which may be an empty list. Both
 * methods first let PatchProxy redirect the call through the shared changeQuickRedirect field.
 */
package com.sankuai.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.meituan.banma.errand.common.utility.hook.HookSysApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CellUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取基站信息和mac地址信息
     */
    @SuppressLint("MissingPermission")
    public static ArrayList<String> getCellAndWifiInfo(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = CellUtils.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patch's result is returned and the
        // body below does not run.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2d0c66df2a836cdeb6ebac0b1f83732a", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2d0c66df2a836cdeb6ebac0b1f83732a");
        }


        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // This stays null unless a location permission is granted and the lookup succeeds, and
        // only the CDMA branch reads it.
        CellLocation result = null;

        try {
            PackageManager pkgMgr = context.getPackageManager();
            String packName = context.getPackageName();

            //权限问题
            if (pkgMgr.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, packName) == PackageManager.PERMISSION_GRANTED ||
                    pkgMgr.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packName) == PackageManager.PERMISSION_GRANTED) {
                result = HookSysApi.getCellLocation(tm);
            }
        } catch (Throwable igore) {

        }

        // Entries are appended in pairs, so each even position holds a key and the next position
        // holds its value.
        ArrayList<String> array = new ArrayList<String>();

        String operator = tm.getNetworkOperator();
        String mcc = "";
        String mnc = "";
        // Operator codes shorter than five characters leave both codes empty. For "12345", mcc
        // becomes "123" and mnc becomes "45", and any sixth digit is dropped.
        if (operator != null && operator.length() >= 5) {
            mcc = operator.substring(0, 3);
            mnc = operator.substring(3, 5);
        }

        if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {

            List<CellInfo> listNeighbor = null;
            
            int size = 0;
            // This returns an empty list below API 17 and null on failure, and both cases leave
            // size at 0 so the cell section is skipped.
            listNeighbor = getNeighboringCellList(tm);

            if (listNeighbor != null) {
                size = listNeighbor.size();
            }

            //gsm 的基站信息
            if (size > 0) {
                array.add("loc.mobileCountryCode");
                array.add(mcc);
                array.add("loc.mobileNetworkCode");
                array.add(mnc);
                array.add("loc.radioType");
                array.add("gsm");

                // Only the first entry supplies the area code, and it is written once for the
                // whole group.
                int lac = SDKTools.neighboringCellInfoGetLac(listNeighbor.get(0));

                array.add("loc.locationAreaCode");
                array.add(String.valueOf(lac));

                // Each cell adds four strings, so three cells add twelve strings after the eight
                // header strings.
                for (int i = 0; i < size; i++) {
                    array.add("loc.cell");
                    array.add(String.valueOf(SDKTools.neighboringCellInfoGetCid(listNeighbor.get(i))));
                    array.add("loc.celllevel");
                    array.add(String.valueOf(SDKTools.neighboringCellInfoGetRssi(listNeighbor.get(i))));
                }
            }
        } else {
            if (result != null && result instanceof CdmaCellLocation) {
                //cdma 的基站信息
                CdmaCellLocation cdma = (CdmaCellLocation) result;
                array.add("loc.mobileCountryCode");
                array.add(mcc);
                array.add("loc.mobileNetworkCode");
                // Here the CDMA system id goes under the network code key in place of the parsed
                // mnc, and no signal level is added for CDMA.
                array.add(String.valueOf(cdma.getSystemId()));

                array.add("loc.radioType");
                array.add("cdma");

                array.add("loc.locationAreaCode");
                array.add(String.valueOf(cdma.getNetworkId()));

                array.add("loc.cell");
                array.add(String.valueOf(cdma.getBaseStationId()));
            }
        }

        // If the scan fails or returns nothing, only the Wi-Fi entries are lost, and the cell
        // entries gathered above are still returned.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        try {
            List<ScanResult> scanResults = HookSysApi.getScanResults(wifi);


            if (scanResults != null) {
                int size = scanResults.size();
                for (int i = 0; i < size; i++) {
                    ScanResult scanResult = scanResults.get(i);
                    // A scan result without a BSSID is skipped entirely, so its level is not
                    // reported either.
                    if (scanResult.BSSID != null) {
                        array.add("loc.mac");
                        array.add(scanResult.BSSID);
                        array.add("loc.maclevel");
                        array.add(String.valueOf(scanResult.level));
                    }
                }
            }
        } catch (Throwable e) {
            //WiFi 扫描结果获取失败
        }

        return array;
    }


    /**
     * Returns the cell list with every entry whose cid reads 65535 removed. The list is empty
     * below API 17 and null if the lookup or the filtering throws.
     */
    @SuppressLint("MissingPermission")
    public static List<CellInfo> getNeighboringCellList(TelephonyManager tm) {
        Object[] objArr = {tm};
        ChangeQuickRedirect changeQuickRedirect = CellUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0e8a072a93bcb11304b85b785aa4e2ba", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0e8a072a93bcb11304b85b785aa4e2ba");
        }

        List<CellInfo> listNeighbor = new ArrayList<CellInfo>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                listNeighbor = HookSysApi.getAllCellInfo(tm);

                //过滤无效值
                if (listNeighbor != null) {
                    int count = listNeighbor.size();
                    for (int index = 0; index < count; index++) {
                        if (SDKTools.neighboringCellInfoGetCid(listNeighbor.get(index)) == 65535) {
                            // After a removal, index and count both step back so the element that
                            // shifted into this slot is checked next. For example, with three
                            // entries and the first one removed, index 0 is checked again against
                            // a count of 2.
                            listNeighbor.remove(index);
                            index--;
                            count--;
                        }
                    }
                }
            } catch (Throwable e) {
                listNeighbor = null;
            }
        }

        return listNeighbor;
    }
}
