/*
 * Reads an offline resource bundle from a zip file on disk and reports its contents through a
 * callback. The "bundle.json" entry holds a JSON array of resource descriptions, and every other
 * entry is named by a number that indexes into that array. Each described entry is stamped with
 * the bundle URL and version, turned into a ServiceConfig and offered to the callback, which
 * decides whether to take its stream. After the walk, onFinished gets the full list of configs; an
 * exception leaves the method before that call.
 */
package com.dianping.titans.service;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;

public final class OffBundleParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * accept filters each parsed entry, onResource receives the accepted ones with their data
     * stream, and onFinished runs once after a successful walk.
     */
    interface ICallback {
        boolean accept(NetResult.OffBundleResInfo offBundleResInfo);

        void onFinished(List<ServiceConfig> list);

        void onResource(NetResult.OffBundleResInfo offBundleResInfo, InputStream inputStream);
    }

    /**
     * The finally block closes the zip when this method returns, which also closes every stream
     * handed to onResource, so the callback must read those streams before returning.
     */
    public static void parseBundle(String bundleUrl, String bundleVersion, File file, ICallback callback) throws Exception {
        if (PatchProxy.isSupport(new Object[]{bundleUrl, bundleVersion, file, callback}, null, changeQuickRedirect, true, "0effa74e012a4cd7d365eb358cb541d7", 4611686018427387904L, new Class[]{String.class, String.class, File.class, ICallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleUrl, bundleVersion, file, callback}, null, changeQuickRedirect, true, "0effa74e012a4cd7d365eb358cb541d7", new Class[]{String.class, String.class, File.class, ICallback.class}, Void.TYPE);
            return;
        }
        InputStream inputStream = null;
        ZipFile zipFile = null;
        try {
            // One timestamp taken before parsing is shared by all entries whose own timestamp is
            // 0.
            long currentTimeMillis = System.currentTimeMillis();
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // An empty archive yields an empty enumeration, not null, and then fails below with
            // "no info" because bundle.json is absent.
            if (entries == null) {
                throw new RuntimeException("no entry");
            }
            ArrayList<ZipEntry> arrayList = new ArrayList<>();
            while (entries.hasMoreElements()) {
                ZipEntry nextElement = entries.nextElement();
                if ("bundle.json".equals(nextElement.getName())) {
                    inputStream = zipFile.getInputStream(nextElement);
                } else {
                    arrayList.add(nextElement);
                }
            }
            if (inputStream == null) {
                throw new RuntimeException("no info");
            }
            // 10240 is only the starting capacity and the buffer grows to fit. The bytes are then
            // decoded with the platform default charset.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(10240);
            FileUtil.copy(inputStream, byteArrayOutputStream);
            JSONArray infoArray = new JSONArray(new String(byteArrayOutputStream.toByteArray()));
            if (KNBWebManager.isDebug()) {
                Log.e("knb_obpr", "info: " + infoArray);
            }
            List<ServiceConfig> configs = new ArrayList<>(infoArray.length());
            // entry names are indexes into the bundle.json array
            for (ZipEntry zipEntry : arrayList) {
                String name = zipEntry.getName();
                // Example: an entry named "3" takes element 3 of the array. A name that is not a
                // decimal integer throws NumberFormatException out of this method.
                NetResult.OffBundleResInfo offBundleResInfo = Util.fromJson(infoArray.optString(Integer.parseInt(name)), NetResult.OffBundleResInfo.class);
                if (offBundleResInfo == null) {
                    continue;
                }
                if (offBundleResInfo.timestamp == 0) {
                    offBundleResInfo.timestamp = currentTimeMillis;
                }
                offBundleResInfo.bundleUrl = bundleUrl;
                offBundleResInfo.bundleVersion = bundleVersion;
                // The config is added before accept is asked, so rejected entries still appear in
                // the list given to onFinished.
                configs.add(offBundleResInfo.toServiceConfig());
                if (callback.accept(offBundleResInfo)) {
                    callback.onResource(offBundleResInfo, zipFile.getInputStream(zipEntry));
                } else if (KNBWebManager.isDebug()) {
                    Log.e("knb_obpr", "dropped: " + name);
                }
            }
            callback.onFinished(configs);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable unused) {
                }
            }
        }
    }
}
