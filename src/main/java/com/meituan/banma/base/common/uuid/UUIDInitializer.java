/*
 * Keeps one process-wide UUID, fetched through GetUUID and cached in a volatile field. initUuid,
 * reached from outside only through callInitUuid, stores the synchronous result and registers a
 * callback. On each non-empty value, that callback updates the cache, writes it to the data source
 * and tells the listener; a first or changed value also reports how long the fetch took. Readers
 * call getUuidWithFallback, which asks the data source when nothing is cached. listener and
 * dataSource are plain public fields and must be set before the callback fires to receive
 * anything.
 */
package com.meituan.banma.base.common.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;

public class UUIDInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so a value written by the GetUUID callback or by the fallback load is visible to
     * readers on other threads.
     */
    public volatile String uuid;

    public IUUIDListener listener;

    public UuidDataSource dataSource;

    /**
     * Read once at construction from DataBoard key "key_fetch_uuid_degrade", default 0. Later
     * DataBoard changes are not picked up by this instance.
     */
    public int degradeMode;

    /**
     * The instance is created on first access to Holder, which class initialization makes
     * thread-safe, so the DataBoard read happens on the first getInstance call.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static UUIDInitializer instance = new UUIDInitializer();

        public static UUIDInitializer getInstance() {
            return instance;
        }
    }

    private UUIDInitializer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Each method here first asks PatchProxy whether a patch applies; if so, it runs the
        // dispatched code and skips its own body.
        if (PatchProxy.isSupport(args, this, redirect, 3014663)) {
            PatchProxy.accessDispatch(args, this, redirect, 3014663);
            return;
        }
        degradeMode = DataBoard.getInstance().getInt("key_fetch_uuid_degrade", 0);
    }

    // 供 UUIDInitializer$1 调用私有的 initUuid
    public static void callInitUuid(UUIDInitializer initializer, Context context, boolean isColdStartInit) {
        // initializer must be non-null; it is dereferenced without a check.
        initializer.initUuid(context, isColdStartInit);
    }

    public static UUIDInitializer getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11681562)) {
            return (UUIDInitializer) PatchProxy.accessDispatch(args, null, redirect, 11681562);
        }
        return Holder.getInstance();
    }

    private void initUuid(Context context, final boolean isColdStartInit) {
        Object[] args = {context, Byte.valueOf(isColdStartInit ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7831428)) {
            PatchProxy.accessDispatch(args, this, redirect, 7831428);
            return;
        }
        // A null context ends initialization with only a log line: uuid keeps its previous value
        // and no listener is called.
        if (context == null) {
            LogUtils.info("UUIDInitializer", "initUUID return. context is null. isColdStartInit: " + isColdStartInit);
            return;
        }
        final long startTime = System.currentTimeMillis();
        // The synchronous result is stored at once, but listeners are told only from the notify
        // callback below, never for this returned value.
        uuid = GetUUID.getInstance().getSyncUUID(context, new UUIDListener() {
            @Override
            public void notify(Context context, String uuid) {
                LogUtils.info("UUIDInitializer", "getSyncUUID notify. uuid: " + uuid);
                // Empty values are dropped, so a blank notify never overwrites a cached UUID.
                if (TextUtils.isEmpty(uuid)) {
                    return;
                }
                String lastUuid = UUIDInitializer.this.uuid; // 更新前的缓存
                UUIDInitializer.this.uuid = uuid;
                if (UUIDInitializer.this.dataSource != null) {
                    UUIDInitializer.this.dataSource.setUuid(uuid);
                }
                // Runs on every non-empty notify, even when the value is the same as before.
                notifyUuidCreated();

                // Example: with "A" cached, a notify of "A" sends no first-fetched event, while a
                // notify of "B", or any value after an empty cache, sends one.
                if (TextUtils.isEmpty(lastUuid) || (!TextUtils.isEmpty(lastUuid) && !lastUuid.equals(uuid))) { // 首次回调，下一次fetch拿到的Uuid不是一个
                    // Measured from the start of initUuid, e.g. a start at 1000 ms and a notify at
                    // 1350 ms gives 350.
                    long timeConsuming = System.currentTimeMillis() - startTime;
                    notifyFirstFetched(timeConsuming, isColdStartInit);
                }
            }
        });
    }

    private void notifyUuidCreated() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16523445)) {
            PatchProxy.accessDispatch(args, this, redirect, 16523445);
            return;
        }
        LogUtils.info("UUIDInitializer", "notifyUUIDCreated.");
        // Reads the field rather than a parameter, and skips the listener while it is empty.
        if (listener != null && !TextUtils.isEmpty(uuid)) {
            listener.onUuidReady(uuid);
        }
    }

    private void notifyFirstFetched(long timeConsuming, boolean isColdStartInit) {
        Object[] args = {Long.valueOf(timeConsuming), Byte.valueOf(isColdStartInit ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 764155)) {
            PatchProxy.accessDispatch(args, this, redirect, 764155);
            return;
        }
        LogUtils.info("UUIDInitializer", "notifyUUIDFirstFetched, consuming: " + timeConsuming);
        if (listener != null) {
            listener.onFirstFetched(timeConsuming, isColdStartInit);
        }
    }

    /**
     * Returns the cached uuid. When the cache is empty, it loads a fallback from dataSource and
     * stores it, so later calls skip the load. The result may still be null or empty; in that case
     * it only logs the process and thread names.
     */
    public String getUuidWithFallback() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11948886)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 11948886);
        }
        if (TextUtils.isEmpty(uuid)) {
            if (dataSource != null) {
                uuid = dataSource.loadFallbackUuid();
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            LogUtils.info("UUIDInitializer", "getUUID empty. proc: " + ProcessUtil.getProcessName() + ", currentThread: " + Thread.currentThread().getName());
        }
        return uuid;
    }

    /**
     * Only 1 counts as degrade mode; the default 0 and every other number mean normal mode.
     */
    public boolean isDegradeMode() {
        return degradeMode == 1;
    }
}
