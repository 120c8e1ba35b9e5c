/*
 * Keeps one boot-screen advert image cached on disk and decides whether to show it. A preload
 * request lists the adverts the server offers. Each image is downloaded into a cache directory,
 * named by its md5, and cached files the server no longer lists are deleted. A check request sends
 * the cached names and stores the chosen md5 and click URL in a shared BootAdvBean. After every
 * check, whether it succeeds or fails, a BootAdvEvent is posted, so a waiting screen can call
 * needShow or needWaitResponse. Both answers are bounded by the time window that
 * getRemainingWaitTime counts from requestCheck.
 */
package com.meituan.banma.paotui.bootadv;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.bus.event.BootAdvEvent;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A single instance, reached through getInstance, owns all the mutable state. Callers share it
 * across screens, so state written by one request is read by later calls.
 */
public class BootAdvManager {
    /**
     * Built once from the application cache directory, when the class loads. It ends in a
     * separator, which is why string concatenation with a file name gives a full path in the log
     * messages.
     */
    public static final String cachePath = AppApplication.getAppContext().getCacheDir() + "/BootAdvCache/";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only written through setShowing by callers. Nothing in this class reads it for its own
     * decisions.
     */
    public boolean showing;
    /**
     * Stays 0 until the first requestCheck. With 0, getRemainingWaitTime is hugely negative, so
     * needShow and needWaitResponse both return false.
     */
    public long lastRequestTime;
    /**
     * Holds hasResponse, md5 and clickUrl. The check callbacks write it, and needShow,
     * needWaitResponse, getCachedImageFile and getClickUrl read it.
     */
    public BootAdvBean bootAdvBean;

    /**
     * Holder idiom: the JVM creates the instance once, the first time getInstance touches this
     * class, with no explicit locking.
     */
    private static class BootAdvHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final BootAdvManager instance = new BootAdvManager();

        public static BootAdvManager getInstance() {
            return instance;
        }
    }

    private BootAdvManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect, accessDispatch handles the call and the
        // body below is skipped. The same guard opens the other methods here that call PatchProxy.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16562660)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16562660);
            return;
        }
        this.lastRequestTime = 0;
        this.showing = false;
        // Starts with an empty bean, so reads before any check see only BootAdvBean's own
        // defaults.
        this.bootAdvBean = new BootAdvBean();
    }

    public static BootAdvManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13492816) ? (BootAdvManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13492816) : BootAdvHolder.getInstance();
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void requestCheck() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1103622)) {
            // The wait window starts here, before the cache is inspected. With an empty cache the
            // method returns without sending anything, so hasResponse is not set and no event is
            // posted. needWaitResponse then stays true until the window runs out.
            this.lastRequestTime = System.currentTimeMillis();
            // Returns null rather than an empty list when nothing is cached, so both cases must be
            // tested.
            List<String> listCachedImages = listCachedImages();
            if (listCachedImages == null || listCachedImages.size() == 0) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // Joins the names with commas, leaving no trailing one. For example, {a, b, c} becomes
            // "a,b,c". indexOf finds the right position because names in one directory are unique.
            for (String next : listCachedImages) {
                sb.append(next);
                if (listCachedImages.indexOf(next) < listCachedImages.size() - 1) {
                    sb.append(',');
                }
            }
            // The request runs on the IO scheduler and the callbacks run on the main thread, so
            // the bean is written on the main thread.
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).bootAdvCheck(BasicParamsModel.buildCommonParams(), "entrance_paotuiBqidongtu_et_code", sb.toString()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber<String>() {
                @Override
                protected void onSuccess(String response) {
                    handleCheckSuccess(response);
                }

                protected void handleCheckSuccess(String response) {
                    LogUtils.debugObject("BootAdvManager", (Object) ("requestCheckApi -> " + response));
                    // The response is parsed before hasResponse is set and the event is posted.
                    // Listeners that react to the event therefore already see the new md5 and
                    // clickUrl.
                    BootAdvManager.this.parseCheckResponse(response);
                    BootAdvManager.this.bootAdvBean.hasResponse = true;
                    BusProvider.getInstance().post(new BootAdvEvent());
                }

                @Override
                protected void onFailure(boolean flag, int errCode, String message) {
                    LogUtils.errorMessage("BootAdvManager", "requestCheckApi -> errCode:" + errCode + ",message:" + message);
                    // A failed check still marks a response and posts the event, so a waiting
                    // screen stops waiting. md5 keeps whatever value it had before.
                    BootAdvManager.this.bootAdvBean.hasResponse = true;
                    BusProvider.getInstance().post(new BootAdvEvent());
                }
            });
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1103622);
        }
    }

    private void parseCheckResponse(String response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15057310)) {
            // An empty body leaves md5 and clickUrl unchanged.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONArray optJSONArray = new JSONObject(response).optJSONArray("module_list");
                    if (optJSONArray != null) {
                        if (optJSONArray.length() > 0) {
                            // Only the first module is used. Any parse failure is caught below and
                            // logged, including a module without view_data, and md5 and clickUrl
                            // keep their earlier values.
                            JSONObject optJSONObject = ((JSONObject) optJSONArray.get(0)).optJSONObject("view_data");
                            // optString gives an empty string when the key is absent. needShow
                            // treats that as having nothing to show.
                            this.bootAdvBean.md5 = optJSONObject.optString("md5");
                            this.bootAdvBean.clickUrl = optJSONObject.optString("click_url");
                            LogUtils.debugObject("BootAdvManager", (Object) ("check md5:" + this.bootAdvBean.md5 + ",clickUrl:" + this.bootAdvBean.clickUrl));
                        }
                    }
                } catch (Exception e) {
                    LogUtils.errorStackTrace("BootAdvManager", e);
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15057310);
        }
    }

    public void requestPreload() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5485820)) {
            // A preload failure is only logged. Neither the cache nor the bean changes, and no
            // event is posted.
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).bootAdvPreload(BasicParamsModel.buildCommonParams(), "entrance_paotuiBqidongtu_et_code").subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber<String>() {
                @Override
                protected void onSuccess(String response) {
                    handlePreloadSuccess(response);
                }

                protected void handlePreloadSuccess(String response) {
                    LogUtils.debugObject("BootAdvManager", (Object) ("requestPreloadApi -> " + response));
                    BootAdvManager.this.handlePreloadResponse(response);
                }

                @Override
                protected void onFailure(boolean flag, int errCode, String message) {
                    LogUtils.errorMessage("BootAdvManager", "requestPreloadApi -> errCode:" + errCode + ",message:" + message);
                }
            });
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5485820);
        }
    }

    private void handlePreloadResponse(String response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14977139)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14977139);
            return;
        }
        // The cache is listed before parsing. Every name still left in this list after the loop is
        // deleted, so the list serves as the set of files to delete.
        List<String> listCachedImages = listCachedImages();
        // An empty response, or a top-level parse error, matches no name. The deletion step at the
        // end then removes every cached image.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONArray optJSONArray = new JSONObject(response).optJSONArray("module_list");
                if (optJSONArray != null) {
                    // Each module has its own try, so one bad entry is logged and skipped without
                    // stopping the others.
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        try {
                            JSONObject optJSONObject = ((JSONObject) optJSONArray.get(i)).optJSONObject("view_data");
                            // Declared final so the download callback below can use it as the file
                            // name.
                            final String md5 = optJSONObject.optString("md5");
                            String picUrl = optJSONObject.optString("pic_url");
                            LogUtils.debugObject("BootAdvManager", (Object) ("preload md5:" + md5 + ",picUrl:" + picUrl));
                            boolean cached = false;
                            // Example: the cache holds {a, b} and the server lists a and c. Then a
                            // is kept, c is downloaded, and b is left in the list and deleted.
                            if (listCachedImages != null && listCachedImages.size() > 0) {
                                LogUtils.debugObject("BootAdvManager", (Object) ("check cacheList size:" + listCachedImages.size()));
                                Iterator<String> it = listCachedImages.iterator();
                                while (it.hasNext()) {
                                    if (TextUtils.equals(it.next(), md5)) {
                                        LogUtils.debugObject("BootAdvManager", (Object) ("md5:" + md5 + " image cached,do not download again!"));
                                        // Keep this image: it is taken out of the list of files to delete
                                        it.remove();
                                        cached = true;
                                        break;
                                    }
                                }
                            }
                            // A module with an empty pic_url is not downloaded. Its md5 still
                            // counts as offered only if it was already cached.
                            if (!cached && !TextUtils.isEmpty(picUrl)) {
                                // downloadOnly is asynchronous, so saveImage runs later in the
                                // callback. The deletion loop below can finish before any download
                                // does.
                                Glide.with(AppApplication.appContext).load(picUrl).downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                                        saveImage(file, md5);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            LogUtils.errorMessage("BootAdvManager", "json meta object parse error" + Log.getStackTraceString(e));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.errorMessage("BootAdvManager", "json array object parse error" + Log.getStackTraceString(e));
            }
        }
        // Cached images that the server no longer offers are deleted
        if (listCachedImages != null && listCachedImages.size() > 0) {
            LogUtils.debugObject("BootAdvManager", (Object) ("check over cacheList size:" + listCachedImages.size()));
            // deleteImage's result is ignored here. A file that fails to delete stays cached and
            // is listed again by the next preload or check.
            for (String fileName : listCachedImages) {
                deleteImage(fileName);
            }
        }
    }

    private boolean saveImage(File file, String fileName) {
        Object[] objArr = {file, fileName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7244834)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7244834)).booleanValue();
        } else if (file == null || TextUtils.isEmpty(fileName)) {
            return false;
        } else {
            File cacheDir = new File(cachePath);
            // The directory is created on demand, because listCachedImages reports null until it
            // exists.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File targetFile = new File(cachePath, fileName);
            // The name comes from the server. A name such as "../x" resolves outside the cache
            // directory and is refused, and nothing is written.
            if (!isInCacheDir(targetFile)) {
                LogUtils.errorMessage("BootAdvManager", "saveImage invalid fileName:" + fileName);
                return false;
            }
            // An existing file is not overwritten, and that case reports false rather than
            // success.
            if (targetFile.exists()) {
                LogUtils.debugObject("BootAdvManager", (Object) ("saveImage fileName:" + fileName + " image cached,do not download again!"));
                return false;
            }
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            boolean saved = false;
            try {
                fileInputStream = new FileInputStream(file);
                fileOutputStream = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];
                int length;
                // Copies the file Glide downloaded in blocks of up to 1024 bytes, until read
                // reports no more data.
                while ((length = fileInputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, length);
                }
                // Set only after the whole copy finishes. An exception leaves it false, and the
                // partial target is then removed below.
                saved = true;
            } catch (Exception e) {
                LogUtils.errorStackTrace("BootAdvManager", e);
            } finally {
                // Both streams are closed in one try, so an IOException from closing the input
                // skips closing the output.
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    LogUtils.errorStackTrace("BootAdvManager", e);
                }
            }
            // Removes a partial file. Otherwise it would be listed as cached and skipped as
            // already present on the next preload.
            if (!saved && targetFile.exists()) {
                targetFile.delete();
            }
            LogUtils.debugObject("BootAdvManager", (Object) ("saveImage " + cachePath + fileName + ":" + saved));
            return saved;
        }
    }

    private static boolean isInCacheDir(File file) {
        try {
            // The trailing separator makes the prefix test exact. For a cache at /c/BootAdvCache,
            // a path such as /c/BootAdvCacheX/f does not match, because the prefix is
            // /c/BootAdvCache/.
            String base = new File(cachePath).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            LogUtils.errorStackTrace("BootAdvManager", e);
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    private boolean deleteImage(String fileName) {
        Object[] objArr = {fileName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean deleted = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2301257)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2301257)).booleanValue();
        }
        // An empty name would point at the cache directory itself, so it is refused.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(cachePath, fileName);
        // A missing file counts as not deleted and returns false, with no error.
        if (file.exists()) {
            deleted = file.delete();
        }
        LogUtils.debugObject("BootAdvManager", (Object) ("deleteImage " + cachePath + fileName + ":" + deleted));
        return deleted;
    }

    private List<String> listCachedImages() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10471670)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10471670);
        }
        File file = new File(cachePath);
        if (file.exists()) {
            String[] list = file.list();
            if (list != null && list.length > 0) {
                // Copied into an ArrayList because the list from Arrays.asList is fixed-size.
                // handlePreloadResponse removes entries through its iterator, which would
                // otherwise throw.
                return new ArrayList<>(Arrays.asList(list));
            }
        }
        // Also reached when the directory exists but is empty, or when list() fails.
        return null;
    }

    public boolean hasCachedImage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4128373)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4128373)).booleanValue();
        }
        List<String> listCachedImages = listCachedImages();
        boolean exists = false;
        // True when any file is cached, whether or not it matches the md5 from the latest check.
        if (listCachedImages != null && listCachedImages.size() > 0) {
            exists = true;
        }
        LogUtils.debugObject("BootAdvManager", (Object) ("checkCacheImageExist:" + exists));
        return exists;
    }

    public File getCachedImageFile() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7712820)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7712820);
        }
        // No md5 means no check has chosen an image yet, or the response left it empty.
        if (TextUtils.isEmpty(this.bootAdvBean.md5)) {
            return null;
        }
        File imageFile = new File(cachePath, this.bootAdvBean.md5);
        // The md5 comes from the server, so a name that resolves outside the cache directory
        // yields null. The returned file is not checked for existence.
        return isInCacheDir(imageFile) ? imageFile : null;
    }

    public String getClickUrl() {
        return this.bootAdvBean.clickUrl;
    }

    public boolean needShow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean show = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9986135)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9986135)).booleanValue();
        }
        // Showing needs all three conditions: a response has arrived, it named an md5, and the
        // window is still open. A response that arrives after the window has closed gives false.
        if (this.bootAdvBean.hasResponse && !TextUtils.isEmpty(this.bootAdvBean.md5) && getRemainingWaitTime() > 0) {
            show = true;
        }
        LogUtils.debugObject("BootAdvManager", (Object) ("needShowBootAdv:" + show));
        return show;
    }

    public boolean needWaitResponse() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean wait = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4710607)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4710607)).booleanValue();
        }
        // Waiting is worthwhile only while no response has arrived and time remains. Once either
        // changes, callers stop waiting.
        if (!this.bootAdvBean.hasResponse && getRemainingWaitTime() > 0) {
            wait = true;
        }
        LogUtils.debugObject("BootAdvManager", (Object) ("needWaitResponse:" + wait));
        return wait;
    }

    // Time left of the 3000 ms window that starts with the check request
    public long getRemainingWaitTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Example: 1200 ms after requestCheck this returns 3000 − 1200 = 1800. After 3500 ms it
        // returns −500, and both needShow and needWaitResponse treat any value of 0 or less as
        // expired.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5499536) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5499536)).longValue() : 3000 - (System.currentTimeMillis() - this.lastRequestTime);
    }
}
