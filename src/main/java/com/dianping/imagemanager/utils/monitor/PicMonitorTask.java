/*
 * A Runnable that copies a PicMonitorMetaData when it is built. When run, for example through
 * PicMonitorHelper.execute, it writes the image, view and host details as JSON through
 * CodeLogUtils.log under the tag "PhotoDetetive". buildLogJson assembles the object. Optional keys
 * come from a host context that implements PicMonitorHost, from explicit business and extra
 * strings, from an Activity's intent data URI, and from the view's resource entry name.
 */
package com.dianping.imagemanager.utils.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.imagemanager.utils.CodeLogUtils;
import com.dianping.imagemanager.utils.downloadphoto.DownloadContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PicMonitorTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int warningCode;
    public Context context;
    public int viewId;
    public int viewWidth;
    public int viewHeight;
    public String url;
    public DownloadContent content;
    public String business;
    public String extra;

    /**
     * Copies each field of metaData, including a warningCode that was already computed, so run
     * only reports and never reclassifies the image.
     */
    public PicMonitorTask(PicMonitorMetaData metaData) {
        Object[] args = new Object[]{metaData};
        ChangeQuickRedirect redirect = PicMonitorTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4369096b48f89f8086f577d9d5c60341",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4369096b48f89f8086f577d9d5c60341");
            return;
        }
        warningCode = 0;
        context = metaData.context;
        viewId = metaData.viewId;
        viewWidth = metaData.viewWidth;
        viewHeight = metaData.viewHeight;
        url = metaData.url;
        content = metaData.content;
        business = metaData.business;
        extra = metaData.extra;
        warningCode = metaData.warningCode;
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PicMonitorTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "76dfdecb87327a22839b63c32b87fa8e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "76dfdecb87327a22839b63c32b87fa8e");
            return;
        }
        JSONObject jsonObject = buildLogJson();
        // context must be non-null here, because this getClass call sits outside the try blocks in
        // buildLogJson.
        CodeLogUtils.log(context.getClass(), "PhotoDetetive", jsonObject.toString());
    }

    public JSONObject buildLogJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PicMonitorTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5b65c05334144b65d7dabd5f1cd68de3",
                4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, false,
                    "5b65c05334144b65d7dabd5f1cd68de3");
        }
        // An exception stops the remaining puts, but the keys already added stay. For example, a
        // null content keeps only warningCode, activity, viewWidth and viewHeight.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("warningCode", warningCode);
            jsonObject.put("activity", context.getClass().getSimpleName());
            jsonObject.put("viewWidth", viewWidth);
            jsonObject.put("viewHeight", viewHeight);
            jsonObject.put("originalWidth", content.originalWidth);
            jsonObject.put("originalHeight", content.originalHeight);
            jsonObject.put("fileSize", content.getFileSize());
            jsonObject.put("downloadTime", content.getDownloadTime());
            jsonObject.put("imageType", content.getImageType().toString());
            jsonObject.put("url", url);
            // Host values are written first, and non-empty task strings then overwrite the same
            // keys. The task's business and extra therefore win over the host's.
            if (context instanceof PicMonitorHost) {
                jsonObject.put("business", ((PicMonitorHost) context).getBusiness());
                jsonObject.put("extra", ((PicMonitorHost) context).getExtra());
            }
            if (!TextUtils.isEmpty(business)) {
                jsonObject.put("business", business);
            }
            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }
            // Deep link
            if (context instanceof Activity) {
                // Guarded separately: an intent without a data URI throws here, and catching it
                // locally still lets viewId be added afterwards.
                try {
                    final Activity activity = (Activity) context;
                    final Intent intent = activity.getIntent();
                    Uri data = intent.getData();
                    jsonObject.put("fullScheme", data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // -1 means there is no view id. Any other id is resolved to its resource entry name,
            // and an unknown id throws into the outer catch, which leaves out only this key.
            if (viewId != -1) {
                jsonObject.put("viewId", context.getResources().getResourceEntryName(viewId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
