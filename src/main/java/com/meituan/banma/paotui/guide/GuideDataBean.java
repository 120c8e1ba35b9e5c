/*
 * Holds the settings for one guide page: a type that picks the fragment class, the image and
 * background resource ids, and whether the page shows an enter button. The constructor only sets
 * showEnterButton to false, the value a boolean field already has by default.
 */
package com.meituan.banma.paotui.guide;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuideDataBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int imageBgId;
    public int imageId;
    public boolean showEnterButton;
    public int type;

    public GuideDataBean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GuideDataBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 958671)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 958671);
            return;
        }
        this.showEnterButton = false;
    }
}
