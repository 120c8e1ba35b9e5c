/*
 * Keeps a process-wide map from each accept string to a set of sid strings, which can be added to,
 * removed from, queried and dumped as text. Every method is static synchronized on the class, so
 * the plain HashSets inside the concurrent map are read and changed under one lock. Before its
 * body runs, each method offers its arguments to a patch dispatcher and returns that result
 * instead if the dispatcher accepts.
 */
package com.meituan.banma.paotui.permission;

import android.text.TextUtils;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SidManager {
    public static final String TAG = "SidManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * addSid only ever stores HashSet values, which the casts in the other methods rely on; a null
     * accept key makes get or put throw NullPointerException.
     */
    public static final Map<String, Set<String>> sidMap = new ConcurrentHashMap<>();

    public static synchronized void addSid(String accept, String sid) {
        Object[] objArr = {accept, sid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3474307)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3474307);
            return;
        }
        // An existing set is grown in place, so adding the same sid twice for one accept keeps it
        // once.
        HashSet<String> list = (HashSet) sidMap.get(accept);
        if (list != null) {
            list.add(sid);
            sidMap.put(accept, list);
            return;
        }
        Set<String> sids = new HashSet<>();
        sids.add(sid);
        sidMap.put(accept, sids);
    }

    public static synchronized void removeSid(String accept, String sid) {
        Object[] objArr = {accept, sid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2646318)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2646318);
            return;
        }
        // Removing the last sid leaves an empty set under the key, so dumpSids still prints that
        // accept with no sid lines; an unknown accept is ignored.
        HashSet<String> hashSet = (HashSet) sidMap.get(accept);
        if (hashSet != null) {
            hashSet.remove(sid);
        }
    }

    public static synchronized String dumpSids() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1591258)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1591258);
        }
        // Entries with an empty key are skipped; for accept "a" holding "x" and "y" the block is
        // "a:\nx\ny\n", with sids in HashSet iteration order, and each block is logged on its own
        // before all are returned joined.
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, Set<String>>> it = sidMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Set<String>> next = it.next();
            if (next != null) {
                String accept = next.getKey();
                Set<String> sids = next.getValue();
                if (!TextUtils.isEmpty(accept) && sids != null) {
                    StringBuilder subBuilder = new StringBuilder();
                    subBuilder.append(accept);
                    subBuilder.append(':');
                    subBuilder.append('\n');
                    Iterator<String> it2 = sids.iterator();
                    while (it2.hasNext()) {
                        subBuilder.append(it2.next());
                        subBuilder.append('\n');
                    }
                    builder.append(subBuilder);
                    LogUtils.debugObject(TAG, (Object) subBuilder.toString());
                }
            }
        }
        return builder.toString();
    }

    public static synchronized boolean containsSid(String accept, String sid) {
        Object[] objArr = {accept, sid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2510652)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2510652)).booleanValue();
        }
        // An accept never added answers false.
        HashSet<String> list = (HashSet) sidMap.get(accept);
        if (list != null) {
            return list.contains(sid);
        }
        return false;
    }
}
