/*
 * Holds shared objects for the capture code: a lazily built thread pool, a TLS socket factory
 * paired with the trust manager it was built from, a shared Gson, an on/off flag, and
 * SharedPreferences files named from a fixed prefix plus CaptureFactory's suffix. The pool and the
 * SSL pair are built on first request and cached in static fields. Both SSL getters go through
 * initSsl, which sets the two fields together only after every step succeeds, so the factory and
 * manager match.
 */
package com.meituan.peisong.paotui.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.meituan.banma.errand.common.log.LogUtils;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.Util;

/**
 * 全局配置类
 *
 */
public class Global {
    /**
     * When a patch is registered here, each method first lets PatchProxy forward the call and
     * return its result, and runs its own body only otherwise.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否启用
     */
    public static boolean enabled = false;

    public static ExecutorService getExecutorService() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5ce45e890ce1789ba8ed313b3b0ef27f", 4611686018427387904L, new Class[0], ExecutorService.class)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5ce45e890ce1789ba8ed313b3b0ef27f", new Class[0], ExecutorService.class);
        }
        if (executorService == null) {
            // No core threads, an unbounded maximum and a SynchronousQueue mean each task goes to
            // an idle thread or a newly started one, never a queue, and idle threads end after 60
            // seconds. The threads are named by OkHttp's thread factory and are not daemon
            // threads.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false));
        }
        return executorService;
    }

    private static ExecutorService executorService;

    public static SSLSocketFactory getSocketFactory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2ea247d7e73b6db1c87ba24c33fbf300", 4611686018427387904L, new Class[0], SSLSocketFactory.class)) {
            return (SSLSocketFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2ea247d7e73b6db1c87ba24c33fbf300", new Class[0], SSLSocketFactory.class);
        }
        // Null means either not yet built or an earlier initSsl failed, so setup is retried on the
        // next call; if it fails again, null is returned.
        if (sslSocketFactory == null) {
            initSsl();
        }
        return sslSocketFactory;
    }

    private static SSLSocketFactory sslSocketFactory;

    public static X509TrustManager getTrustManager() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7eb7de5d334cfd9aa38765ad4b948255", 4611686018427387904L, new Class[0], X509TrustManager.class)) {
            return (X509TrustManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7eb7de5d334cfd9aa38765ad4b948255", new Class[0], X509TrustManager.class);
        }
        if (trustManager == null) {
            initSsl();
        }
        return trustManager;
    }

    private static X509TrustManager trustManager;

    private static void initSsl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c984a51decf6e971050f1ec4e688a3b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c984a51decf6e971050f1ec4e688a3b3", new Class[0], Void.TYPE);
            return;
        }
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager x509TrustManager = null;
            // Takes the first X509TrustManager the factory offers and keeps it, so getTrustManager
            // returns the same instance the socket factory was built with.
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (x509TrustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            // Null key managers means no client certificate is presented; only the chosen trust
            // manager checks servers.
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
            trustManager = x509TrustManager;
        } catch (Exception e) {
            // Errors are only logged; both fields keep their old values, so the getters keep
            // returning null until a later call succeeds.
            LogUtils.error("capture.Global", e);
        }
    }

    /**
     * 获取ele的SharedPreference
     */
    public static SharedPreferences getElePreferences() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "52c96d4fcfac42d3082a86bfc4e3327d", 4611686018427387904L, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "52c96d4fcfac42d3082a86bfc4e3327d", new Class[0], SharedPreferences.class);
        }
        // With a suffix of "abc" the file is "me.ele.sp_abc", so each distinct suffix gets its own
        // private preferences file.
        String sharedPreferencesName = String.format("%s_%s", "me.ele.sp", CaptureFactory.getPreferenceSuffix());
        return ApplicationContext.getContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    }

    /**
     * 获取百度的SharedPreference
     */
    public static SharedPreferences getBaiduPreferences() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9026a34a529bc3a2338d5e0a5613ae32", 4611686018427387904L, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9026a34a529bc3a2338d5e0a5613ae32", new Class[0], SharedPreferences.class);
        }
        String sharedPreferencesName = String.format("%s_%s", "com.baidu.sp", CaptureFactory.getPreferenceSuffix());
        return ApplicationContext.getContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    }


    /**
     * 获取百度的登录cookie的SharedPreference
     */
    public static SharedPreferences getBaiduCookiePreferences() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ded8561ae3275d895f9d5e378ce1923b", 4611686018427387904L, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ded8561ae3275d895f9d5e378ce1923b", new Class[0], SharedPreferences.class);
        }
        // This store is a separate file from getBaiduPreferences, told apart by the extra
        // ".cookie" in the prefix.
        String sharedPreferencesName = String.format("%s_%s", "com.baidu.sp.cookie", CaptureFactory.getPreferenceSuffix());
        return ApplicationContext.getContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    }

    /**
     * One Gson for all callers; Gson instances can be used from several threads at once.
     */
    public static final Gson gson = new Gson();
}
