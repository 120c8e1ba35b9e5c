package com.sankuai.meituan.mapfoundation.storage;

/**
 * The storage that an IStorageEventListener event is about.
 */
public class StorageConfiguration {
}
