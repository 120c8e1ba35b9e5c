/*
 * Turns Picasso notifications into analytics reports. The extString of each notification is parsed
 * as JSON into a PicassoMgeModel. That model is passed to PicassoMge.reportMge and then, if one is
 * registered, to the view callback. Only extString is read.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.download;

import android.text.TextUtils;

import com.dianping.picasso.PicassoNotificationCenter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.PicassoViewCallBack;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMge;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoNotificationListener implements PicassoNotificationCenter.NotificationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PicassoViewCallBack viewCallBack;

    @Override
    public void notificationName(int resultCode, String notificationName, String notificationID, String extString) {
        if (PatchProxy.isSupport(new Object[]{resultCode, notificationName, notificationID, extString}, this,
                changeQuickRedirect, false, "bf7520ec5c194fc672b66f5f6255e647", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resultCode, notificationName, notificationID, extString}, this,
                    changeQuickRedirect, false, "bf7520ec5c194fc672b66f5f6255e647");
            return;
        }
        // A null or empty extString is ignored, so no report is made and no callback runs.
        if (!TextUtils.isEmpty(extString)) {
            PicassoMgeModel picassoMgeModel = null;
            try {
                picassoMgeModel = new Gson().fromJson(extString, PicassoMgeModel.class);
            } catch (JsonSyntaxException e) {
                AnalyseUtils.reportEvent("b_an74lgy8",
                        new AnalyseUtils.MapBuilder().add("scene", "PicassoNotificationListener_notificationName")
                                .add("message", e.getMessage()).build());
            }
            if (picassoMgeModel != null) {
                // Reporting comes first, so the view callback sees a model that has already been
                // passed to reportMge.
                PicassoMge.reportMge(picassoMgeModel);
                if (viewCallBack != null) {
                    viewCallBack.onMgeReport(picassoMgeModel);
                }
            }
        }
    }

    /**
     * 注册mge回调
     */
    public void setViewCallBack(PicassoViewCallBack viewCallBack) {
        // Replaces any earlier callback; passing null stops forwarding, but reporting continues.
        this.viewCallBack = viewCallBack;
    }
}
