/*
 * Size-bounded LRU index of the files in one directory, with sizes counted in whole kilobytes. The
 * constructor fills the index from files already on disk, keying each by its file name, and
 * deletes empty ones. Callers turn a URL into a file name with hashKey (MD5 hex, or URL-safe
 * Base64 when MD5 is unavailable) and locate the file with getCacheFile. When the LRU evicts an
 * entry, its file is deleted and the removal callback learns whether the deletion succeeded.
 */
package com.dianping.titans.service;

import android.net.Uri;
import android.support.v4.util.LruCache;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileCache extends LruCache<String, File> {
    /**
     * Static redirect hook used by each method's PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private File cacheDir;

    private Callback<String, Boolean> removalCallback;
    /**
     * Null when MD5 is unavailable, which makes hashKey fall back to Base64 names.
     */
    private MessageDigest digest;

    FileCache(int maxSize, File cacheDir, Callback<String, Boolean> removalCallback) {
        super(maxSize);
        // Fails at once on a missing directory or a plain file, because listing and path building
        // below both depend on it.
        if (!cacheDir.isDirectory()) throw new IllegalArgumentException(cacheDir.getAbsolutePath() + " is not a directory");
        this.cacheDir = cacheDir;

        try {
            this.digest = MessageDigest.getInstance("MD5");
            ServiceWorkerManager.log("use md5 as name");
        } catch (NoSuchAlgorithmException e) {
            ServiceWorkerManager.log("use base64 as name");
        }

        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Zero-length files are deleted and never take a slot.
                if (file.length() == 0) {
                    file.delete();
                    continue;
                }

                // Keys are file names, which are already hashed keys, so later lookups must use
                // hashKey output. A put here can evict and delete a file before removalCallback is
                // assigned, so such evictions are not reported.
                this.put(file.getName(), file);
            }
        }

        this.removalCallback = removalCallback;
    }

    public File getCacheFile(String key, boolean ignoreQuery) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key, new Boolean(ignoreQuery)}, this, changeQuickRedirect, false, 948)) {
            return (File) PatchProxy.accessDispatch(new Object[]{key, new Boolean(ignoreQuery)}, this, changeQuickRedirect, false, 948);
        } else {
            // Only builds the path; the file may not exist, and nothing is added to the cache.
            return new File(this.cacheDir, this.hashKey(key, ignoreQuery));
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, File oldValue, File newValue) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(evicted), key, oldValue, newValue}, this, changeQuickRedirect, false, 949)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(evicted), key, oldValue, newValue}, this, changeQuickRedirect, false, 949);
        } else if (evicted) {
            boolean success = oldValue.delete();

            if (this.removalCallback != null) {
                this.removalCallback.onResult(key, success, null);
            }
        }
    }

    @Override
    protected File create(String key) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 950)) {
            return (File) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 950);
        } else {
            // Called by get on a miss: an existing file with exactly this name is adopted into the
            // cache, otherwise null makes get return null.
            File file = new File(this.cacheDir, key);
            return file.exists() ? file : null;
        }
    }

    @Override
    protected int sizeOf(String key, File value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 951)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 951);
        } else {
            // The cast applies to length() before the division, so this is whole kilobytes rounded
            // down: 3000 bytes counts as 2, and anything under 1024 bytes counts as 0.
            return (int) value.length() / 1024;
        }
    }

    public String hashKey(String key, boolean ignoreQuery) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key, new Boolean(ignoreQuery)}, this, changeQuickRedirect, false, 952)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, new Boolean(ignoreQuery)}, this, changeQuickRedirect, false, 952);
        } else {
            if (ignoreQuery) {
                Uri uri = Uri.parse(key);
                key = uri.buildUpon().clearQuery().build().toString();
            }

            if (this.digest != null) {
                // MD5 over the UTF-8 bytes gives 16 bytes, hence a 32-character hex name.
                byte[] result = this.digest.digest(key.getBytes(Charset.forName("UTF-8")));
                StringBuilder sb = new StringBuilder();
                for (byte b : result) {
                    // OR-ing 0x100 forces three hex digits and the substring keeps the last two,
                    // zero-padded: byte 0x0A becomes 10a and then 0a; byte 0xFF becomes 1ff and
                    // then ff.
                    sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                }

                return sb.toString();
            }

            // Fallback encodes the key bytes in the platform default charset with the URL_SAFE
            // alphabet, which uses - and _ in place of + and /.
            return Base64.encodeToString(key.getBytes(), Base64.URL_SAFE);
        }
    }
}
