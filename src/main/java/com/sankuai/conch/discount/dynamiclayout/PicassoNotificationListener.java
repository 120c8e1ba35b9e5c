/*
 * Handles Picasso notifications by parsing the payload JSON into a PicassoMgeModel, reporting it
 * through PicassoMge, and then passing it to the optional ClickCallback. Empty payloads and
 * payloads that parse to null are dropped without a report. The id, name and userInfo arguments
 * are never read.
 */
package com.sankuai.conch.discount.dynamiclayout;

import android.text.TextUtils;

import com.dianping.picasso.PicassoNotificationCenter;
import com.sankuai.conch.discount.common.utils.GsonUtils;

public class PicassoNotificationListener implements PicassoNotificationCenter.NotificationListener {

    public interface ClickCallback {
        void onClick(PicassoMgeModel model);
    }

    public ClickCallback clickCallback;

    @Override
    public void notificationName(int id, String name, String userInfo, String payload) {
        if (!TextUtils.isEmpty(payload)) {
            PicassoMgeModel model = GsonUtils.fromJson2(payload, PicassoMgeModel.class);
            if (model != null) {
                PicassoMge.report(model);
                if (clickCallback != null) {
                    clickCallback.onClick(model);
                }
            }
        }
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
