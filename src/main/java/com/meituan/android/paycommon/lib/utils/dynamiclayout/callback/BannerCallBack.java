package com.meituan.android.paycommon.lib.utils.dynamiclayout.callback;

import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.BannerItem;

/**
 * Click and exposure are separate events, and each reports the item together with its position.
 */
public interface BannerCallBack {
    /**
     * 轮播点击回调
     *
     * @param bannerItem 被点击的item
     * @param position   位置
     */
    void onBannerClick(BannerItem bannerItem, int position);

    /**
     * 轮播曝光回调
     *
     * @param bannerItem 被曝光的item
     * @param position   位置
     */
    void onBannerExpose(BannerItem bannerItem, int position);
}
