/*
 * Click listener that sends a tap to BasePayDialog.onFirstButtonClick, together with the dialog
 * and button callback captured when create built it.
 */
package com.meituan.android.paybase.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class BasePayDialog$$Lambda$1 implements View.OnClickListener {
    /**
     * Hot-patch redirect shared by every instance of this listener; while it stays unset, the
     * check in onClick falls through to the normal handling.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BasePayDialog basePayDialog;
    public final BasePayDialog.OnClickDialogButton onClickDialogButton;

    public BasePayDialog$$Lambda$1(final BasePayDialog basePayDialog, final BasePayDialog.OnClickDialogButton onClickDialogButton) {
        this.basePayDialog = basePayDialog;
        this.onClickDialogButton = onClickDialogButton;
    }

    public static View.OnClickListener create(final BasePayDialog basePayDialog, final BasePayDialog.OnClickDialogButton onClickDialogButton) {
        return new BasePayDialog$$Lambda$1(basePayDialog, onClickDialogButton);
    }

    @Override
    public void onClick(View view) {
        // 传入每个编译单元的参数列表，和编译单元自身的实例，以及对应的 ChangeQuickRedirect 引用
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect = BasePayDialog$$Lambda$1.changeQuickRedirect;
        // When a patch is installed and reports support for this method, the patched code takes
        // the click and the dialog's handler is not called.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ac6516a77ff8b5f110cb5543307ac44b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ac6516a77ff8b5f110cb5543307ac44b");
            return;
        }
        // The captured pair plus the tapped view go to a static method on the dialog, so this
        // listener holds no click logic of its own.
        BasePayDialog.onFirstButtonClick(basePayDialog, onClickDialogButton, view);
    }

}
