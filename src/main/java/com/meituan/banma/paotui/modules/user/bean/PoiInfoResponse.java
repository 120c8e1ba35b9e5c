/*
 * Wrapper whose only content is a WmMerchantInfo object; @Keep stops shrinking from removing it.
 */
package com.meituan.banma.paotui.modules.user.bean;

import android.support.annotation.Keep;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class PoiInfoResponse extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WmMerchantInfo wmMerchantInfo;
}
