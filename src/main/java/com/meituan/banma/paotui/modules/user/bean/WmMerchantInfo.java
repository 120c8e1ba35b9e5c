/*
 * Merchant profile holding an AddressInfo, an int categoryCode of the same type as ShopCategory's,
 * an identity card number and name, and the merchant name.
 */
package com.meituan.banma.paotui.modules.user.bean;

import android.support.annotation.Keep;

import com.meituan.banma.errand.quickpublish.bean.AddressInfo;
import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class WmMerchantInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AddressInfo addressInfo;
    public int categoryCode;
    public String idCard;
    public String idName;
    public String merchantName;
}
