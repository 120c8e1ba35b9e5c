/*
 * Holds one recorded gesture and converts it to and from a JSON object with snake_case keys. The
 * gesture data covers sequence number, timing, page-view identifiers, start, end and delta
 * coordinates, and a trail of points. fromJson parses text into a new entity, and toJson builds
 * the matching object using the same keys. A toJson result parsed by fromJson therefore comes back
 * with the same values, with two exceptions: the reserved fields and reservedTime, which neither
 * method touches, and a null trail, which returns as an empty array. Each member first asks
 * PatchProxy.isSupport; when that is true, it returns what PatchProxy.accessDispatch gives and
 * skips its own body.
 */
package com.meituan.android.common.statistics.gesture.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class GestureEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int seq;               // 操作序号
    public long timeGap;
    public long timeInterval;      // 操作耗时
    public long startTime;
    public long endTime;
    public long tm;
    public String pvSession;
    public String pvCid;
    public String pvReqid;

    /**
     * The constructor starts these three as empty objects, but fromJson replaces them with null
     * when the key is missing or does not hold an object.
     */
    public JSONObject startXy;
    public JSONObject endXy;
    public JSONObject xyGap;

    /**
     * The constructor leaves this null, and toJson writes an empty array in its place.
     */
    public JSONArray trail;

    public String collectId;
    public String reportId;
    public String reservedS;
    public String reservedT;
    public String reservedR;
    public String reservedQ;
    public long reservedTime;

    public GestureEntity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14754917)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14754917);
            return;
        }
        startXy = new JSONObject();
        endXy = new JSONObject();
        xyGap = new JSONObject();
    }

    /**
     * Returns null when the text is not a parsable JSON object. Missing numeric keys leave 0, and
     * missing or wrong-typed object and array keys leave null.
     */
    public static GestureEntity fromJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 8994806)) {
            return (GestureEntity) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 8994806);
        }
        try {
            JSONObject object = new JSONObject(json);
            GestureEntity entity = new GestureEntity();
            entity.startTime = object.optLong("start_time");
            entity.endTime = object.optLong("end_time");
            entity.timeInterval = object.optLong("time_interval");
            entity.seq = object.optInt("seq");
            entity.timeGap = object.optLong("time_gap");
            entity.startXy = object.optJSONObject("start_xy");
            entity.endXy = object.optJSONObject("end_xy");
            entity.xyGap = object.optJSONObject("xy_gap");
            entity.trail = object.optJSONArray("trail");
            entity.tm = object.optLong("tm");
            // optString falls back to a default instead of throwing, so a missing identifier does
            // not abort the parse.
            entity.pvSession = object.optString("pv_session");
            entity.pvCid = object.optString("pv_cid");
            entity.pvReqid = object.optString("pv_reqid");
            entity.collectId = object.optString("collect_id");
            entity.reportId = object.optString("report_id");
            return entity;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Always returns a non-null object. If a put throws, the keys added before it are kept and the
     * remaining ones are silently dropped.
     */
    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16149256)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16149256);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("seq", seq);
            json.put("time_interval", timeInterval);
            json.put("start_time", startTime);
            json.put("end_time", endTime);
            json.put("time_gap", timeGap);
            json.put("start_xy", startXy);
            json.put("end_xy", endXy);
            json.put("xy_gap", xyGap);
            // Substituting an empty array keeps the trail key present even when no trail was set.
            json.put("trail", trail == null ? new JSONArray() : trail);
            json.put("tm", tm);
            json.put("pv_session", pvSession);
            json.put("pv_cid", pvCid);
            json.put("pv_reqid", pvReqid);
            json.put("collect_id", collectId);
            json.put("report_id", reportId);
        } catch (Exception ignored) {
        }
        return json;
    }
}
