/*
 * Persists breakpoint models as JSON text in a disk cache under the app cache directory, with one
 * entry per task keyed by its id. getInstance creates the single shared instance and opens the
 * cache once; saveModel, loadModel and removeModel then write, read and delete entries through it.
 * If opening fails, initialized stays false and those methods return early, with loadModel
 * returning null, so callers see no exception. Each method first checks PatchProxy and delegates
 * to a registered redirect when there is one.
 */
package com.dianping.starman.breakpoint;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.starman.disklrucache.DiskLruCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class BreakPointManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked read in getInstance sees a fully built manager.
     */
    public static volatile BreakPointManager instance;
    public DiskLruCache cache;
    /**
     * False until initCache opens the cache; every cache access is gated on it.
     */
    public boolean initialized;

    public BreakPointManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "055a5827622df481a9d8e43cdccbcce9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "055a5827622df481a9d8e43cdccbcce9");
            return;
        }
        initialized = false;
    }

    private void initCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e612394f24828fee4955db73356c265f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e612394f24828fee4955db73356c265f");
            return;
        }
        File directory = new File(context.getCacheDir(), "starman" + "_v1");
        try {
            // 50 MB
            cache = DiskLruCache.open(directory, 1, 1, 52428800L);
            initialized = true;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed open leaves the manager usable but inert: later saves and removes do
            // nothing and loads return null.
            initialized = false;
        }

    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static BreakPointManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "fc92b92f5805f329523c5b1b16cf47fb", 4611686018427387904L)) {
            return (BreakPointManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "fc92b92f5805f329523c5b1b16cf47fb");
        }
        if (instance == null) {
            synchronized (BreakPointManager.class) {
                if (instance == null) {
                    // The cache is opened before the manager is assigned to instance, so no thread
                    // can observe an instance whose cache is not yet set up.
                    BreakPointManager manager = new BreakPointManager();
                    manager.initCache(context);
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public void saveModel(BreakPointModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "b30547a8402de9d4684c90877327e1cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "b30547a8402de9d4684c90877327e1cc");
            return;
        }
        if (!initialized) {
            return;
        }
        OutputStream os = null;
        DiskLruCache.Editor edit = null;
        // String.valueOf turns the task id into the string key that loadModel and removeModel use.
        String key = String.valueOf(model.getTaskId());
        String json = BreakPointUtil.toJson(model);
        try {
            edit = cache.edit(key);
            // A null editor skips the write silently.
            if (edit != null) {
                os = edit.newOutputStream(0);
                // getBytes() encodes with the platform default charset; slot 0 is the only slot
                // written or read anywhere here.
                os.write(json.getBytes());
                edit.commit();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (edit != null) {
                try {
                    // On any failure the edit is aborted rather than committed; an error during
                    // abort is only logged.
                    edit.abort();
                } catch (Exception abortEx) {
                    abortEx.printStackTrace();
                }
            }
        } finally {
            // The stream is closed in finally whether the write succeeded or failed.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public BreakPointModel loadModel(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "712071c4642721efcd46f1a935e9ec35", 4611686018427387904L)) {
            return (BreakPointModel) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "712071c4642721efcd46f1a935e9ec35");
        }
        if (!initialized) {
            return null;
        }
        // A null key becomes the text "null" here rather than causing a failure.
        String _key = String.valueOf(key);
        BreakPointModel model = null;
        DiskLruCache.Snapshot snapshot = null;

        try {
            snapshot = cache.get(_key);
            // A missing entry gives a null snapshot; a null or empty string leaves model null.
            String json = snapshot != null ? snapshot.getString(0) : null;
            if (!TextUtils.isEmpty(json)) {
                model = BreakPointUtil.parseModel(json);
            }
            // The finally block still closes the snapshot on this return path.
            return model;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }


        // Reached only after an IOException, so it returns the model if parsing had already
        // finished, otherwise null.
        return model;
    }

    public void removeModel(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "5cfe25184f94033f6ecd15a475ec7ad9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "5cfe25184f94033f6ecd15a475ec7ad9");
            return;
        }
        if (!initialized) {
            return;
        }
        try {
            // The key is passed as given, without the String.valueOf step loadModel uses; errors
            // are only logged.
            cache.remove(key);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
