/*
 * Holds switches and settings read from JSON, with nested FeedbackLimitation and LeadVote objects
 * and int constants for comparing some of the fields.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Config extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Value that mrnSwitch is compared against; the constructor's default of 0 does not equal it.
     */
    public static final int MRN_SWITCH_ON = 1;
    /**
     * The three LOC_TYPE values are the choices for androidLocType, which starts at 0 and so
     * matches none of them until set.
     */
    public static final int LOC_TYPE_TENCENT = 1;
    public static final int LOC_TYPE_AMAP = 2;
    public static final int LOC_TYPE_MT = 3;

    /**
     * The two values for showPermanentNotification; its default of 0 equals neither.
     */
    public static final int PERMANENT_NOTIFICATION_SHOW = 1;
    public static final int PERMANENT_NOTIFICATION_CLOSE = 2;
    public int mrnSwitch;
    public int voiceSwitch;
    public int blackListEntrance;
    public int identityCompletedSwitch;
    public int imSwitch;
    public FeedbackLimitation feedbackLimitation;
    public int expeditingOrderConfig;
    public int openH5LxLog;
    public int androidLocType;

    public int showPermanentNotification;

    public LeadVote leadVote;

    public Config() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3607335)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3607335);
            return;
        }
        // Gson uses a no-argument constructor when one exists, so fields missing from the JSON
        // keep these values; imSwitch alone starts at 1.
        this.mrnSwitch = 0;
        this.voiceSwitch = 0;
        this.blackListEntrance = 0;
        this.expeditingOrderConfig = 0;
        this.identityCompletedSwitch = 0;
        this.imSwitch = 1;
    }

}
