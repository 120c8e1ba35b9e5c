/*
 * Keeps a short history of PaotuiLocationInfo fixes as a JSON array in SPUtil under
 * "location_history", with a static string cache in front of it. recordLocation reads the history
 * through getLocationHistory, updates it and writes it back through saveHistoryJson, which updates
 * the cache and storage together. getLatestLocation and getBestRecentLocation pick a fix from the
 * same history. The city methods only read or remove single SPUtil keys.
 */
package com.meituan.banma.paotui.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class LocationDataBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null or empty means not loaded, and loadHistoryJson then reads storage again.
     */
    public static String cachedHistory;

    // A GPS fix replaces the history; other fixes are appended and entries older than 90 s dropped
    public static void recordLocation(PaotuiLocationInfo paotuiLocationInfo) {
        if (!PatchProxy.isSupport(new Object[]{paotuiLocationInfo}, null, changeQuickRedirect, 7716856)) {
            ArrayList<PaotuiLocationInfo> resultList;
            // GPS fixes discard all earlier entries.
            if (paotuiLocationInfo.fromGps()) {
                resultList = new ArrayList();
                resultList.add(paotuiLocationInfo);
            } else {
                resultList = getLocationHistory();
                resultList.add(paotuiLocationInfo);
                Iterator iterator = resultList.iterator();
                while (iterator.hasNext()) {
                    // The new entry is filtered too, so one whose own time is more than 90000 ms
                    // old is not kept. Example: an entry stamped now-100000 is dropped, while one
                    // stamped now-60000 stays.
                    if (System.currentTimeMillis() - ((PaotuiLocationInfo) iterator.next()).getTime() > 90000) {
                        iterator.remove();
                    }
                }
            }
            saveHistoryJson(JSON.toJSONString(resultList));
            return;
        }
        PatchProxy.accessDispatch(new Object[]{paotuiLocationInfo}, null, changeQuickRedirect, 7716856);
    }

    public static ArrayList<PaotuiLocationInfo> getLocationHistory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15896424)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15896424);
        }
        String json = loadHistoryJson();
        // A fresh list each call, so callers may change it without touching the cache. Empty
        // storage or a parse failure gives an empty list, and the failure is logged.
        ArrayList<PaotuiLocationInfo> resultList = new ArrayList();
        if (!TextUtils.isEmpty(json)) {
            try {
                resultList.addAll(JSON.parseArray(json, PaotuiLocationInfo.class));
            } catch (Throwable throwable) {
                LogUtils.logThrowable("getLocationHistory", throwable);
            }
        }
        return resultList;
    }

    public static PaotuiLocationInfo getLatestLocation() {
        // Delegates to the selection below.
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 40840)) {
            return getBestRecentLocation();
        }
        return (PaotuiLocationInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 40840);
    }

    // Newest entry with accuracy within 500 and younger than 90 s, else the newest entry
    public static PaotuiLocationInfo getBestRecentLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10870987)) {
            return (PaotuiLocationInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10870987);
        }
        PaotuiLocationInfo paotuiLocationInfo = null;
        ArrayList<PaotuiLocationInfo> locationList = getLocationHistory();
        if (locationList.size() == 0) {
            return null;
        }
        int i = locationList.size() - 1;
        // Entries are appended in time order, so the scan runs from newest to oldest. Example: [A
        // acc 30 age 20 s, B acc 800 age 5 s]: B is skipped for accuracy and A is returned. An
        // accuracy of exactly 500 still qualifies.
        while (i >= 0) {
            PaotuiLocationInfo candidate = locationList.get(i);
            if (candidate.getAccuracy() > 500.0f || System.currentTimeMillis() - candidate.getTime() >= 90000) {
                i--;
            } else {
                paotuiLocationInfo = candidate;
                break;
            }
        }
        if (paotuiLocationInfo == null) {
            // When no entry qualifies, the newest is returned even if it is stale or inaccurate.
            paotuiLocationInfo = locationList.get(locationList.size() - 1);
        }
        return paotuiLocationInfo;
    }

    public static void clearCurrentCity() {
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11716551)) {
            // Removes the "current_city" key, which is separate from "current_city_id".
            SPUtil.remove("current_city");
            return;
        }
        PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11716551);
    }

    public static String getCurrentCityId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5976647)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5976647);
        }
        // Returns "" when no id is stored.
        return SPUtil.getString("current_city_id", "");
    }

    public static void clearCurrentCityId() {
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2145596)) {
            SPUtil.remove("current_city_id");
            return;
        }
        PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2145596);
    }

    private static String loadHistoryJson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11697748)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11697748);
        } else if (TextUtils.isEmpty(cachedHistory)) {
            cachedHistory = SPUtil.getString("location_history", "");
            return cachedHistory;
        } else {
            return cachedHistory;
        }
    }

    private static void saveHistoryJson(String json) {
        if (!PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 461540)) {
            // The cache is updated along with storage, so the next read sees this value without
            // going to storage.
            cachedHistory = json;
            SPUtil.putString("location_history", json);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 461540);
    }
}
