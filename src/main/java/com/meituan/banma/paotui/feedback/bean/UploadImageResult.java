/*
 * Carries the url string returned for an uploaded image, extending BaseBean with nothing else.
 */
package com.meituan.banma.paotui.feedback.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class UploadImageResult extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
}
