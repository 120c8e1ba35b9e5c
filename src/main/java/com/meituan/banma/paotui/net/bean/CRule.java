/*
 * Carries two int settings with second-suffixed names that LeadVote holds as cRule, without
 * BRule's recharge field.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class CRule extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int grabTofetchTimeLessSec;

    public int useTimeAfterFetchSec;
}
