/*
 * Turns a PicassoMgeModel into up to two reports: an analytics event through AnalyseUtils.logMge
 * and, when the model carries one, a custom CAT record through CatUtils. The model's string index
 * is parsed first. If parsing fails, the failure is logged as its own custom event and the main
 * report still goes out with index -1. Before the CAT report, the model's tag map is replaced by a
 * copy that also holds a fixed paymentversion tag.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.upload;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatCustomInfo;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class PicassoMge {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportMge(PicassoMgeModel picassoMgeModel) {
        if (PatchProxy.isSupport(new Object[]{picassoMgeModel}, null, changeQuickRedirect, true, "1c28022503c603ee1a03efd3eef9e91f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{picassoMgeModel}, null, changeQuickRedirect, true, "1c28022503c603ee1a03efd3eef9e91f");
            return;
        }
        // A null model is ignored with no report. Otherwise logMge receives eventType 0 as CLICK
        // and any other value as VIEW.
        if (picassoMgeModel != null) {
            // Stays -1 when parsing fails. For example, "3" gives 3, while "abc" or a null index
            // gives -1, because Integer.parseInt throws NumberFormatException for both.
            int index = -1;
            try {
                index = Integer.parseInt(picassoMgeModel.getIndex());
            } catch (Exception e) {
                AnalyseUtils.logCustomEvent("b_an74lgy8", new AnalyseUtils.MapBuilder()
                        .add("scene", "PicassoMge_mge")
                        .add("message", e.getMessage())
                        .build());
            }

            // mge上报
            AnalyseUtils.logMge(
                    picassoMgeModel.getBid(),
                    picassoMgeModel.getAct(),
                    picassoMgeModel.getLab(),
                    picassoMgeModel.getEventType() == 0 ? AnalyseUtils.EventType.CLICK : AnalyseUtils.EventType.VIEW,
                    index);
            // cat上报
            CatCustomInfo catCustomInfo = picassoMgeModel.getCatCustomInfo();
            if (catCustomInfo != null) {
                Map<String, String> map = new HashMap<>();
                // Existing tags are copied into a fresh map, so a null or empty tag map on the
                // input is accepted.
                if (!CollectionUtils.isEmpty(catCustomInfo.getCustomCommandTagDic())) {
                    map.putAll(catCustomInfo.getCustomCommandTagDic());
                }
                // Overwrites any paymentversion tag the caller already set.
                map.put("paymentversion", "5.3.1");
                // Replaces the map on the caller's CatCustomInfo, so the model still holds the
                // added tag after this call returns.
                catCustomInfo.setCustomCommandTagDic(map);
                CatUtils.reportCustomInfo(catCustomInfo);
            }
        }
    }

}
