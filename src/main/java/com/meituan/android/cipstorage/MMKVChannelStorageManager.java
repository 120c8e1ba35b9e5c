/*
 * Manages MMKV instances per MapId: getMMKV opens or reuses one through an MMCache and records a
 * subscriber, removeInstance drops one and deletes its files, and user-id changes and the clear
 * task drop instances for whole configs. Every read and change of the cache happens under the
 * singleton's monitor, while removeInstance's file deletion runs later on
 * CIPStorageContext.executor. The singleton is built lazily by a holder class, and building it
 * registers it with CIPStorageContext for user-id callbacks.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MMKVChannelStorageManager implements CIPStorageContext.OnUserIdChangeListener, IKVStorageManager, MMCache.IMMCacheObserver {
    public static ChangeQuickRedirect patchRedirect;
    private MMCache cache;

    // Static access for MMKVChannelStorageClearTask.
    public static void clearManagerConfigs(MMKVChannelStorageManager manager, List list) {
        manager.clearConfigs(list);
    }

    /**
     * Static entry so MMKVChannelStorageClearTask can reach the private deleteDirectoryContents.
     */
    public static void deleteContents(File file) {
        deleteDirectoryContents(file);
    }

    @Override
    public void onUserIdChanged(String oldUserId, String newUserId) {
        Object[] objArr = {oldUserId, newUserId};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "62d3aad8f2f6c80c18c28dfaaee1869a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "62d3aad8f2f6c80c18c28dfaaee1869a");
            return;
        }
        // Locking keeps getMMKV from re-adding a holder between finding a config's ids and
        // removing them.
        synchronized (this) {
            // Only user configs are scanned; instances of configs not in userConfigs stay open
            // across a user change.
            Iterator<CIPStorageConfig> it = CIPStorageConfig.userConfigs().iterator();
            while (it.hasNext()) {
                List<MapId> findIdsForConfig = findIdsForConfig(it.next());
                if (findIdsForConfig != null && findIdsForConfig.size() != 0) {
                    for (MapId mapId : findIdsForConfig) {
                        MMKVHolder holder = this.cache.getHolder(mapId);
                        if (holder != null) {
                            // Unlike removeInstance, this path notifies before calling mmkv.b()
                            // and deletes no files; with the holder already out of the cache, a
                            // later getMMKV for this id builds a new one.
                            this.cache.removeHolder(mapId);
                            holder.notifySubscribers();
                            holder.mmkv.b();
                        }
                    }
                }
            }
        }
    }

    /**
     * The JVM initializes this class only on the first getInstance call and does so thread-safely,
     * so exactly one manager is made without explicit locking.
     */
    private static class MMKVStorageManagerInnerClass {
        public static MMKVChannelStorageManager instance = new MMKVChannelStorageManager();
    }

    public static MMKVChannelStorageManager getInstance() {
        return MMKVStorageManagerInnerClass.instance;
    }

    private MMKVChannelStorageManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5759df88eb275c6b2fea096c2f4b0169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5759df88eb275c6b2fea096c2f4b0169");
            return;
        }
        // The cache must exist before registering, since once registered onUserIdChanged can run
        // and reads this.cache.
        this.cache = new MMCache(this);
        CIPStorageContext.register(this);
    }

    private List<MapId> findIdsForConfig(CIPStorageConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fbdc3148723d4642d95a466e532f1686", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fbdc3148723d4642d95a466e532f1686");
        }
        // Scans every cached id and returns a fresh list, so callers may remove holders while
        // iterating it. Example: cached ids (A, c1), (B, c2), (C, c1) with config c1 give [(A,
        // c1), (C, c1)]; no match gives an empty list, not null.
        LinkedList linkedList = new LinkedList();
        for (MapId mapId : this.cache.getAllIds()) {
            if (mapId.config.equals(config)) {
                linkedList.add(mapId);
            }
        }
        return linkedList;
    }

    private void clearConfigs(List<CIPStorageConfig> configs) {
        Object[] objArr = {configs};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b136258e513acdc4db9c95c44e8079fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b136258e513acdc4db9c95c44e8079fe");
            return;
        }
        // A null list is rejected with code 1 before locking; an empty list is accepted and
        // removes nothing.
        if (configs == null) {
            throw new CIPRuntimeException((short) 1, "config List can't be null");
        }
        synchronized (this) {
            for (CIPStorageConfig config : configs) {
                List<MapId> findIdsForConfig = findIdsForConfig(config);
                if (findIdsForConfig != null && findIdsForConfig.size() != 0) {
                    for (MapId mapId : findIdsForConfig) {
                        // removeInstance takes this same lock again, which does not block because
                        // Java monitors are reentrant; each call also queues its own file
                        // deletion.
                        removeInstance(mapId);
                    }
                }
            }
        }
    }

    /**
     * A null, missing or non-directory argument leaves everything untouched.
     */
    private static void deleteDirectoryContents(File dir) {
        Object[] objArr = {dir};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "27772b0a32670ed707c244e8d01f71e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "27772b0a32670ed707c244e8d01f71e5");
        } else if (dir == null || !dir.exists() || !dir.isDirectory()) {
        } else {
            File[] childFiles = dir.listFiles();
            // listFiles gives null when the directory can't be listed; that case and an empty
            // directory both end here.
            if (childFiles == null || childFiles.length <= 0) {
                return;
            }
            for (File file : childFiles) {
                FileUtil.deletePath(file.getAbsolutePath());
            }
        }
    }

    public void removeInstance(final MapId id) {
        Object[] objArr = {id};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ae05c38b212bb219e7ae99b770887e7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ae05c38b212bb219e7ae99b770887e7a");
            return;
        }
        synchronized (this) {
            MMKVHolder holder = this.cache.getHolder(id);
            // Removal here calls mmkv.a() before notifying subscribers, the reverse of
            // onUserIdChanged's order.
            if (holder != null) {
                this.cache.removeHolder(id);
                holder.mmkv.a();
                holder.notifySubscribers();
            }
        }
        // File deletion runs after the lock is released, on the executor, and runs even when no
        // holder was cached, so the files of an id never opened in this process are deleted too.
        CIPStorageContext.executor.execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "1293e444d864105eda35235f279a8612", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "1293e444d864105eda35235f279a8612");
                    return;
                }
                FileUtil.deletePath(CIPUtil.getStoragePath(id));
                FileUtil.deletePath(CIPUtil.getStoragePath(id, true));
            }
        });
    }

    /**
     * Gives the shared MMKV for an id, creating and caching it on the first request; process is
     * used only at creation. Example: getMMKV(id, 1, s1) then getMMKV(id, 2, s2) both return the
     * instance made with 1, and s2 is added to that holder's subscribers.
     */
    public MMKV getMMKV(MapId id, int process, IMMKVInstanceSubscriber subscriber) {
        Object[] objArr = {id, new Integer(process), subscriber};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d78ab47bf5f77a1f7c77ac3abd0a31b", 4611686018427387904L)) {
            return (MMKV) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d78ab47bf5f77a1f7c77ac3abd0a31b");
        }
        MMKVHolder holder;
        synchronized (this) {
            holder = this.cache.getHolder(id);
            if (holder == null) {
                holder = new MMKVHolder(MMKV.a(CIPUtil.getMMKVId(id), process));
                this.cache.putHolder(id, holder);
            }
            // Every caller is added, so notifySubscribers on a later removal can reach it.
            holder.addSubscriber(subscriber);
        }
        // Read outside the lock from the local holder, so a removal after the block does not
        // change what this call returns.
        return holder.mmkv;
    }
}
