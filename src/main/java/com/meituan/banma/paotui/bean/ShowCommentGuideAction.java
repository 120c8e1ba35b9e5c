/*
 * Carries one boolean, show, which defaults to false.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class ShowCommentGuideAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean show;
}
