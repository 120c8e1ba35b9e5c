/*
 * Shows the user-info step of the C2B flow: inflates a data-bound layout, attaches the view model
 * obtained from C2BActivity, and reacts to three of its LiveData values. isUpgrade picks the step
 * indicator layout (two-step or three-step), loading shows or hides the progress dialog, and
 * loadingMessage updates the dialog text. onResume sets the status text and copies isUpgrade into
 * enabled. Every method first asks PatchProxy.isSupport with its own constant; when that returns
 * true, the call goes to PatchProxy.accessDispatch and the method body is skipped.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.databinding.LegworkbFragmentC2bUserInfoBinding;
import com.meituan.banma.paotui.ui.BaseFragment;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.Methods;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class C2BUserInfoFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreateView; bindViewModel reads its indicatorViewStub, so it must be assigned
     * before the observers are attached.
     */
    public LegworkbFragmentC2bUserInfoBinding binding;
    /**
     * Comes from C2BActivity.obtainViewModel for the host activity, not from this fragment, and is
     * also the binding's viewModel variable.
     */
    public C2bViewModel viewModel;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = new Object[]{bundle};
        ChangeQuickRedirect changeQuickRedirect = C2BUserInfoFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14122310)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14122310);
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = new Object[]{layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect = C2BUserInfoFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13964978)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13964978);
        }
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = (LegworkbFragmentC2bUserInfoBinding) DataBindingUtil.inflate(layoutInflater, R.layout.legworkb_fragment_c2b_user_info, viewGroup, false);
        this.viewModel = C2BActivity.obtainViewModel(getActivity());
        this.binding.setViewModel(this.viewModel);
        CommonUtil.addSpaceFilter(this.binding.phoneEdit);
        CommonUtil.addSpaceFilter(this.binding.nameEdit);
        // Requests the keyboard for the phone field after the view is created.
        Methods.postShowKeyboard(this.binding.phoneEdit);
        // Runs last so both binding and viewModel are already set.
        bindViewModel(this.viewModel);
        return this.binding.getRoot();
    }

    @Override
    public void onStart() {
        ChangeQuickRedirect changeQuickRedirect = C2BUserInfoFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8636396)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8636396);
            return;
        }
        super.onStart();
        // The same identifier string is logged again with detail parameters in onResume.
        Statistics.e(AppUtil.a(this), "c_banma_frbioj2o");
    }

    @Override
    public void onResume() {
        ChangeQuickRedirect changeQuickRedirect = C2BUserInfoFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16432206)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16432206);
            return;
        }
        super.onResume();
        // Reset on every resume, so a status text left by another step is replaced whenever this
        // screen comes back.
        this.viewModel.statusText.setValue("开通服务");
        // enabled ends up equal to the current isUpgrade value: true gives true, false gives
        // false.
        if (this.viewModel.isUpgrade.getValue().booleanValue()) {
            this.viewModel.enabled.setValue(Boolean.valueOf(true));
        } else {
            this.viewModel.enabled.setValue(Boolean.valueOf(false));
        }
        Stats.logEventWithDetail(this, "c_banma_frbioj2o", this.viewModel.buildStatsParams());
    }

    public static C2BUserInfoFragment newInstance() {
        ChangeQuickRedirect changeQuickRedirect = C2BUserInfoFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11784159)) {
            return (C2BUserInfoFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11784159);
        }
        // Creates the fragment with no arguments bundle; all its state comes from the activity's
        // view model.
        return new C2BUserInfoFragment();
    }

    private void bindViewModel(C2bViewModel c2bViewModel) {
        Object[] objArr = new Object[]{c2bViewModel};
        ChangeQuickRedirect changeQuickRedirect = C2BUserInfoFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3538708)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3538708);
            return;
        }
        // Read once here and captured by the isUpgrade observer, so every indicator update goes
        // through this one stub.
        ViewStub viewStub = this.binding.indicatorViewStub.getViewStub();
        // Observers registered by this fragment are removed first, so a repeated call, such as
        // after the view is recreated, leaves one observer per LiveData instead of a growing
        // stack.
        c2bViewModel.isUpgrade.removeObservers(this);
        c2bViewModel.loading.removeObservers(this);
        c2bViewModel.loadingMessage.removeObservers(this);
        // The fragment is the lifecycle owner, so callbacks arrive only while it is at least
        // started and stop when it is destroyed.
        c2bViewModel.isUpgrade.observe(this, isUpgrade -> showIndicator(viewStub, isUpgrade));
        c2bViewModel.loading.observe(this, loading -> updateProgress(c2bViewModel, loading));
        c2bViewModel.loadingMessage.observe(this, this::setProgressMessage);
    }

    private void showIndicator(ViewStub viewStub, Boolean bool) {
        Object[] objArr = new Object[]{viewStub, bool};
        ChangeQuickRedirect changeQuickRedirect = C2BUserInfoFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3835855)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3835855);
        } else if (bool == null || !bool.booleanValue()) {
            viewStub.setLayoutResource(R.layout.legworkb_c2b_2_indicator);
            ((C2BIndicator2View) viewStub.inflate()).setState(1);
        } else {
            viewStub.setLayoutResource(R.layout.legworkb_c2b_3_indicator);
            ((C2BIndicator3View) viewStub.inflate()).setState(1);
            // The three-step case also tells the host activity, but only if it implements
            // C2BToolbarContract; other hosts are skipped without error.
            FragmentActivity activity = getActivity();
            if (activity instanceof C2BToolbarContract) {
                ((C2BToolbarContract) activity).setThreeStepIndicatorShown(true);
            }
        }
    }

    private void updateProgress(C2bViewModel c2bViewModel, Boolean bool) {
        Object[] objArr = new Object[]{c2bViewModel, bool};
        ChangeQuickRedirect changeQuickRedirect = C2BUserInfoFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15730538)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15730538);
            return;
        }
        // The message is read from the view model at the moment loading changes, so a message set
        // earlier is used when the dialog opens.
        String a = c2bViewModel.loadingMessage.getValue();
        // Null and empty messages both fall back to the default loading text.
        if (TextUtils.isEmpty(a)) {
            a = "正在加载...";
        }
        // Null loading counts as not loading and dismisses the dialog.
        if (bool == null || !bool.booleanValue()) {
            dismissProgressDialog();
        } else {
            showProgressDialog(a);
        }
    }

    private void setProgressMessage(String message) {
        Object[] objArr = new Object[]{message};
        ChangeQuickRedirect changeQuickRedirect = C2BUserInfoFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8427006)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8427006);
        } else if (this.mPaotuiProgressDialog != null) {
            this.mPaotuiProgressDialog.setMessage(message);
        }
    }

}
