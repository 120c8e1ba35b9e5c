/*
 * Shows a transparent, undimmed loading dialog while its own view model runs loadRoleInfo, and
 * reacts to what that view model posts. Role info starts SwitchChooseActivity with it and
 * dismisses, an error message shows a toast without dismissing, and the finish event dismisses.
 * showLoadingDialog is the entry point and adds the dialog to a fragment activity. The view, the
 * observers and the load are all set up in onViewCreated, in that order.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RelatedAccountInfoLoadingDialog extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained with this fragment as scope, so each shown dialog gets its own view model.
     */
    public RelatedAccountInfoLoadingViewModel viewModel;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, 6656644)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, 6656644);
        }
        // ColorDrawable(0) is fully transparent, so the dialog window draws no background of its
        // own behind the layout; the checks cover a missing dialog or window.
        if (!(getDialog() == null || getDialog().getWindow() == null)) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return layoutInflater.inflate(R.layout.legworkb_dialog_related_account_loading, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, 13358484)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, 13358484);
            return;
        }
        // All three observers are registered before loadRoleInfo is called, so each event it posts
        // has an observer; with the fragment as owner they deliver once it is started.
        this.viewModel = ViewModelProviders.of(this).get(RelatedAccountInfoLoadingViewModel.class);
        this.viewModel.getFinishEvent().observe(this, new RelatedAccountInfoLoadingDialog$$Lambda$0(this));
        this.viewModel.getErrorMessageEvent().observe(this, new RelatedAccountInfoLoadingDialog$$Lambda$1(this));
        this.viewModel.getRoleInfoEvent().observe(this, new RelatedAccountInfoLoadingDialog$$Lambda$2(this));
        super.onViewCreated(view, bundle);
        // Loading starts only after the observers are in place and the base class has handled the
        // view.
        this.viewModel.loadRoleInfo();
    }

    private void onLoadSuccess(Void voidR) {
        if (PatchProxy.isSupport(new Object[]{voidR}, this, changeQuickRedirect, 6496115)) {
            PatchProxy.accessDispatch(new Object[]{voidR}, this, changeQuickRedirect, 6496115);
        } else {
            // Allowing state loss lets the dismissal go through even after the activity has saved
            // its state.
            dismissAllowingStateLoss();
        }
    }

    private void showToast(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 9941936)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 9941936);
        } else {
            ToastUtil.show(getActivity(), message, true);
        }
    }

    private void openSwitchChooser(AssociationRoleInfo associationRoleInfo) {
        if (PatchProxy.isSupport(new Object[]{associationRoleInfo}, this, changeQuickRedirect, 6975462)) {
            PatchProxy.accessDispatch(new Object[]{associationRoleInfo}, this, changeQuickRedirect, 6975462);
            return;
        }
        // Starts the chooser from the hosting activity with the loaded role info, then dismisses
        // this dialog.
        startActivity(SwitchChooseActivity.createIntent(getActivity(), associationRoleInfo));
        dismissAllowingStateLoss();
    }

    public static void showLoadingDialog(Activity activity) {
        if (!PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 4735364)) {
            FragmentActivity fragmentActivity;
            // Only a FragmentActivity has the support fragment manager this needs; any other
            // activity gets no dialog and no load.
            if (activity instanceof FragmentActivity) {
                fragmentActivity = (FragmentActivity) activity;
            } else {
                return;
            }
            RelatedAccountInfoLoadingDialog dialog = new RelatedAccountInfoLoadingDialog();
            // Added without a tag and kept off the back stack. Back cancels the dialog itself, which
            // removes it. Committing with state loss allowed avoids throwing after
            // onSaveInstanceState, but the dialog may not be restored.
            fragmentActivity.getSupportFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 4735364);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10322125)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10322125);
            return;
        }
        super.onStart();
        // Runs after super.onStart has shown the dialog. A dim amount of 0 leaves the screen
        // behind at full brightness, and together with the transparent background only the layout
        // appears over it.
        if (!(getDialog() == null || getDialog().getWindow() == null)) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.dimAmount = 0.0f;
                window.setAttributes(attributes);
            }
        }
    }

    // Entry points used by the observer classes.
    public static void onRoleInfoChanged(RelatedAccountInfoLoadingDialog dialog, AssociationRoleInfo associationRoleInfo) {
        dialog.openSwitchChooser(associationRoleInfo);
    }

    public static void onErrorChanged(RelatedAccountInfoLoadingDialog dialog, String error) {
        dialog.showToast(error);
    }

    public static void onSuccessChanged(RelatedAccountInfoLoadingDialog dialog, Void voidR) {
        dialog.onLoadSuccess(voidR);
    }
}
