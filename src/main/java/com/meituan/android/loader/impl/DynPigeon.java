/*
 * Holds one shared OkHttpClient and uses it for blocking HTTP GET calls. downloadFile streams a
 * response body into a file, fetchText returns a body as a string, and buildPatchListUrl builds
 * the patch-list query URL from a DynParamsProvider, the DynLoaderInit context and Build fields.
 * Each method first asks PatchProxy whether a hot patch replaces it, and if so returns the
 * dispatched result without running its own body. Requests run on the calling thread and block it
 * until the response arrives.
 */
package com.meituan.android.loader.impl;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

public class DynPigeon {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the static initializer and shared by downloadFile and fetchText, so every
     * request goes through the same client instance.
     */
    public static OkHttpClient httpClient;
    public static boolean initialized;

    static {
        httpClient = new OkHttpClient();
        initialized = false;
    }

    /**
     * Returns true with no request when the file already exists and overwrite is false. Otherwise
     * it deletes the file, GETs url, copies the body into the file in 4096-byte chunks and returns
     * true. A non-2xx status gives false, and any Throwable inside the try block is passed to
     * ThrowableReporter and also gives false.
     */
    public static Boolean downloadFile(final String url, final File file, final boolean overwrite) {
        Object[] objectArray1 = new Object[3];
        objectArray1[0] = url;
        objectArray1[1] = file;
        // The boolean is boxed as a Byte, 1 for true and 0 for false, because the patch dispatcher
        // takes every argument as an Object.
        objectArray1[2] = new Byte(overwrite ? (byte) 1 : (byte) 0);
        // Robust hot-patch dispatch
        if(PatchProxy.isSupport(objectArray1, null, DynPigeon.changeQuickRedirect, true, "c85dbc8692e0ee9b5f28637963e3838f", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(objectArray1, null, DynPigeon.changeQuickRedirect, true, "c85dbc8692e0ee9b5f28637963e3838f");
        }
        if((file != null) && (file.exists()) && (!overwrite)) {
            return Boolean.valueOf(true);
        }
        // Runs before the request, so after a non-2xx status or a failed transfer the old copy is
        // already gone.
        file.delete();
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = DynPigeon.httpClient.newCall(request).execute();
            if(!response.isSuccessful()) {
                return false;
            }
            byte[] buf = new byte[4096];
            InputStream inputStream = response.body().byteStream();
            FileOutputStream fos = new FileOutputStream(file);
            while(true) {
                int r = inputStream.read(buf);
                // read returns -1 at end of stream, and a 0-byte read also ends the copy.
                if(r <= 0) {
                    break;
                }
                fos.write(buf, 0, r);
            }
            fos.flush();
            fos.close();
            return true;
        }
        catch(Throwable e) {
            com.meituan.android.loader.impl.ThrowableReporter.report(e);
            return false;
        }
    }

    /**
     * Issues a blocking GET and returns the whole body as a string. A non-2xx status throws
     * IOException, and errors from execute or from reading the body reach the caller, unlike
     * downloadFile, which reports them and returns false.
     */
    public static String fetchText(final String url) throws IOException {
        Object[] objectArray1 = new Object[1];
        objectArray1[0] = url;
        if(PatchProxy.isSupport(objectArray1, null, DynPigeon.changeQuickRedirect, true, "9b849f4b66cc335c0109027f3da399bf", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(objectArray1, null, DynPigeon.changeQuickRedirect, true, "9b849f4b66cc335c0109027f3da399bf");
        }
        Request request = new Request.Builder().url(url).build();
        Response rsp = DynPigeon.httpClient.newCall(request).execute();
        if(!rsp.isSuccessful()) {
            throw new IOException("request failed");
        }
        return rsp.body().string();
    }

    /**
     * Each parameter is appended in its own try block, so a failure from the provider,
     * DynLoaderInit.context or encoding drops only that parameter, and the rest of the URL is
     * still built and returned.
     */
    public static String buildPatchListUrl(final DynParamsProvider paramsProvider) {
        Object[] objectArray1 = new Object[1];
        objectArray1[0] = paramsProvider;
        if(PatchProxy.isSupport(objectArray1, null, DynPigeon.changeQuickRedirect, true, "b3f851bbb1e148ae38d9ddb65e5d2ac6", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(objectArray1, null, DynPigeon.changeQuickRedirect, true, "b3f851bbb1e148ae38d9ddb65e5d2ac6");
        }
        StringBuilder stringBuilder = new StringBuilder("https://api.vendor.example/appupdate/patch/list");
        stringBuilder.append('?');
        try {
            stringBuilder.append("&").append("applicationId").append("=").append("YOUR_APPLICATION_ID");
        }
        catch(Throwable e) {
        }
        try {
            stringBuilder.append("&").append("userId").append("=").append(paramsProvider.getUserId(DynLoaderInit.context));
        }
        catch(Throwable e) {
        }
        try {
            // URLEncoder.encode(String) uses the platform default charset and turns spaces into
            // '+', so values such as channel names stay valid inside the query.
            stringBuilder.append("&").append("channel").append("=").append(URLEncoder.encode(paramsProvider.getChannel(DynLoaderInit.context)));
        }
        catch(Throwable e) {
        }
        try {
            stringBuilder.append("&").append("robustVersion").append("=").append(URLEncoder.encode(URLEncoder.encode(String.valueOf(RobustVersion.parseVersionCode()))));
        }
        catch(Throwable e) {
        }
        try {
            stringBuilder.append("&").append("apkHash").append("=").append(URLEncoder.encode(paramsProvider.getApkHash(DynLoaderInit.context)));
        }
        catch(Throwable e) {
        }
        try {
            stringBuilder.append("&").append("uuid").append("=").append(URLEncoder.encode(paramsProvider.getUuid(DynLoaderInit.context)));
        }
        catch(Throwable e) {
        }
        try {
            stringBuilder.append("&").append("appVersion").append("=").append(URLEncoder.encode(paramsProvider.getAppVersion(DynLoaderInit.context)));
        }
        catch(Throwable e) {
        }
        try {
            // SDK_INT is an int, so it is appended without encoding.
            stringBuilder.append("&").append("apiLevel").append("=").append(Build.VERSION.SDK_INT);
        }
        catch(Throwable e) {
        }
        try {
            stringBuilder.append("&").append("dev").append("=").append(URLEncoder.encode(Build.DEVICE));
        }
        catch(Throwable e) {
        }
        try {
            stringBuilder.append("&").append("devModel").append("=").append(URLEncoder.encode(Build.MODEL));
        }
        catch(Throwable e) {
        }
        try {
            stringBuilder.append("&").append("brand").append("=").append(URLEncoder.encode(Build.BRAND));
        }
        catch(Throwable e) {
        }
        try {
            stringBuilder.append("&").append("cpuArc").append("=").append(URLEncoder.encode(Build.CPU_ABI));
        }
        catch(Throwable e) {
        }
        try {
            stringBuilder.append("&").append("jvmVersion").append("=").append(URLEncoder.encode(System.getProperty("java.vm.version")));
        }
        catch(Throwable e) {
        }
        return stringBuilder.toString();
    }
}
