/*
 * Plain model holding a content string and an int named confusion, with no logic of its own.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class QuickApiConfig extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;
    public int confusion;
}
