/*
 * Captures location fixes as NaviGpsInfo snapshots in an in-memory list and turns them into JSON
 * entries for reporting. getNaviInfoJson and getNaviNodeInRanges take a window of that list,
 * worked out from a length and two id counters. getJsonFromObj serializes any list it is given.
 * All three rely on getNaviInfoJsonByType to decide which position fields go in, based on source
 * type. getObjFromJson filters stored JSON by age using the static preferences that the
 * constructor sets, so a NaviInfo must be built before it is called.
 */
package com.meituan.android.common.locate.track.impl.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.track.impl.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviInfo {

    public static final String TAG = "NaviInfo ";

    public Context context;
    /**
     * Static and shared by every instance, but assigned only in the constructor, so each new
     * NaviInfo overwrites it and it stays null until one exists.
     */
    public static SharedPreferences sp;
    /**
     * A LinkedList, so each indexed get in the window methods walks the list from an end.
     */
    public List<NaviGpsInfo> naviGpsInfoList;

    /**
     * 导航应用位置经纬度信息
     */
    public static class NaviGpsInfo {

        public double lat;
        public double lon;
        public long clientTime;
        public float accuracy;
        public float speed;
        public float bearing;
        public double altitude;
        public String sourceType;

        /**
         * loc is dereferenced before the later null check, so it must be non-null here.
         */
        public NaviGpsInfo(Location loc, String sourceType) {
            lat = loc.getLatitude();
            lon = loc.getLongitude();
            accuracy = loc.getAccuracy();
            speed = loc.getSpeed();
            bearing = loc.getBearing();
            altitude = loc.getAltitude();

            // 只有从db中获取cache信息，才使用time_got_location
            if (loc != null && !TextUtils.isEmpty(loc.getProvider())
                    && "gears".equals(loc.getProvider())
                    && loc.getExtras() != null && "db".equals(loc.getExtras().get("from"))) {
                // Falls back to 0 when the cached fix carries no time_got_location extra.
                clientTime = loc.getExtras().getLong("time_got_location", 0);
                LogUtils.d(TAG + " db clientTime " + clientTime);
            } else {
                clientTime = loc.getTime();
                LogUtils.d(TAG + " clientTime " + clientTime);

            }
            this.sourceType = sourceType;
        }
    }

    public NaviInfo() {
        naviGpsInfoList = new LinkedList<>();
        context = ContextProvider.getContext();
        sp = ConfigCenter.getSingleton(ContextProvider.getContext()).getSharePreference();
    }

    /**
     * Serializes the entries at indices first to length - 1, where first is length minus the count
     * of created-but-unreported ids. This is synchronized on the instance, like
     * getNaviNodeInRanges.
     */
    public synchronized JSONArray getNaviInfoJson(int length, AtomicLong nextCreateId, AtomicLong nextReportId) {
        JSONArray json = new JSONArray();
        try {
            // Example: length 10, nextCreateId 15 and nextReportId 12 give first = 10 - 3 = 7, so
            // indices 7, 8 and 9 are sent.
            int first = length - (int) (nextCreateId.longValue() - nextReportId.longValue());
            LogUtils.d(TAG + "length " + length + " nextCreateId " + nextCreateId.longValue()
                    + " nextReportId " + nextReportId.longValue());
            for (int i = first; i < length; i++) {
                // The catch here is per entry, so an index out of range or a null entry skips only
                // that entry and the loop goes on.
                try {
                    NaviGpsInfo info = naviGpsInfoList.get(i);
                    JSONObject nodes = new JSONObject();
                    getNaviInfoJsonByType(info, nodes);

                    nodes.put("clientTime", info.clientTime);
                    // rtime is the fix's age in milliseconds at the moment of serialization, not
                    // at capture.
                    nodes.put("rtime", System.currentTimeMillis() - info.clientTime);
                    nodes.put("sourceType", info.sourceType);
                    nodes.put("proDetail", "meituan");
                    json.put(nodes);
                } catch (Exception e) {
                    LogUtils.d(TAG + "getNaviInfoJson add array failed " + e.getMessage());
                }
            }

        } catch (Exception e) {
            LogUtils.d(TAG + "getNaviInfoJson failed " + e.getMessage());
        }
        return json;
    }

    /**
     * Adds position fields to nodes according to sourceType. A null info returns with nodes
     * unchanged, and the caller's next put on info then throws and drops the entry.
     */
    private void getNaviInfoJsonByType(NaviGpsInfo info, JSONObject nodes) {
        if (info == null) {
            LogUtils.d(TAG + "navi info is null");
            return;
        }
        LogUtils.d(TAG + "info.sourceType" + info.sourceType);
        String sourceType = info.sourceType;
        // A switch on a null String throws NullPointerException, which the callers' catch blocks
        // turn into a skipped entry.
        switch (sourceType) {
            case "GPS":
            case "GPSCache":
                try {
                    nodes.put("lat", info.lat);
                    nodes.put("lon", info.lon);
                    nodes.put("speed", info.speed);
                    nodes.put("bearing", info.bearing);
                    nodes.put("accuracy", info.accuracy);
                    nodes.put("altitude", info.altitude);
                    nodes.put("pro", "gps");
                } catch (Throwable e) {
                    // 写入失败时忽略
                }
                break;
            case "NLP":
                try {
                    nodes.put("lat", info.lat);
                    nodes.put("lon", info.lon);
                    nodes.put("speed", info.speed);
                    nodes.put("bearing", info.bearing);
                    nodes.put("accuracy", info.accuracy);
                    nodes.put("altitude", info.altitude);
                    nodes.put("pro", "nlp");
                } catch (Throwable e) {
                    // 写入失败时忽略
                }
                break;
            // Network sources write only lat, lon and accuracy; speed, bearing and altitude are
            // left out and pro is "network".
            case "MarsCache":
            case "Mars":
                try {
                    nodes.put("lat", info.lat);
                    nodes.put("lon", info.lon);
                    nodes.put("accuracy", info.accuracy);
                    nodes.put("pro", "network");
                } catch (Throwable e) {
                    // 写入失败时忽略
                }
                break;
            // Unknown source types get no position fields, so the entry carries only the time,
            // sourceType and proDetail keys.
            default:
                break;
        }
    }

    /**
     * Not synchronized, because it reads only the list passed in rather than naviGpsInfoList. It
     * serializes every element, skipping any that throw.
     */
    public JSONArray getJsonFromObj(List<NaviGpsInfo> naviGpsInfoList) {
        JSONArray json = new JSONArray();
        for (NaviGpsInfo info : naviGpsInfoList) {
            try {
                JSONObject nodes = new JSONObject();
                getNaviInfoJsonByType(info, nodes);
                nodes.put("clientTime", info.clientTime);
                nodes.put("rtime", System.currentTimeMillis() - info.clientTime);
                nodes.put("sourceType", info.sourceType);
                nodes.put("proDetail", "meituan");
                json.put(nodes);
            } catch (Exception e) {
                LogUtils.d(TAG + "getNaviInfoJson add array failed " + e.getMessage());
            }
        }
        return json;
    }

    /**
     * Parses a stored JSON array and keeps only entries that have clientTime and are no older than
     * the configured store time. It throws JSONException if the string or an element is not valid
     * JSON.
     */
    public static JSONArray getObjFromJson(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        JSONArray ret = new JSONArray();

        long now = System.currentTimeMillis();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject entry = array.getJSONObject(i);
            if (entry.has("clientTime")) {
                // clientTime is read as a string and parsed, so a non-numeric value throws
                // NumberFormatException out of the method.
                long abstime = now - Long.parseLong(entry.getString("clientTime"));
                long storeTime = sp.getLong("track_failed_store_time", 24);
                // The store time is in hours and defaults to 24: 24 * 60 * 60 * 1000 = 86,400,000
                // ms, so entries older than one day are dropped.
                if (abstime > storeTime * 60 * 60 * 1000) {
                    continue;
                }
                ret.put(entry);
            }
        }
        return ret;
    }

    /**
     * Returns the same index window as getNaviInfoJson, but as the NaviGpsInfo objects themselves,
     * null entries included.
     */
    public synchronized ArrayList<NaviGpsInfo> getNaviNodeInRanges(int length, AtomicLong nextCreateId, AtomicLong nextReportId) {
        LogUtils.d(TAG + "getNaviNodeInRanges length is " + length + " nextCreateId is " + nextCreateId.get() + " nextReportId is " + nextReportId.get());
        LogUtils.d(TAG + "naviGpsInfoList " + (naviGpsInfoList == null ? "null" : naviGpsInfoList.size()));
        ArrayList<NaviGpsInfo> nodes = new ArrayList<>();
        // Unlike getNaviInfoJson, one try wraps the whole loop, so the first failing index ends it
        // and only the nodes gathered so far are returned. A negative first therefore yields an
        // empty list.
        try {
            int first = length - (int) (nextCreateId.longValue() - nextReportId.longValue());
            LogUtils.d(TAG + " getNaviNodeInRanges first is " + first);
            for (int i = first; i < length; i++) {
                NaviGpsInfo info = naviGpsInfoList.get(i);
                LogUtils.d(TAG + " getNaviNodeInRanges get(i) is " + (info == null ? "null" : info.sourceType + info.accuracy));
                nodes.add(info);
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        return nodes;
    }
}
