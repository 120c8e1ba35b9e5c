/*
 * Plain model holding one int setting, meituan, which callers read and write directly.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class QuickOrderPrivacyPhone extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int meituan;
}
