/*
 * Maps web resource URLs to files inside downloaded offline packages so that a request can be
 * answered from disk. init stores the context, registers a FileManager callback that drops or adds
 * a package's entries as its files change, and scans the whole resource directory on an io thread
 * to seed the shared cache. getResourcePath turns a URL into a host-plus-path key with toCacheKey
 * and looks that key up in the cache. Cache keys are file paths relative to each package's
 * resource directory, and each value records the package id and the absolute file path. Each
 * method and the constructor first asks PatchProxy whether a replacement is registered; if one is,
 * the call is dispatched to it and the body below is skipped.
 */
package com.meituan.android.offline.interceptor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.offline.Debugger;
import com.meituan.android.offline.base.OfflineGlobalConfig;
import com.meituan.android.offline.config.LocalUnitConfig;
import com.meituan.android.offline.file.FileManager;
import com.meituan.android.offline.file.FileUpdateCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class RealMatcher {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    public static volatile RealMatcher instance;

    public FileUpdateCallback fileCallback;
    /**
     * Stays null until init runs, and getResourcePath returns null while it is null; FileManager
     * instances are looked up through it.
     */
    public Context context;

    /**
     * Keyed by the host plus path of a resource, as toCacheKey builds it, with values naming the
     * package and the file that serve it. It is a concurrent map because the io-thread scan and
     * the update callbacks write to it while callers read from it.
     */
    public ConcurrentMap<String, ResItem> cache;

    public RealMatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3ecfb70e26963d61b4b21b179133a32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3ecfb70e26963d61b4b21b179133a32");
        } else {
            // The map exists from construction on; init later replaces it with a fresh one.
            cache = new ConcurrentHashMap<>();
        }
    }

    public static RealMatcher getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "78f6f9e8a6e3047047d691b1dbc43cb0", 4611686018427387904L)) {
            return (RealMatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "78f6f9e8a6e3047047d691b1dbc43cb0");
        } else {
            // The first check skips locking once the instance is set, and the second check inside
            // the lock stops two threads that both saw null from each building an instance.
            if (instance == null) {
                synchronized (RealMatcher.class) {
                    if (instance == null) {
                        instance = new RealMatcher();
                    }
                }
            }
            return instance;
        }
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, "750955f09bef6637541fb6b33ac097a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, false, "750955f09bef6637541fb6b33ac097a8");
            return;
        }
        this.context = context;
        // Replacing the map drops any entries gathered before; the background scan below fills it
        // only if it is still empty when the scan finishes.
        cache = new ConcurrentHashMap<>();

        // A state of 0 or more loads the package's files and a negative state removes its entries.
        // onConfigReady only drops the package's entries, and the log marks that call as the start
        // of an update.
        fileCallback = new FileUpdateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfigReadyWithStatus(LocalUnitConfig unitConfig, int state) {
                if (PatchProxy.isSupport(new Object[]{unitConfig, new Integer(state)}, this, changeQuickRedirect, false, "1df82888f10cc6e236f6f88ccf014746", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{unitConfig, new Integer(state)}, this, changeQuickRedirect, false, "1df82888f10cc6e236f6f88ccf014746");
                } else if (unitConfig == null) {
                    return;
                } else {
                    Debugger.log("onFileUpdateFinish(): pid= " + unitConfig.pid + ", state=" + state);
                    if (state >= 0) {
                        loadUnit(unitConfig);
                    } else {
                        removeUnit(unitConfig);
                    }
                    // This runs for every state; sendStatusMessage itself ignores every state
                    // except -4.
                    sendStatusMessage(unitConfig, state);
                }
            }

            @Override
            public void onConfigReady(LocalUnitConfig unitConfig) {
                if (PatchProxy.isSupport(new Object[]{unitConfig}, this, changeQuickRedirect, false, "55efac951b4ccc558bd6e589cae652f5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{unitConfig}, this, changeQuickRedirect, false, "55efac951b4ccc558bd6e589cae652f5");
                } else if (unitConfig == null) {
                    return;
                } else {
                    removeUnit(unitConfig);
                    Debugger.log("onFileUpdateStart(): remove pid:" + unitConfig.pid);
                }
            }
        };
        // The callback is registered before the scan starts, so updates that arrive during the
        // scan already reach the live cache.
        FileManager.getInstance(context).addCallback(fileCallback);

        // scanDirectory runs on an io thread, and observeOn(Schedulers.immediate()) keeps the
        // merge below on that same thread.
        Observable.create(new Observable.OnSubscribe<ConcurrentMap<String, ResItem>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(final Subscriber<? super ConcurrentMap<String, ResItem>> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "37ccf89ee625b0421ffaa8bde3498ae0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "37ccf89ee625b0421ffaa8bde3498ae0");
                } else {
                    subscriber.onNext(scanDirectory());
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.immediate()).subscribe(new Action1<Map<String, ResItem>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Map<String, ResItem> resItems) {
                if (PatchProxy.isSupport(new Object[]{resItems}, this, changeQuickRedirect, false, "d66540be6f2f14f30de26372b915aafc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{resItems}, this, changeQuickRedirect, false, "d66540be6f2f14f30de26372b915aafc");
                } else if (resItems == null) {
                    return;
                } else {
                    // The scan result is merged only into an empty cache. If a callback has
                    // already loaded a package, the whole scanned map is discarded rather than
                    // mixed in, so freshly loaded entries are not overwritten by older scanned
                    // ones.
                    if (cache.size() == 0) {
                        cache.putAll(resItems);
                    }
                }
            }
        });
    }

    /**
     * Returns the absolute file path for the URL, or null when init has not run, offline use is
     * globally disabled, the URL is empty, or no package holds a matching file.
     */
    public String getResourcePath(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "c3531482203b463bc27da7ba2df45b76", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "c3531482203b463bc27da7ba2df45b76");
        } else if (context == null) {
            return null;
        } else {
            if (!OfflineGlobalConfig.enabled)
                return null;
            // For a URL with host h and path /app/main.js, the key is h/app/main.js, so the query
            // and fragment do not affect the match.
            String cacheKey = toCacheKey(url);
            if (cacheKey == null)
                return null;
            ResItem item = cache.get(cacheKey);
            return item == null ? null : item.path;
        }
    }

    /**
     * 发送文件更新消息
     *
     * @param config 文件包模块
     * @param state  状态
     */
    private void sendStatusMessage(LocalUnitConfig config, int state) {

        if (PatchProxy.isSupport(new Object[]{config, new Integer(state)}, this, changeQuickRedirect, false, "6ed5867a27250931edf1b905a0a53beb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config, new Integer(state)}, this, changeQuickRedirect, false, "6ed5867a27250931edf1b905a0a53beb");
            return;
        } else if (state != -4) {
            return;
        }

        // olpStatus is written as 0 whatever the state, and the package id is quoted as a JSON
        // string.
        String jsonStr = String.format("{\"action\": \"httOfflinePackageMessage\", \"olpStatus\": %d, \"pid\": \"%s\"}", 0, config.pid);
        JSONObject jsObj = null;
        try {
            jsObj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Debugger.log("JsHandlerFactory.push(): " + jsonStr);
        // The parsed object is handed to JsHandlerFactory.a; it is null if parsing threw.
        JsHandlerFactory.a(jsObj);
    }

    /**
     * 扫描离线文件缓存目录, 生成资源列表
     *
     * @return 映射表
     */
    private ConcurrentMap<String, ResItem> scanDirectory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4037c4e54819e8f7f5885fa194853667", 4611686018427387904L)) {
            return (ConcurrentMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4037c4e54819e8f7f5885fa194853667");
        } else {
            String RESOURCE_DIR = FileManager.getInstance(context).getResDir();
            File dir = new File(RESOURCE_DIR);
            File[] files = dir.listFiles();
            // Returns null rather than an empty map when the directory is missing, unreadable or
            // empty, and the subscriber in init ignores null.
            if (files == null || files.length == 0) {
                return null;
            }

            // Entries are built in a local map and returned, so the live cache is untouched until
            // init merges them.
            ConcurrentMap<String, ResItem> cache = new ConcurrentHashMap<>();
            // Each immediate subdirectory is treated as one package and its name is used as the
            // pid; loose files at the top level are skipped.
            for (File file : files) {
                if (file.isDirectory()) {
                    scanFiles(file.getName(), file.getAbsolutePath(), cache);
                }
            }

            // These two loops only log every file path and then every key.
            Iterator iterator = cache.values().iterator();
            while (iterator.hasNext()) {
                String resItem = ((ResItem) iterator.next()).path;
                Debugger.log("path:" + resItem);
            }

            iterator = cache.keySet().iterator();
            while (iterator.hasNext()) {
                String url = (String) iterator.next();
                Debugger.log("url:" + url);
            }

            return cache;
        }
    }

    private void removeUnit(LocalUnitConfig unitConfig) {
        if (PatchProxy.isSupport(new Object[]{unitConfig}, this, changeQuickRedirect, false, "3c96af571e157b52cc0685600caa3bc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unitConfig}, this, changeQuickRedirect, false, "3c96af571e157b52cc0685600caa3bc7");
        } else {
            removeUnitEntries(unitConfig);
        }
    }

    private void loadUnit(LocalUnitConfig unitConfig) {
        if (PatchProxy.isSupport(new Object[]{unitConfig}, this, changeQuickRedirect, false, "01396ecdca9f3fce4ed4c7d351f034d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unitConfig}, this, changeQuickRedirect, false, "01396ecdca9f3fce4ed4c7d351f034d0");
        } else {
            loadUnitFiles(unitConfig);
        }
    }

    private void loadUnitFiles(LocalUnitConfig unitConfig) {
        if (PatchProxy.isSupport(new Object[]{unitConfig}, this, changeQuickRedirect, false, "a70c2886f3f14ca126367f19806bc30f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unitConfig}, this, changeQuickRedirect, false, "a70c2886f3f14ca126367f19806bc30f");
        } else {
            // Adds into the live cache without first clearing the package's old keys. A key shared
            // with another package is overwritten, and whichever package is put last wins.
            String resPath = FileManager.getInstance(context).getResourcePath(unitConfig.pid);
            scanFiles(unitConfig.pid, resPath, cache);

            Iterator iterator = cache.values().iterator();
            while (iterator.hasNext()) {
                String resItem = ((ResItem) iterator.next()).path;
                Debugger.log("path:" + resItem);
            }

            iterator = cache.keySet().iterator();
            while (iterator.hasNext()) {
                String url = (String) iterator.next();
                Debugger.log("url:" + url);
            }
        }
    }

    private void removeUnitEntries(LocalUnitConfig unitConfig) {
        if (PatchProxy.isSupport(new Object[]{unitConfig}, this, changeQuickRedirect, false, "9ce4985734169118646abd2c4581d3fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unitConfig}, this, changeQuickRedirect, false, "9ce4985734169118646abd2c4581d3fe");
        } else if (cache == null || cache.isEmpty()) {

        } else {

            // ConcurrentHashMap iterators are weakly consistent, so removing through the iterator
            // while other threads write raises no ConcurrentModificationException.
            Iterator<Map.Entry<String, ResItem>> iterator = cache.entrySet().iterator();
            while (iterator.hasNext()) {
                ResItem value = iterator.next().getValue();
                // Entries are matched by the value's pid. A key whose entry was overwritten by
                // another package is kept, because its value now names that other package.
                if (TextUtils.equals(unitConfig.pid, value.pid)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 递归扫描文件
     *
     * @param pid   文件包Id
     * @param path  目录
     * @param cache 缓存
     */
    private void scanFiles(String pid, String path, Map<String, ResItem> cache) {
        if (PatchProxy.isSupport(new Object[]{pid, path, cache}, this, changeQuickRedirect, false, "581325d44271fd7a7585c8458ee96ab1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pid, path, cache}, this, changeQuickRedirect, false, "581325d44271fd7a7585c8458ee96ab1");
        } else {
            File params = new File(path);
            // A missing or empty directory adds nothing and simply returns.
            if (!params.exists()) {
                return;
            }

            File[] files = params.listFiles();
            if (files == null || files.length == 0) {
                return;
            }

            for (File file : files) {
                if (file.isFile()) {
                    String filePath = file.getAbsolutePath();
                    // The key is the file path relative to the package's resource directory from
                    // FileManager. For example, resource path /r/p1 and file /r/p1/h/app/main.js
                    // give the key h/app/main.js, which is what toCacheKey produces for host h and
                    // path /app/main.js.
                    String resourcePath = FileManager.getInstance(context).getResourcePath(pid);
                    String url = stripPrefix(filePath, resourcePath);
                    ResItem item = new ResItem();
                    item.pid = pid;
                    item.path = filePath;
                    // put replaces any entry with the same key, so across packages the file
                    // scanned last serves that key.
                    cache.put(url, item);
                } else {
                    // Subdirectories are scanned recursively with the same pid, so their names
                    // become leading segments of the key.
                    scanFiles(pid, file.getAbsolutePath(), cache);
                }
            }
        }
    }

    /**
     * 截取前缀及其后分隔符之后的部分
     *
     * @param path   路径
     * @param prefix 前缀
     * @return 相对路径
     */
    private static String stripPrefix(String path, String prefix) {
        if (PatchProxy.isSupport(new Object[]{path, prefix}, null, changeQuickRedirect, true, "11be112ee9164e8f445e872e0d49ac40", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path, prefix}, null, changeQuickRedirect, true, "11be112ee9164e8f445e872e0d49ac40");
        } else {
            // indexOf locates the prefix, adding its length skips past it, and the extra 1 skips
            // the separator after it. For example, path /r/p1/a.js with prefix /r/p1 gives a.js.
            return path.substring(path.indexOf(prefix) + prefix.length() + 1);
        }
    }

    /**
     * 资源信息
     */
    private static class ResItem {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 文件包Id
         */
        public String pid;
        /**
         * 绝对路径
         */
        public String path;

    }

    public static String toCacheKey(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "727028f4df668b0e28ea99556e727ef5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "727028f4df668b0e28ea99556e727ef5");
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {

            Uri parse = Uri.parse(url);
            // Uri.getAuthority includes any user info and port, so a URL with a port only matches
            // a directory named with that port. The scheme is dropped, and a URL with the same
            // host and path under another scheme maps to the same key.
            return parse.getAuthority() + parse.getPath();
        }
    }
}
