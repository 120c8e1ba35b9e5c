/*
 * Holds the state of one boot advertisement: the image md5, click and picture URLs, a resource id,
 * and whether the check request has answered. BootAdvManager keeps one instance and fills in md5,
 * clickUrl and hasResponse.
 */
package com.meituan.banma.paotui.bootadv;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BootAdvBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String clickUrl;
    public boolean hasResponse;
    public String md5;
    public String picUrl;
    public int resourceId;

    /**
     * Unless PatchProxy takes over the constructor, hasResponse starts false, so needWaitResponse
     * can hold startup until a check answer or failure arrives.
     */
    public BootAdvBean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3494770)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3494770);
            return;
        }
        this.hasResponse = false;
    }
}
