/*
 * Carries two int settings, a day count and a second count, nested in LeadVote as forbiddance.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class Forbiddance extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int closeDay;

    public int turnOnAfterSec;
}
