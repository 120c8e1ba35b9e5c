/*
 * Groups the CRule, BRule and Forbiddance objects that Config carries as leadVote; Gson leaves any
 * absent one null.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class LeadVote extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CRule cRule;

    public BRule bRule;

    public Forbiddance forbiddance;
}
