/*
 * Carries one int limit; Config holds it as feedbackLimitation, and it is null when absent.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class FeedbackLimitation extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int noRespReplyLimit;
}
