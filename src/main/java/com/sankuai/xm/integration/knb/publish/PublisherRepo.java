/*
 * Keeps one process-wide registry of publishers grouped by the JS host they belong to, so a host
 * can own several publishers and publishers with the same name and type can coexist under
 * different keys. getInstance returns the single instance, add and remove maintain the host-to-set
 * map, and the three find methods scan every host's set in turn to match by name, then type, then
 * key. Every public method is synchronized on the instance, so reads and writes of the registry
 * are serialized.
 */
package com.sankuai.xm.integration.knb.publish;

import android.text.TextUtils;

import com.dianping.titans.js.JsHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 1. 相同JsHost可能对应多个Publisher
 * 2. 即使相同类型,相同名称的Publisher也可能存在Key不同
 */
public class PublisherRepo {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * <JsHost, Set<Publisher>>
     */
    public Map<JsHost, Set<BasePublisher>> publisherMap;

    private PublisherRepo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3732943)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3732943);
        } else {
            publisherMap = new HashMap<JsHost, Set<BasePublisher>>();
        }
    }

    /**
     * Holder idiom: INSTANCE is built when HOLDER is first loaded, which is on the first
     * getInstance call, and class initialization runs that creation once even across threads.
     */
    private static final class HOLDER {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final PublisherRepo INSTANCE = new PublisherRepo();
    }

    public static PublisherRepo getInstance() {
        return HOLDER.INSTANCE;
    }

    public synchronized boolean contains(BasePublisher publisher) {
        if (PatchProxy.isSupport(new Object[]{publisher}, this, changeQuickRedirect, 11192951)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{publisher}, this, changeQuickRedirect, 11192951);
        }
        // Null publishers are never stored, so they are reported as absent; a host with no set
        // also yields false.
        if (publisher == null) {
            return false;
        }
        Set<BasePublisher> set = publisherMap.get(publisher.getJsHost());
        if (CollectionUtils.isEmpty(set)) {
            return false;
        }
        return set.contains(publisher);
    }

    public synchronized void add(BasePublisher publisher) {
        if (PatchProxy.isSupport(new Object[]{publisher}, this, changeQuickRedirect, 10386372)) {
            PatchProxy.accessDispatch(new Object[]{publisher}, this, changeQuickRedirect, 10386372);
            return;
        }
        if (publisher == null) {
            return;
        }
        // A host's set is created on its first publisher; adding an equal publisher again keeps a
        // single entry because the set ignores duplicates.
        Set<BasePublisher> set = publisherMap.get(publisher.getJsHost());
        if (set == null) {
            set = new HashSet<BasePublisher>();
            publisherMap.put(publisher.getJsHost(), set);
        }
        set.add(publisher);
    }

    public synchronized Set<BasePublisher> findByName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 631274)) {
            return (Set<BasePublisher>) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 631274);
        }
        // A new set is always returned, so callers get an empty set rather than null, and an empty
        // or null name returns it at once.
        Set<BasePublisher> ret = new HashSet<BasePublisher>();
        if (TextUtils.isEmpty(name)) {
            return ret;
        }
        // Matches span all hosts, so a name registered by two hosts returns both publishers.
        for (Map.Entry<JsHost, Set<BasePublisher>> entry : publisherMap.entrySet()) {
            Set<BasePublisher> set = entry.getValue();
            if (!CollectionUtils.isEmpty(set)) {
                Iterator<BasePublisher> iterator = set.iterator();
                while (iterator.hasNext()) {
                    BasePublisher publisher = iterator.next();
                    if (publisher != null && TextUtils.equals(name, publisher.getName())) {
                        ret.add(publisher);
                    }
                }
            }
        }
        return ret;
    }

    public synchronized Set<BasePublisher> findByNameAndType(String name, short type) {
        if (PatchProxy.isSupport(new Object[]{name, new Short(type)}, this, changeQuickRedirect, 13097731)) {
            return (Set<BasePublisher>) PatchProxy.accessDispatch(new Object[]{name, new Short(type)}, this, changeQuickRedirect, 13097731);
        }
        // Same scan as findByName with an extra type filter; for example, asking for type 3
        // returns publishers of type 3 and of type -1, but not of type 4.
        Set<BasePublisher> ret = new HashSet<BasePublisher>();
        if (TextUtils.isEmpty(name)) {
            return ret;
        }
        for (Map.Entry<JsHost, Set<BasePublisher>> entry : publisherMap.entrySet()) {
            Set<BasePublisher> set = entry.getValue();
            if (!CollectionUtils.isEmpty(set)) {
                Iterator<BasePublisher> iterator = set.iterator();
                while (iterator.hasNext()) {
                    BasePublisher publisher = iterator.next();
                    // a type of -1 matches any requested type
                    if (publisher != null && TextUtils.equals(name, publisher.getName()) && (publisher.getType() == type || publisher.getType() == -1)) {
                        ret.add(publisher);
                    }
                }
            }
        }
        return ret;
    }

    public synchronized BasePublisher findByNameTypeAndKey(String name, short type, String key) {
        if (PatchProxy.isSupport(new Object[]{name, new Short(type), key}, this, changeQuickRedirect, 15946497)) {
            return (BasePublisher) PatchProxy.accessDispatch(new Object[]{name, new Short(type), key}, this, changeQuickRedirect, 15946497);
        }
        // Unlike the set-returning finders, an empty name or no match gives null.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (Map.Entry<JsHost, Set<BasePublisher>> entry : publisherMap.entrySet()) {
            Set<BasePublisher> set = entry.getValue();
            if (!CollectionUtils.isEmpty(set)) {
                Iterator<BasePublisher> iterator = set.iterator();
                while (iterator.hasNext()) {
                    BasePublisher publisher = iterator.next();
                    // The first match in iteration order is returned, and HashMap and HashSet
                    // define no order, so which of several matches wins is not fixed.
                    // TextUtils.equals treats two nulls as equal, so a null key finds a publisher
                    // whose key is null.
                    if (publisher != null && TextUtils.equals(name, publisher.getName())
                            && (publisher.getType() == type || publisher.getType() == -1)
                            && TextUtils.equals(key, publisher.getKey())) {
                        return publisher;
                    }
                }
            }
        }
        return null;
    }

    public synchronized void remove(BasePublisher publisher) {
        if (PatchProxy.isSupport(new Object[]{publisher}, this, changeQuickRedirect, 7467646)) {
            PatchProxy.accessDispatch(new Object[]{publisher}, this, changeQuickRedirect, 7467646);
            return;
        }
        if (publisher == null) {
            return;
        }
        // Example: host H holds {A, B}; removing A leaves {B} under H, then removing B empties the
        // set and the H entry is dropped from the map.
        Set<BasePublisher> set = publisherMap.get(publisher.getJsHost());
        if (set != null) {
            set.remove(publisher);
        }
        if (CollectionUtils.isEmpty(set)) {
            publisherMap.remove(publisher.getJsHost());
        }
    }
}
