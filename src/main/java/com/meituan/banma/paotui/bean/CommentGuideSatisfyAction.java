/*
 * Holds a source string; the two constants are the values defined for it here.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class CommentGuideSatisfyAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SOURCE_CHARGE = "money1000";
    public static final String SOURCE_STAR = "star5";

    public String source;
}
