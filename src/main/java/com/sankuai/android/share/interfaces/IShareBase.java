package com.sankuai.android.share.interfaces;

import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * One share channel: shares the bean and reports the outcome to the listener.
 */
public interface IShareBase {
    enum ShareType {
        WEIXIN_FRIEDN, WEIXIN_CIRCLE, QZONE, SINA_WEIBO, RENREN, SMS, EMAIL, COPY
    }

    void share(ShareBaseBean shareBaseBean, OnShareListener shareListener);
}
