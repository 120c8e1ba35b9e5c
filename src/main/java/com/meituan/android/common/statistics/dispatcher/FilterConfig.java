/*
 * Decides whether a tracking event passes a set of allowlists. The constructor stores the lists,
 * and matchesEvent reads the event's "evs" object, pulls out its name, cid, bid, type, auto flag
 * and labels, and checks them against each configured list in a fixed order. The first failed
 * check returns false. The public fields are read on every call, so reassigning them changes later
 * results.
 */
package com.meituan.android.common.statistics.dispatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 过滤配置类
 */
public class FilterConfig {
    /**
     * When set, PatchProxy is asked on each call whether it handles that call id, and if so the
     * call is forwarded and the body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public HashSet<String> allowedKeys;
    public HashSet<String> allowedEventNames;
    public HashSet<String> allowedCids;
    public HashSet<String> allowedBids;
    public HashSet<String> requiredLabels;
    public ArrayList<String> allowedTypes;
    public ArrayList<String> allowedAutoFlags;

    /**
     * Any argument may be null; matchesEvent treats a null list like an empty one.
     */
    public FilterConfig(HashSet<String> allowedKeys, HashSet<String> allowedEventNames, HashSet<String> allowedCids, HashSet<String> allowedBids, HashSet<String> requiredLabels, ArrayList<String> allowedTypes, ArrayList<String> allowedAutoFlags) {
        Object[] args = {allowedKeys, allowedEventNames, allowedCids, allowedBids, requiredLabels, allowedTypes, allowedAutoFlags};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9100040)) {
            PatchProxy.accessDispatch(args, this, redirect, 9100040);
            return;
        }
        this.allowedKeys = allowedKeys;
        this.allowedEventNames = allowedEventNames;
        this.allowedCids = allowedCids;
        this.allowedBids = allowedBids;
        this.requiredLabels = requiredLabels;
        this.allowedTypes = allowedTypes;
        this.allowedAutoFlags = allowedAutoFlags;
    }

    /**
     * An empty or null filter set accepts any value; the label filter passes when any of its keys is present.
     */
    public boolean matchesEvent(String key, JSONObject event) {
        boolean matched;
        Object[] args = {key, event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10947785)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 10947785)).booleanValue();
        }
        // A null event, or one without an "evs" object, is rejected even when every list is empty.
        JSONObject evs = event != null ? event.optJSONObject("evs") : null;
        if (evs == null) {
            return false;
        }
        // Missing string fields become "", so they pass only when the matching set is empty or
        // contains "".
        String eventName = evs.optString("nm", "");
        String cid = evs.optString("val_cid", "");
        String bid = evs.optString("val_bid", "");
        JSONObject labels = evs.optJSONObject("val_lab");
        // A missing "nt" counts as type 1, and a missing "isauto" counts as 0.
        int type = evs.optInt("nt", 1);
        int autoFlag = evs.optInt("isauto");
        HashSet<String> keys = this.allowedKeys;
        // This key comes from the caller, not from the event JSON.
        if (keys != null && keys.size() > 0 && !this.allowedKeys.contains(key)) {
            return false;
        }
        HashSet<String> eventNames = this.allowedEventNames;
        if (eventNames != null && eventNames.size() > 0 && !this.allowedEventNames.contains(eventName)) {
            return false;
        }
        HashSet<String> cids = this.allowedCids;
        if (cids != null && cids.size() > 0 && !this.allowedCids.contains(cid)) {
            return false;
        }
        HashSet<String> bids = this.allowedBids;
        if (bids != null && bids.size() > 0 && !this.allowedBids.contains(bid)) {
            return false;
        }
        ArrayList<String> types = this.allowedTypes;
        // Numbers are compared as decimal strings, so nt 2 matches the entry "2" but not "02".
        if (types != null && types.size() > 0 && !this.allowedTypes.contains(String.valueOf(type))) {
            return false;
        }
        ArrayList<String> autoFlags = this.allowedAutoFlags;
        if (autoFlags != null && autoFlags.size() > 0 && !this.allowedAutoFlags.contains(String.valueOf(autoFlag))) {
            return false;
        }
        HashSet<String> labelKeys = this.requiredLabels;
        // With no required labels configured, passing every earlier check is enough.
        if (labelKeys == null || labelKeys.size() <= 0) {
            return true;
        }
        // If labels are required but "val_lab" is absent, the event fails. For example, with
        // required {"a","b"} and val_lab {"b":1}, the loop finds "b" and the event passes.
        if (labels != null) {
            Iterator<String> it = this.requiredLabels.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (labels.has(it.next())) {
                        matched = true;
                        break;
                    }
                } else {
                    matched = false;
                    break;
                }
            }
            if (matched) {
                return true;
            }
        }
        return false;
    }
}
