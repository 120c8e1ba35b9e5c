/*
 * Declares how SourceInfo records are looked up and saved under a string key.
 */
package com.dianping.imagemanager.video.cache.sourcestorage;

import com.dianping.imagemanager.video.cache.SourceInfo;

/**
 * 对缓存信息进行持久化存储，并提供查询的功能
 */
public interface SourceInfoStorage {

    SourceInfo getSourceInfo(String key);

    void saveSourceInfo(String key, SourceInfo sourceInfo);
}
