/*
 * Supplies SourceInfoStorage instances, returning a new DatabaseSourceInfoStorage for each call.
 */
package com.dianping.imagemanager.video.cache.sourcestorage;

import android.content.Context;

/**
 * 用来生成SourceInfoStorage的类
 */
public class SourceInfoStorageFactory {

    public static SourceInfoStorage create(Context context) {
        return new DatabaseSourceInfoStorage(context);
    }
}
