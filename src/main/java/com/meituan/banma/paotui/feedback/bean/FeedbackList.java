/*
 * Wraps a list of FeedbackVO items on top of BaseBean and declares no methods of its own.
 */
package com.meituan.banma.paotui.feedback.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class FeedbackList extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<FeedbackVO> feedbackList;
}
