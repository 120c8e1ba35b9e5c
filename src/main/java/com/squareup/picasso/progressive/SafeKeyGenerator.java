/*
 * Turns a Glide Key into a SHA-256 hex string usable as a file name, and keeps up to 1000 recent
 * results in an LRU cache.
 */
package com.squareup.picasso.progressive;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SafeKeyGenerator {
    private final LruCache<Key, String> keyCache;

    SafeKeyGenerator() {
        this.keyCache = new LruCache(1000);
    }

    String toSafeKey(Key key) {
        String safeKey;
        // The lock covers only the cache lookups, so two threads missing the same key may both
        // hash it and both store a result.
        synchronized (this.keyCache) {
            safeKey = this.keyCache.get(key);
        }
        if (null == safeKey) {
            // Hash the key with SHA-256 and remember the hex string
            try {
                MessageDigest instance = MessageDigest.getInstance("SHA-256");
                // The key writes its own bytes into the digest, so two keys share a file name only
                // when they feed identical bytes.
                key.updateDiskCacheKey(instance);
                safeKey = Util.sha256BytesToHex(instance.digest());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            synchronized (this.keyCache) {
                this.keyCache.put(key, safeKey);
            }
        }
        return safeKey;
    }
}
