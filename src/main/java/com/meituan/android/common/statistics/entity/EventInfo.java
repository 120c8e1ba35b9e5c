/*
 * Converts an analytics event between its public fields and the JSON object that a channel queues,
 * under the short keys nm, bid, cid, val_act, event_type, label, tag, level, val_lab and val_val.
 * toJson writes each field and nests the labels and custom business values as objects. fromJson
 * and fromJsonString read those keys back, with toMap turning each nested object into a HashMap.
 */
package com.meituan.android.common.statistics.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One analytics event as callers build it: its kind, the module (bid) and page (cid) it belongs
 * to, its labels (valLab), and the action, type, label, business values and tag that some kinds
 * carry. toJson gives the form that a channel queues.
 */
public class EventInfo {
    public EventName eventName;
    public String bid;
    public String cid;
    public Map<String, Object> valLab;
    public String action;
    public String eventType;
    public String label;
    public BusinessInfo businessInfo;
    public String tag;
    public int level;

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setValLab(Map<String, Object> valLab) {
        this.valLab = valLab;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null name, like any other null value here, leaves its key out, because org.json's
            // put with a null value removes the key; level is always written, even when it is 0.
            json.put("nm", eventName == null ? null : eventName.name());
            json.put("bid", bid);
            json.put("cid", cid);
            json.put("val_act", action);
            json.put("event_type", eventType);
            json.put("label", label);
            json.put("tag", tag);
            json.put("level", level);
            if (valLab != null) {
                json.put("val_lab", new JSONObject(valLab));
            }
            // val_val comes only from businessInfo.custom, so a BusinessInfo whose custom is null
            // writes nothing.
            if (businessInfo != null && businessInfo.custom != null) {
                json.put("val_val", new JSONObject(businessInfo.custom));
            }
        } catch (JSONException ignored) {
            // Keys are fixed strings, so put never fails here.
        }
        return json;
    }

    public static EventInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        EventInfo info = new EventInfo();
        // optString gives "" for a missing nm, which matches no constant, so eventName stays null.
        info.eventName = EventName.fromString(json.optString("nm"));
        info.bid = json.optString("bid", null);
        info.cid = json.optString("cid", null);
        info.action = json.optString("val_act", null);
        info.eventType = json.optString("event_type", null);
        info.label = json.optString("label", null);
        info.tag = json.optString("tag", null);
        // A missing or non-numeric level reads as 0.
        info.level = json.optInt("level");
        info.valLab = toMap(json.optJSONObject("val_lab"));
        Map<String, Object> custom = toMap(json.optJSONObject("val_val"));
        // businessInfo is made only when val_val exists, so toJson of the result writes the same
        // keys back.
        if (custom != null) {
            info.businessInfo = new BusinessInfo();
            info.businessInfo.custom = custom;
        }
        return info;
    }

    public static EventInfo fromJsonString(String text) {
        // Null or empty text and malformed JSON all give null instead of throwing.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // The copy is shallow: a nested object or array stays an org.json value and does not
            // become a Map or List.
            map.put(key, json.opt(key));
        }
        return map;
    }
}
