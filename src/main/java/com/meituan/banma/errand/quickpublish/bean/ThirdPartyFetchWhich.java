/*
 * Holds one int, meituan, which callers can compare with FETCH, which is 1. It has no logic of its
 * own.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ThirdPartyFetchWhich extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int FETCH = 1;

    public int meituan;
}
