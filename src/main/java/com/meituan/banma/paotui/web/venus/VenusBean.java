/*
 * Carries one multipart "file" part and the width and height buildBean computed for it. It goes
 * from AbstractVenus.buildBean to the upload in VenusPaotuiImpl, where the size becomes the photo
 * info's dimensions.
 */
package com.meituan.banma.paotui.web.venus;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.MultipartBody;

public class VenusBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int height;
    public MultipartBody.Part part;
    public int width;

    public VenusBean(MultipartBody.Part part, int width, int height) {
        Object[] objArr = new Object[]{part, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect = VenusBean.changeQuickRedirect;
        // A patch redirect, when installed, replaces this body and leaves all three fields at
        // their defaults.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3c3099df1394434f0f1c56ecff4f1740", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3c3099df1394434f0f1c56ecff4f1740");
            return;
        }
        this.part = part;
        this.width = width;
        this.height = height;
    }
}
