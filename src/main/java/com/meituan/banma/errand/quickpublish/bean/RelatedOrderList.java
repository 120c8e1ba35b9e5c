/*
 * Gson model that maps the JSON key relationOrderList to a list of RelatedOrder entries. The list
 * is null when the key is absent.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class RelatedOrderList extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("relationOrderList")
    public List<RelatedOrder> relationOrderList;
}
