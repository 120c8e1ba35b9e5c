/*
 * Callback for UUIDInitializer: ready UUID values and the first fetch's duration.
 */
package com.meituan.banma.base.common.uuid;

public interface IUUIDListener {

    void onUuidReady(String uuid);

    /**
     * timeConsuming is milliseconds measured from the start of UUIDInitializer.initUuid.
     */
    void onFirstFetched(long timeConsuming, boolean isColdStartInit);
}
