/*
 * Click listener that sends a tap to BasePayDialog.onDialogClick; unlike the button listeners, it
 * captures only the dialog and no button callback.
 */
package com.meituan.android.paybase.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class BasePayDialog$$Lambda$3 implements View.OnClickListener {
    /**
     * Hot-patch redirect shared by every instance, checked on each click before the default
     * handling runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BasePayDialog basePayDialog;

    public BasePayDialog$$Lambda$3(final BasePayDialog basePayDialog) {
        this.basePayDialog = basePayDialog;
    }

    public static View.OnClickListener create(final BasePayDialog basePayDialog) {
        return new BasePayDialog$$Lambda$3(basePayDialog);
    }

    @Override
    public void onClick(View view) {
        // 传入每个编译单元的参数列表，和编译单元自身的实例，以及对应的 ChangeQuickRedirect 引用
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect = BasePayDialog$$Lambda$3.changeQuickRedirect;
        // A supported patch handles the click on its own, and onDialogClick is then skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9fbe1da09e5103606b742026ab8861c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9fbe1da09e5103606b742026ab8861c5");
            return;
        }
        BasePayDialog.onDialogClick(basePayDialog, view);
    }

}
