/*
 * Describes a guide popup to show later. sec is the delay in seconds, and flag picks one of four
 * popup kinds, 0 to 3, by the constants.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PendingMarketGuide extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int FLAG_COMMENT = 0;   // 点评市场引导
    public static final int FLAG_USER_VERSION_FETCH = 1;  // 更新用户版本引导
    public static final int FLAG_CHARGE = 2;    // 充值引导
    public static final int FLAG_MERCHANT_VERSION_FETCH = 3;    // 商家版本引导

    public int sec;      // 在x秒后展示任务
    public int flag;     // 需要显示的引导弹窗类型

    /**
     * Both values are stored unchecked, so a negative delay or a flag outside 0 to 3 is kept as
     * given.
     */
    public PendingMarketGuide(int sec, int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sec), new Integer(flag)}, this, changeQuickRedirect, 15410225)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sec), new Integer(flag)}, this, changeQuickRedirect, 15410225);
            return;
        }
        this.sec = sec;
        this.flag = flag;
    }
}
