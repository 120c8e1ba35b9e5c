/*
 * Wraps a list of ShopCategory entries in categoryList, which stays null until something fills it.
 */
package com.meituan.banma.paotui.modules.user.bean;

import android.support.annotation.Keep;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class CategoryList extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ShopCategory> categoryList;
}
