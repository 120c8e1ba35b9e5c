/*
 * Holds a single url string and, unlike the other beans here, does not extend BaseBean.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 文件上传请求的data
 */
public class UploadPicResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
}
