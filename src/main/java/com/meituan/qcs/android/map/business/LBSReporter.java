/*
 * Builds small JSON telemetry records about map activity and hands them to the reporter adapter
 * obtained from MapsInitializer. recordStartTime stores an elapsed-realtime mark that
 * reportMapShow later subtracts to report how long the map took to show, and reportMapShow builds
 * and uploads its record at once on the calling thread. Every other report method checks the
 * enabled flag and the handler, then posts a Runnable to the main looper that builds a "map_api"
 * record naming the API call and its arguments. All records pass through uploadLog, which drops
 * empty payloads, and then go to logPlaceholder with the same type and text. Every method apart
 * from logPlaceholder first asks PatchProxy whether to dispatch the call elsewhere and, if so,
 * runs none of its own body.
 */
package com.meituan.qcs.android.map.business;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.qcs.android.map.MapsInitializer;
import com.meituan.qcs.android.map.interfaces.CameraUpdate;
import com.meituan.qcs.android.map.interfaces.Marker;
import com.meituan.qcs.android.map.interfaces.Polyline;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.MarkerOptions;
import com.meituan.qcs.android.map.model.PolylineOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * All members are static, so the flag, the handler and the start mark are shared by every map in
 * the process rather than held per map.
 */
public class LBSReporter {
    /**
     * Passed to the PatchProxy.isSupport and accessDispatch calls of the static methods below;
     * each anonymous Runnable declares its own field of the same name, which shadows this one
     * inside its run().
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every report except reportMapShow is posted here, to run later on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read by each posting report method before it posts; when false those methods return at once
     * and queue nothing. reportMapShow and uploadLog do not consult it.
     */
    private static boolean enabled = true;
    /**
     * Millisecond mark set by recordStartTime; it stays 0 until that call, in which case
     * reportMapShow reports the whole time since boot.
     */
    private static long startTime;

    /**
     * Call before the map begins loading so that a later reportMapShow measures from this point;
     * calling it again moves the mark forward and shortens the next reported interval.
     */
    public static void recordStartTime() {
        // When PatchProxy.isSupport answers true for this method's key, the call is handed to
        // accessDispatch and the local body is skipped. The static methods here pass a null target
        // and true, while the Runnables pass this and false.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1d5e0e08704b58eda627726883122112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1d5e0e08704b58eda627726883122112");
        } else {
            // elapsedRealtime counts from boot, including deep sleep, and is not moved by
            // wall-clock changes, so the difference taken in reportMapShow stays valid if the user
            // changes the time.
            startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Unlike the other report methods, this one runs synchronously on the caller's thread and
     * ignores both the enabled flag and the handler.
     */
    public static void reportMapShow(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, "221eddf64b0cb538dc3b622006ce8089", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, "221eddf64b0cb538dc3b622006ce8089");
            return;
        }
        // Wraps both JSON building and the upload, so a JSONException from put or any exception
        // from the reporter adapter ends up in the catch below.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tag", "map_show");
            // A null name leaves the "name" key out of the record, because JSONObject.put with a
            // null value removes that mapping.
            jsonObject.put("name", name);
            // Example: recordStartTime at 10,000 ms and this line at 12,500 ms give map_init_time
            // 2,500. Without a prior recordStartTime the value equals the full uptime.
            jsonObject.put("map_init_time", SystemClock.elapsedRealtime() - startTime);
            // The type "qcs_lbs_log_map_android" separates this show-time record from the "_api"
            // records that every other report method sends.
            uploadLog("qcs_lbs_log_map_android", jsonObject.toString());
            logPlaceholder("qcs_lbs_log_map_android", jsonObject.toString());
        } catch (Exception e) {
            // Failures are printed and swallowed so that reporting never throws into the map code
            // that called it.
            e.printStackTrace();
        }
    }

    /**
     * Both parameters are final primitives captured by the Runnable; the record itself is built
     * only when the main thread runs the task.
     */
    public static void reportMapNew(final boolean isTextureMap, final int mapType) {
        // Each boolean parameter in this class reaches PatchProxy as a Byte holding 1 or 0 in the
        // argument array, and an int as an Integer.
        if (PatchProxy.isSupport(new Object[]{new Byte(isTextureMap ? (byte) 1 : (byte) 0), new Integer(mapType)}, null, changeQuickRedirect, true, "8866c2543aa8b07c09aabc7b0e392071", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTextureMap ? (byte) 1 : (byte) 0), new Integer(mapType)}, null, changeQuickRedirect, true, "8866c2543aa8b07c09aabc7b0e392071");
            return;
        }
        // Checking the flag before posting means that a disabled reporter adds nothing to the main
        // thread's queue.
        if (!enabled) {
            return;
        }
        // Guards the post below; with no handler the event is dropped rather than reported.
        if (handler == null) {
            return;
        }
        // post returns immediately. When this method is called on the main thread, the record is
        // produced only after the current message finishes.
        handler.post(new Runnable() {
            // Shadows the outer changeQuickRedirect inside this Runnable, so run() is matched
            // against its own key.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // Passes this and false, unlike the outer static call, because run() is an
                // instance method of the anonymous Runnable.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9acd4540cf5a93aafda9568c67a3f3b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9acd4540cf5a93aafda9568c67a3f3b");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "mapNew");
                    // Stored as a JSON boolean and a JSON number, so the payload carries true or
                    // false and a plain integer rather than quoted text.
                    jsonObject.put("isTextureMap", isTextureMap);
                    jsonObject.put("mapType", mapType);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps references, not snapshots: the record is built when the task runs, so it reflects map,
     * options and marker as they are at that moment, not at the call.
     */
    public static void reportAddMarker(final QcsMap map, final MarkerOptions options, final Marker marker) {
        if (PatchProxy.isSupport(new Object[]{map, options, marker}, null, changeQuickRedirect, true, "588cfb3c4a117ba225bd0331c40f861f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, options, marker}, null, changeQuickRedirect, true, "588cfb3c4a117ba225bd0331c40f861f");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "467caeb235256ffb42346ace737d32a2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "467caeb235256ffb42346ace737d32a2");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "addMarker");
                    // JSONObject.toString writes non-JSON objects such as these through their own
                    // toString, so the record text depends on how QcsMap, MarkerOptions and Marker
                    // implement it. A null argument drops its key.
                    jsonObject.put("map", map);
                    jsonObject.put("options", options);
                    jsonObject.put("marker", marker);

                    // The payload always holds at least the tag and api keys, so it is never empty
                    // and uploadLog's empty check never drops an api record.
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    // Also catches exceptions thrown by the reporter adapter, because the upload
                    // call sits inside this try.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Goes through the same queue as reportAddMarker, so an add and a remove reported from one
     * thread reach uploadLog in that order.
     */
    public static void reportRemoveMarker(final Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, null, changeQuickRedirect, true, "51b5df0fc2b3a60b78af49f7eef491b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{marker}, null, changeQuickRedirect, true, "51b5df0fc2b3a60b78af49f7eef491b5");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cd32b64c10c9d6f3b9308c0cdfb9fe5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cd32b64c10c9d6f3b9308c0cdfb9fe5");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "removeMarker");
                    // With a null marker the record holds only the tag and api keys.
                    jsonObject.put("marker", marker);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records only the marker; the map it belongs to is not part of this payload.
     */
    public static void reportShowInfoWindow(final Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, null, changeQuickRedirect, true, "840257bc5a05aeb7111e10cfd75c2852", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{marker}, null, changeQuickRedirect, true, "840257bc5a05aeb7111e10cfd75c2852");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83769cd7698c4359bf7d213327c2411f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83769cd7698c4359bf7d213327c2411f");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "showInfoWindow");
                    jsonObject.put("marker", marker);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows reportAddMarker step for step, with the polyline and its options in place of the
     * marker fields.
     */
    public static void reportAddPolyline(final QcsMap map, final PolylineOptions options, final Polyline polyline) {
        if (PatchProxy.isSupport(new Object[]{map, options, polyline}, null, changeQuickRedirect, true, "4706d5383ef2e353ecc2dfffaa45c6b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, options, polyline}, null, changeQuickRedirect, true, "4706d5383ef2e353ecc2dfffaa45c6b2");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b2f81b5bf9751cb704a3365ba7abfbb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b2f81b5bf9751cb704a3365ba7abfbb");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "addPolyline");
                    jsonObject.put("map", map);
                    jsonObject.put("options", options);
                    // Written through the polyline's own toString when the payload is serialised;
                    // a null polyline omits the key.
                    jsonObject.put("polyline", polyline);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The record names only the polyline, so its text is all that links this removal to an earlier
     * addPolyline record.
     */
    public static void reportRemovePolyline(final Polyline polyline) {
        if (PatchProxy.isSupport(new Object[]{polyline}, null, changeQuickRedirect, true, "de0289efdf56dc4e8c720ca46266a3aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{polyline}, null, changeQuickRedirect, true, "de0289efdf56dc4e8c720ca46266a3aa");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67a81bf466e3c2d67ae5ce6d516308e8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67a81bf466e3c2d67ae5ce6d516308e8");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "removePolyline");
                    jsonObject.put("polyline", polyline);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Differs from reportAnimateCamera only in the api value, which is the sole field separating a
     * jump from an animated move in the logs.
     */
    public static void reportMoveCamera(final QcsMap map, final CameraUpdate cameraUpdate) {
        if (PatchProxy.isSupport(new Object[]{map, cameraUpdate}, null, changeQuickRedirect, true, "4abca332bb647eda7b5cf69c665a9e3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, cameraUpdate}, null, changeQuickRedirect, true, "4abca332bb647eda7b5cf69c665a9e3a");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14eb50752176b5b068f3b3a1c4f15d99", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14eb50752176b5b068f3b3a1c4f15d99");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "moveCamera");
                    jsonObject.put("map", map);
                    // The camera update is read when the task runs on the main thread, not at the
                    // moment of the call.
                    jsonObject.put("cameraUpdate", cameraUpdate);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The same payload shape as reportMoveCamera, with api set to "animateCamera".
     */
    public static void reportAnimateCamera(final QcsMap map, final CameraUpdate cameraUpdate) {
        if (PatchProxy.isSupport(new Object[]{map, cameraUpdate}, null, changeQuickRedirect, true, "4d8d8167f97e8f4a193bed5239d608a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, cameraUpdate}, null, changeQuickRedirect, true, "4d8d8167f97e8f4a193bed5239d608a4");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6732a8161f561ea4174dee420349b068", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6732a8161f561ea4174dee420349b068");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "animateCamera");
                    jsonObject.put("map", map);
                    jsonObject.put("cameraUpdate", cameraUpdate);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The parameter enable is the traffic setting being reported and is separate from the static
     * enabled field, which only decides whether anything is posted.
     */
    public static void reportTrafficEnabled(final QcsMap map, final boolean enable) {
        if (PatchProxy.isSupport(new Object[]{map, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9adaf7cc37c91496595389429c1faef3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9adaf7cc37c91496595389429c1faef3");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f82b2123aca422f1317515718e5f4a0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f82b2123aca422f1317515718e5f4a0");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "setTrafficEnabled");
                    jsonObject.put("map", map);
                    // A JSON boolean that records the requested traffic state.
                    jsonObject.put("enable", enable);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * path is stored as given; a null path removes the "path" key, leaving only tag, api and map.
     */
    public static void reportCustomMapStylePath(final QcsMap map, final String path) {
        if (PatchProxy.isSupport(new Object[]{map, path}, null, changeQuickRedirect, true, "fb407b95db7ca697c3a4c052284b18cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, path}, null, changeQuickRedirect, true, "fb407b95db7ca697c3a4c052284b18cb");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cbd3b4016b193e532693366935ce52f3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cbd3b4016b193e532693366935ce52f3");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "setCustomMapStylePath");
                    jsonObject.put("map", map);
                    jsonObject.put("path", path);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same shape as reportTrafficEnabled, with api set to "setMapCustomEnable".
     */
    public static void reportMapCustomEnable(final QcsMap map, final boolean enable) {
        if (PatchProxy.isSupport(new Object[]{map, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "085986fd2a6fa7efa7e26e89af00b66a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "085986fd2a6fa7efa7e26e89af00b66a");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1e3082dd673028d72a32e098aca2384", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1e3082dd673028d72a32e098aca2384");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "setMapCustomEnable");
                    jsonObject.put("map", map);
                    jsonObject.put("enable", enable);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same shape as reportTrafficEnabled, with api set to "setMyLocationEnabled"; enable is the
     * requested location-layer state.
     */
    public static void reportMyLocationEnabled(final QcsMap map, final boolean enable) {
        if (PatchProxy.isSupport(new Object[]{map, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1120246e254cdb429d714eec70798793", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1120246e254cdb429d714eec70798793");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3c4655569f36b4155d9b00fc908ad33", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3c4655569f36b4155d9b00fc908ad33");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "setMyLocationEnabled");
                    jsonObject.put("map", map);
                    jsonObject.put("enable", enable);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records only the map being cleared. With a null map the payload reduces to the tag and api
     * keys.
     */
    public static void reportClear(final QcsMap map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "6c6b2486c5b6b84f36f109c289dc0a93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "6c6b2486c5b6b84f36f109c289dc0a93");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d5bba6f5558ff06b9239d231ac15521", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d5bba6f5558ff06b9239d231ac15521");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "clear");
                    jsonObject.put("map", map);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes no arguments, so every record it sends is identical and only the number of records
     * varies.
     */
    public static void reportPointToCenter() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a4876fca49050bbee5d38102c0550279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a4876fca49050bbee5d38102c0550279");
            return;
        }
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ad600b9e1fee56fd710e9deabdb5cfb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ad600b9e1fee56fd710e9deabdb5cfb");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", "map_api");
                    jsonObject.put("api", "setPointToCenter");
                    // Fixed at true, so this key is the same in every record from this method.
                    jsonObject.put("yellowScreen", true);
                    uploadLog("qcs_lbs_log_map_android_api", jsonObject.toString());
                    logPlaceholder("qcs_lbs_log_map_android_api", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Public and called directly by every report: it ignores the enabled flag and, unlike the
     * report methods, catches nothing, so an exception from the reporter adapter reaches a direct
     * caller. TextUtils.isEmpty is true for both null and zero-length strings, so neither is
     * forwarded.
     */
    public static void uploadLog(String type, String info) {
        if (PatchProxy.isSupport(new Object[]{type, info}, null, changeQuickRedirect, true, "784cdd736d4898c4241cd7d900e9eb6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, info}, null, changeQuickRedirect, true, "784cdd736d4898c4241cd7d900e9eb6e");
            return;
        }
        if (!TextUtils.isEmpty(info)) {
            // The first argument is fixed as "qcs_lbs" for all records; type separates map_show
            // records from map_api ones, and info is the serialised JSON.
            MapsInitializer.getReporterAdapter().report("qcs_lbs", type, info);
        }
    }

    public static void logPlaceholder(String type, String info) {
    }
}
