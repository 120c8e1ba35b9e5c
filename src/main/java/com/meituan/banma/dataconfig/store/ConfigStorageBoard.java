/*
 * Holds the storage worker that serves typed reads, plus two maps of per-key PublishSubjects that
 * carry value and change notices. The shared instance is made lazily through a holder class, and
 * each observe call returns the subject for its key, creating it on first request. Every typed
 * getter first checks the static initialized flag and fails with AssertionError while it is false,
 * so some caller must set that flag before the first read.
 */
package com.meituan.banma.dataconfig.store;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.databoard.storage.CipsStorage;
import com.meituan.banma.databoard.storage.IStorageWorker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 各个数据表现层的桥梁
 */
public class ConfigStorageBoard {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The class loader runs this initializer once, when the holder is first used, so construction
     * is lazy and needs no explicit lock.
     */
    private static class StorageHelperHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ConfigStorageBoard instance = new ConfigStorageBoard();

        public static ConfigStorageBoard getInstance() {
            return instance;
        }
    }

    public static ConfigStorageBoard getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5432207809dbbda45a739fc06b91e56f", 4611686018427387904L)) {
            return (ConfigStorageBoard) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5432207809dbbda45a739fc06b91e56f");
        }
        return StorageHelperHolder.getInstance();
    }

    /**
     * Public and non-final, so callers can swap the backing store; all typed getters read through
     * whatever worker is set.
     */
    public IStorageWorker storageWorker;

    /**
     * Static and public: starts false, and nothing in this class sets it, so an outside caller
     * must set it true before any read. AtomicBoolean makes that write visible to readers on other
     * threads.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    private ConfigStorageBoard() {
        // When a patch replaces this constructor the else branch is skipped, so the patch must
        // create the worker and both maps or later calls meet null fields.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3d883cbe5fbf1aee1bf420f34ae7217", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3d883cbe5fbf1aee1bf420f34ae7217");
        } else {
            storageWorker = new CipsStorage();
            valueSubjects = new HashMap<>();
            changeSubjects = new HashMap<>();
        }
    }

    /**
     * Subjects for observeValue, one per key, created on demand and never removed by this class.
     */
    public HashMap<String, Subject> valueSubjects;

    /**
     * Subjects for observeChange, kept apart from valueSubjects so the two streams for a key never
     * mix.
     */
    public HashMap<String, Subject> changeSubjects;

    /**
     * Lookup-or-create: the first call with "speed" stores a new PublishSubject under that key and
     * returns it, and later calls return that same object, so emitters and subscribers meet on one
     * stream. A PublishSubject delivers only to current subscribers, so a value emitted before
     * subscribing is missed.
     */
    public Observable observeValue(String dataKey) {
        if (PatchProxy.isSupport(new Object[]{dataKey}, this, changeQuickRedirect, false, "960b61ff45d349a75202c790d4e28eb0", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{dataKey}, this, changeQuickRedirect, false, "960b61ff45d349a75202c790d4e28eb0");
        }
        Subject subject;
        if (valueSubjects.containsKey(dataKey)) {
            subject = valueSubjects.get(dataKey);
        } else {
            subject = PublishSubject.create();
            valueSubjects.put(dataKey, subject);
        }
        return subject;
    }

    /**
     * Same lookup-or-create as observeValue, against changeSubjects.
     */
    public Observable observeChange(String dataKey) {
        if (PatchProxy.isSupport(new Object[]{dataKey}, this, changeQuickRedirect, false, "2c4e9ab2e519d19ddfcbf7a35caced6a", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{dataKey}, this, changeQuickRedirect, false, "2c4e9ab2e519d19ddfcbf7a35caced6a");
        }
        Subject subject;
        if (changeSubjects.containsKey(dataKey)) {
            subject = changeSubjects.get(dataKey);
        } else {
            subject = PublishSubject.create();
            changeSubjects.put(dataKey, subject);
        }
        return subject;
    }

    /**
     * Logs msg and throws AssertionError while initialized is false; being an Error, it is not
     * caught by catch (Exception) in callers.
     */
    private void checkInited(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "1d7b281c3d3c680476f757d4a5a94da2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "1d7b281c3d3c680476f757d4a5a94da2");
            return;
        }
        if (!initialized.get()) {
            LogUtils.error("StorageBoard", msg);
            throw new AssertionError(msg);
        }
    }

    /**
     * Fails first if not initialized, then hands key and def to the storage worker, so what comes
     * back for a missing key is decided by the worker.
     */
    public String getString(String key, String def) {
        if (PatchProxy.isSupport(new Object[]{key, def}, this, changeQuickRedirect, false, "e20c8c925a768813f1e527798de4ac8d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, def}, this, changeQuickRedirect, false, "e20c8c925a768813f1e527798de4ac8d");
        }
        checkInited("getString " + key + ", but not inited");
        return storageWorker.getString(key, def);
    }

    /**
     * Same check-then-delegate pattern; the message names the getter and key so the log shows
     * which read came too early.
     */
    public int getInt(String key, int def) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(def)}, this, changeQuickRedirect, false, "5e5b960d78e2bfe7406224bb3d53e41f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(def)}, this, changeQuickRedirect, false, "5e5b960d78e2bfe7406224bb3d53e41f");
        }
        checkInited("getInt " + key + ", but not inited");
        return storageWorker.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "382a961d980eb31aa6276ca34c36a355", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "382a961d980eb31aa6276ca34c36a355");
        }
        checkInited("getBoolean " + key + ", but not inited");
        return storageWorker.getBoolean(key, def);
    }

    public long getLong(String key, long def) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(def)}, this, changeQuickRedirect, false, "5800d37286d33fc39eda50604c542973", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{key, new Long(def)}, this, changeQuickRedirect, false, "5800d37286d33fc39eda50604c542973");
        }
        checkInited("getLong " + key + ", but not inited");
        return storageWorker.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(def)}, this, changeQuickRedirect, false, "1d1630e436f79d5994b0f1b67cf3235f", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{key, new Float(def)}, this, changeQuickRedirect, false, "1d1630e436f79d5994b0f1b67cf3235f");
        }
        checkInited("getFloat " + key + ", but not inited");
        return storageWorker.getFloat(key, def);
    }


}
