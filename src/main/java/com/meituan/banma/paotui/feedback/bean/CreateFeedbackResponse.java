/*
 * Holds the reply to creating feedback: an int status and the resulting list of FeedbackVO items,
 * with the rest inherited from BaseBean.
 */
package com.meituan.banma.paotui.feedback.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CreateFeedbackResponse extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status;
    public List<FeedbackVO> feedbackList;

}
