/*
 * Carries three int settings, two with second-suffixed names, that LeadVote holds in its bRule
 * field.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class BRule extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int grabTofetchTimeLessSec;

    public int useTimeAfterFetchSec;

    public int rechargeMoreThan;
}
