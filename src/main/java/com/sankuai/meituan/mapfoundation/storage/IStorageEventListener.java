/*
 * Callback interface for storage lifecycle events. Each method gets an event string and the
 * StorageConfiguration involved. Load, transfer and flush also pass a feedbacks count, transfer
 * passes a file size, and trim passes the target capacity.
 */
package com.sankuai.meituan.mapfoundation.storage;

public interface IStorageEventListener {
    void onStorageOpened(String event, StorageConfiguration configuration);

    void onStorageLoaded(String event, StorageConfiguration configuration, long feedbacks);

    void onStorageTransferred(String event, StorageConfiguration configuration, long feedbacks, long fileSize);

    void onStorageClosed(String event, StorageConfiguration configuration);

    void onStorageFlushed(String event, StorageConfiguration configuration, long feedbacks);

    void onStorageCleared(String event, StorageConfiguration configuration);

    void onStorageTrimmed(String event, StorageConfiguration configuration, long destCapacity);

    void onStorageRemoved(String event, StorageConfiguration configuration);
}
