/*
 * Keeps a map from cache keys to lock objects and a queue pool of spare lock objects, both created
 * empty when an instance is built.
 */
package com.squareup.picasso.progressive;

import com.bumptech.glide.load.Key;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public final class DiskCacheWriteLocker {
    private static class WriteLockPool {
        private final Queue<Object> queue;

        private WriteLockPool() {
            this.queue = new ArrayDeque();
        }
    }

    private final Map<Key, Object> locks;
    private final WriteLockPool writeLockPool;

    /**
     * Package-private, so only classes in this package, such as DiskLruCacheWrapper, create
     * instances.
     */
    DiskCacheWriteLocker() {
        this.locks = new HashMap();
        this.writeLockPool = new WriteLockPool();
    }
}
