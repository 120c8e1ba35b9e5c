/*
 * A JavaScript bridge handler whose exec passes the call's argument object, jsBean().d, to
 * GetQuickOrderDetailHelper.getQuickOrderDetail and returns the resulting JSON (code 0 with data,
 * or code 1 with msg) to the page through jsCallback.
 */
package com.meituan.banma.errand.quickpublish.utility;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetQuickOrderDetailHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The bridge method name that this handler answers.
     */
    public static String methodName = "paotuib.getQuickOrderDetail";
    public static String signature = "vNaOt54Bck4G0lh+j4ej++CwpJO7E+poVYTja6oosnfVfvYSdAD6N83uBSON82O5IXUCI8Bm8lYCNGvNe3fFjw==";

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GetQuickOrderDetailHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0bd5e657942be9c7ac23dd8fd14e8956", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0bd5e657942be9c7ac23dd8fd14e8956");
        } else {
            jsCallback(GetQuickOrderDetailHelper.getQuickOrderDetail(jsBean().d));
        }
    }
}
