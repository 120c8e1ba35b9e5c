/*
 * Shows a confirmation prompt for deleting one feedback ticket, built on
 * BaseTransferDialogFragment. onViewCreated ends the loading display and installs a StatusAction.
 * That action's left button dismisses the dialog and its right button restarts loading.
 * onViewCreated then fills the title and first text, hides the second text, colours the right
 * button red and reads the ticket id from the arguments. Each method first defers to a PatchProxy
 * patch when one is registered.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeleteTicketFragment extends BaseTransferDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the "id" long in the arguments during onViewCreated, and Bundle.getLong gives 0
     * when that key is absent.
     */
    long ticketId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5686)) {
            super.onViewCreated(view, savedInstanceState);
            // Ends the base class's loading state so the prompt content is visible at once.
            getLoadingLayout().onFinishLoading();
            setStatusAction(new StatusAction() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLeftClick() {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5688)) {
                        DeleteTicketFragment.this.dismiss();
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5688);
                }

                @Override
                public void onRightClick() {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5689)) {
                        // The right button, labelled as the delete confirmation, goes back to the
                        // loading state through restartLoading.
                        DeleteTicketFragment.this.restartLoading();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5689);
                    }
                }

                @Override
                public String[] getButtonLabels() {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5690)) {
                        return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5690);
                    }
                    // Labels for the left and right buttons in that order: cancel, then confirm
                    // delete.
                    return new String[]{"取消", "确认删除"};
                }
            });
            getTitle().setText("提示");
            getTextOne().setText("确认删除这条意见反馈吗？");
            // The second text takes no space.
            getTextTwo().setVisibility(View.GONE);
            // Fully opaque red, given in ARGB hex form.
            getBtnRight().setTextColor(Color.parseColor("#FFFF0000"));
            this.ticketId = getArguments().getLong("id");
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5686);
    }

    /**
     * Called from the right-button action, it puts the shared LoadingLayout back into its loading
     * state.
     */
    private void restartLoading() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5687)) {
            getLoadingLayout().onRestartLoading();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5687);
        }
    }
}
