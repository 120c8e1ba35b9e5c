/*
 * Serves typed config reads and per-key RxJava streams by delegating every call to the shared
 * ConfigStorageBoard. Change callbacks arrive through the static listener, which passes them to
 * notifyBoard on the shared instance and then to triggerNotice. triggerNotice reads the key's
 * current value by the reported type and pushes it onto that key's value stream, and also onto its
 * change stream when a full update has finished. Reads, and so notices, throw AssertionError until
 * ConfigStorageBoard's initialized flag is set.
 */
package com.meituan.banma.dataconfig.store;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.databoard.crossprocess.BroadCastDataChange;
import com.meituan.banma.databoard.crossprocess.IDataChangeListener;
import com.meituan.banma.databoard.crossprocess.IDataChangeNotifier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.Subject;

/**
 * 数据中心
 */
public class ConfigDataBoard {
    public static boolean enabled;
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class DataBoardHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ConfigDataBoard instance = new ConfigDataBoard();

        public static ConfigDataBoard getInstance() {
            return instance;
        }
    }

    /**
     * Returns the holder's lazily created instance, or the result of an installed patch for this
     * method.
     */
    public static ConfigDataBoard getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d79ff071816e0f179d7ae26bc96f991c", 4611686018427387904L)) {
            return (ConfigDataBoard) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d79ff071816e0f179d7ae26bc96f991c");
        }
        return DataBoardHolder.getInstance();
    }

    private ConfigDataBoard() {
    }

    /**
     * Static, so it is created when this class initializes, whether or not getInstance is ever
     * called.
     */
    public static IDataChangeNotifier notifier = new BroadCastDataChange();

    /**
     * Returns the per-key subject held by ConfigStorageBoard, the same object on every call, so
     * subscribers here receive what triggerNotice emits for that key.
     */
    public Observable observeValue(String dataKey) {
        if (PatchProxy.isSupport(new Object[]{dataKey}, this, changeQuickRedirect, false, "e98fe205c818ce80817d7af792616eb9", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{dataKey}, this, changeQuickRedirect, false, "e98fe205c818ce80817d7af792616eb9");
        }
        return ConfigStorageBoard.getInstance().observeValue(dataKey);
    }

    /**
     * Like observeValue but from a separate map, so this stream only carries notices sent after a
     * full update finished.
     */
    public Observable observeChange(String dataKey) {
        if (PatchProxy.isSupport(new Object[]{dataKey}, this, changeQuickRedirect, false, "9c47b602c8ffd944fe296b305fd8429f", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{dataKey}, this, changeQuickRedirect, false, "9c47b602c8ffd944fe296b305fd8429f");
        }
        return ConfigStorageBoard.getInstance().observeChange(dataKey);
    }

    /**
     * Each typed getter forwards key and def unchanged to ConfigStorageBoard, which fails with
     * AssertionError before initialization.
     */
    public String getString(String key, String def) {
        if (PatchProxy.isSupport(new Object[]{key, def}, this, changeQuickRedirect, false, "08a4b23e0ee924439e99303eba71ec25", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, def}, this, changeQuickRedirect, false, "08a4b23e0ee924439e99303eba71ec25");
        }
        return ConfigStorageBoard.getInstance().getString(key, def);
    }

    public int getInt(String key, int def) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(def)}, this, changeQuickRedirect, false, "2d5e3aeb0a832583c8b8600d3e425ceb", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(def)}, this, changeQuickRedirect, false, "2d5e3aeb0a832583c8b8600d3e425ceb");
        }
        return ConfigStorageBoard.getInstance().getInt(key, def);
    }

    public long getLong(String key, long def) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(def)}, this, changeQuickRedirect, false, "f0740a5fa4546ae9c50aa49b6d5a1e65", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{key, new Long(def)}, this, changeQuickRedirect, false, "f0740a5fa4546ae9c50aa49b6d5a1e65");
        }
        return ConfigStorageBoard.getInstance().getLong(key, def);
    }

    public float getFloat(String key, float def) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(def)}, this, changeQuickRedirect, false, "6edffb7d9c7c33f042da3e3cb63987de", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{key, new Float(def)}, this, changeQuickRedirect, false, "6edffb7d9c7c33f042da3e3cb63987de");
        }
        return ConfigStorageBoard.getInstance().getFloat(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch check.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0eddf57dd1f7039ef111fe166091b1f8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0eddf57dd1f7039ef111fe166091b1f8");
        }
        return ConfigStorageBoard.getInstance().getBoolean(key, def);
    }

    /**
     * Re-reads the stored value instead of taking it from the caller, so subscribers get what
     * storage holds at notice time.
     */
    private void triggerNotice(String key, String valueType, final boolean isFullUpdateFinish) {
        if (PatchProxy.isSupport(new Object[]{key, valueType, new Byte(isFullUpdateFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "85445a929b80aa06c13a5192a03c154f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, valueType, new Byte(isFullUpdateFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "85445a929b80aa06c13a5192a03c154f");
            return;
        }

        LogUtils.info("ConfigDataBoard", "triggerNotice: " + key + " type: " + valueType + " changed: " + isFullUpdateFinish);
        Object value;
        // Picks the getter by the exact type name: "Long" reads getLong(key, 0), while any other
        // text, such as "long" or "Double", falls to default and is read as a String. A null
        // valueType throws NullPointerException from the string switch.
        switch (valueType) {
            case "Integer":
                // Each read passes a fixed fallback (0, false or an empty string), which is what
                // subscribers see whenever storage returns its default.
                value = getInt(key, 0);
                break;
            case "Long":
                value = getLong(key, 0);
                break;
            case "Boolean":
                value = getBoolean(key, false);
                break;
            case "Float":
                value = getFloat(key, 0);
                break;
            case "String":
            default:
                value = getString(key, "");

        }

        ((Subject) observeValue(key)).onNext(value);
        // The value stream above gets every notice; the change stream gets it only when
        // isFullUpdateFinish is true. Both are PublishSubjects, so only subscribers present now
        // receive the value and nothing is replayed later.
        if (isFullUpdateFinish) {
            ((Subject) observeChange(key)).onNext(value);
        }
    }


    /**
     * Static listener whose callbacks are routed to the shared board instance, so code holding the
     * listener needs no board reference.
     */
    public static IDataChangeListener listener = new IDataChangeListener() {
        @Override
        public void onDataChanged(String key, String valueType, boolean isFullUpdateFinish) {
            if (PatchProxy.isSupport(new Object[]{key, valueType, new Byte(isFullUpdateFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "af777776e04c1f876536d07d75acaaf4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{key, valueType, new Byte(isFullUpdateFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "af777776e04c1f876536d07d75acaaf4");
            } else {
                notifyBoard(getInstance(), key, valueType, isFullUpdateFinish);
            }
        }
    };

    /**
     * Public static route into the private triggerNotice for any board; it has no patch check of
     * its own.
     */
    public static void notifyBoard(ConfigDataBoard board, String key, String valueType, boolean isFullUpdateFinish) {
        board.triggerNotice(key, valueType, isFullUpdateFinish);
    }
}
