/*
 * Pairs one MMKV instance with the subscribers that depend on it, holding them weakly so that
 * unreachable subscribers drop out without explicit removal. notifySubscribers calls reset on
 * every subscriber still held. For MMKVChannelStorageOperator, that discards its cached instance,
 * so its next call fetches the instance again.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class MMKVHolder {
    public static ChangeQuickRedirect quickRedirect;
    public MMKV mmkv;
    private Set<IMMKVInstanceSubscriber> subscribers;

    public MMKVHolder(MMKV mmkv) {
        Object[] objArr = {mmkv};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "32bd0180f1fb6aeb4c690e9797c3c0a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "32bd0180f1fb6aeb4c690e9797c3c0a2");
            return;
        }
        this.mmkv = mmkv;
        // A set backed by a WeakHashMap: membership follows equals and hashCode, and entries
        // vanish once their subscriber is garbage collected.
        this.subscribers = Collections.newSetFromMap(new WeakHashMap());
    }

    public void addSubscriber(IMMKVInstanceSubscriber iMMKVInstanceSubscriber) {
        Object[] objArr = {iMMKVInstanceSubscriber};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "59ab9a4df275bdbd8b2a74fea3495b3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "59ab9a4df275bdbd8b2a74fea3495b3f");
        } else {
            this.subscribers.add(iMMKVInstanceSubscriber);
        }
    }

    public void notifySubscribers() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "427a91ae934fe85e5956f0d52e8b74fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "427a91ae934fe85e5956f0d52e8b74fc");
            return;
        }
        // Iterates over a snapshot, so entries cleared by the garbage collector, or changes to the
        // set made during a reset call, do not disturb the loop.
        Iterator it = copyToList(this.subscribers).iterator();
        while (it.hasNext()) {
            ((IMMKVInstanceSubscriber) it.next()).reset();
        }
    }

    /**
     * Copies the elements in iteration order into a list presized to the collection's size. A null
     * collection throws NullPointerException at size().
     */
    public static <T> List<T> copyToList(Collection<T> collection) {
        Object[] objArr = {collection};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "75a0574ce084f9888d7d734bd1d61f60", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "75a0574ce084f9888d7d734bd1d61f60");
        }
        ArrayList arrayList = new ArrayList(collection.size());
        for (T t : collection) {
            arrayList.add(t);
        }
        return arrayList;
    }
}
