/*
 * Collects strings in insertion order and exposes them either as a map with the single key "item"
 * or as a bracketed, quoted, comma-separated string. Each non-trivial method first asks PatchProxy
 * whether changeQuickRedirect handles the call; if it does, the dispatched result is used and the
 * method's own body is skipped.
 */
package com.meituan.android.paycommon.lib.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgArrEntry {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list is shared: getItems returns it and toMap puts it in its result, so changes made
     * through either one reach this object.
     */
    public List<String> items;

    public MsgArrEntry() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "31904736fa231249f7d038942a4658b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "31904736fa231249f7d038942a4658b4");
            return;
        }
        // The list is assigned only when the dispatch branch above is not taken.
        this.items = new ArrayList();
    }

    public void addItem(String item) {
        Object[] args = {item};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "941665b8193528a1b2a8d18e83a932fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "941665b8193528a1b2a8d18e83a932fe");
        } else {
            // Null and duplicate values are appended as given, because ArrayList accepts both.
            this.items.add(item);
        }
    }

    public Map<String, Object> toMap() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "07fd8c27bba04e8a4f6b91877ac9708b", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(args, this, redirect, false, "07fd8c27bba04e8a4f6b91877ac9708b");
        }
        // The map holds the live list rather than a copy.
        HashMap hashMap = new HashMap();
        hashMap.put("item", this.items);
        return hashMap;
    }

    /**
     * Delegates to addItem, so the same dispatch check applies.
     */
    public void a(String item) {
        addItem(item);
    }

    /**
     * Delegates to toMap, so it returns the same live list under "item".
     */
    public Map<String, Object> a() {
        return toMap();
    }

    public List<String> getItems() {
        return this.items;
    }

    @Override // java.lang.Object
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a3ffe071f82a8cec96cffdfc07a3edc9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "a3ffe071f82a8cec96cffdfc07a3edc9");
        }
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        // For items "a" and "b" the result is ["a","b"], and an empty list gives []. A null item
        // is written as the text null inside the quotes.
        for (int i = 0; i < this.items.size(); i++) {
            sb.append('\"');
            sb.append(this.items.get(i));
            sb.append('\"');
            // A comma goes only between items. When i reaches size minus one, none is written
            // after the last item.
            if (i < this.items.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(']');
        return sb.toString();
    }
}
