/*
 * Handles the adapt-control response. Non-null data is applied to the model's lists, saved as JSON
 * under "adapt_control" so loadFromPrefs can restore it, and announced by a reload broadcast.
 * Errors and null data change nothing.
 */
package com.meituan.banma.base.net.adaptControl;

import com.meituan.banma.base.common.utils.JsonUtil;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.IBanmaResponseListener;

public class AdaptControlModel$1 implements IBanmaResponseListener {
    public AdaptControlModel model;

    @Override
    public void onSuccess(BaseBanmaResponse response) {
        AdaptControlBean bean = (AdaptControlBean) response.data;
        if (bean != null) {
            AdaptControlModel.applyBeanToModel(this.model, bean);
            // If saving fails, the broadcast is skipped, but the in-memory lists have already been
            // updated.
            try {
                AdaptControlModel.getSharePreferences(this.model).putString("adapt_control", JsonUtil.toJson(bean));
                this.model.reloadConfig();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onError(BanmaNetError banmaNetError) {
    }
}
