/*
 * Gson model for the service package nested in OrderDetail, holding only the name read from the
 * JSON key name.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ServicePackage extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("name")
    public String name;
}
