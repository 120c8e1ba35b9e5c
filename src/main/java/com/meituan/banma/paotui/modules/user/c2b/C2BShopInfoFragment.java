/*
 * Collects shop details to create or upgrade a merchant account, sharing one view model with
 * C2BLoginFragment via C2BActivity. onCreateView inflates a data-bound layout, strips spaces from
 * four inputs, attaches the view model to the layout and to observers, then starts loading
 * categories. The confirm button calls submitPoiAccount, and the view model answers through
 * events. poiSelectedEvent opens the address chooser, whose result returns through
 * onActivityResult into selectPoi. categoriesLoadedEvent opens the business-type dialog.
 * accountCreatedEvent routes to switching or login and finishes the activity. isUpgrade picks a
 * two-step or three-step indicator.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.databinding.LegworkbFragmentC2bShopInfoBinding;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.modules.address.ChooseAddressActivity;
import com.meituan.banma.paotui.modules.address.bean.MAFPoi;
import com.meituan.banma.paotui.modules.user.sw.SwitchingActivity;
import com.meituan.banma.paotui.ui.BaseFragment;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.Methods;
import com.meituan.banma.paotui.utility.Stats;

public class C2BShopInfoFragment extends BaseFragment {
    public LegworkbFragmentC2bShopInfoBinding binding;
    public C2bViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Data binding inflation; setViewModel below lets the layout's expressions read the view
        // model directly.
        binding = DataBindingUtil.inflate(inflater, R.layout.legworkb_fragment_c2b_shop_info, container, false);
        viewModel = C2BActivity.obtainViewModel(getActivity());

        // Space filters go on the remark, shop name, phone and address inputs, matching the
        // layout's four text fields.
        CommonUtil.addSpaceFilter(binding.remarkInput);
        CommonUtil.addSpaceFilter(binding.shopNameInput);
        CommonUtil.addSpaceFilter(binding.shopPhoneInput);
        CommonUtil.addSpaceFilter(binding.addressInput);
        Methods.postShowKeyboard(binding.remarkInput);

        binding.confirmButton.setOnClickListener(view -> onNextClick(view));

        // The layout binding comes first, then observers, then loadCategories, so the
        // categories-loaded observer is registered before the load is started.
        binding.setViewModel(viewModel);
        bindViewModel(viewModel);
        viewModel.loadCategories();

        return binding.getRoot();
    }

    private void onNextClick(View view) {
        viewModel.submitPoiAccount();
    }

    @Override
    public void onStart() {
        super.onStart();
        Statistics.e(AppUtil.a(this), "c_banma_uhz6hn6i");
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the reverse of C2BLoginFragment, which clears the same shared flag when it
        // resumes.
        viewModel.enabled.setValue(true);
        Stats.logEventWithParams(this, "c_banma_uhz6hn6i", viewModel.buildStatsParams());
    }

    public static C2BShopInfoFragment newInstance() {
        return new C2BShopInfoFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the address chooser started in openAddressChooser
        if (requestCode == 1) {
            // A cancelled chooser leaves the current POI unchanged; on RESULT_OK the "select_poi"
            // extra is cast to MAFPoi and handed to the view model.
            if (resultCode == Activity.RESULT_OK) {
                MAFPoi selectedPoi = (MAFPoi) data.getSerializableExtra("select_poi");
                viewModel.selectPoi(selectedPoi);
            }
        }
        // super runs for every request code, not only the address chooser's.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void bindViewModel(C2bViewModel viewModel) {
        // Each observer is removed before it is added again, because the owner is the fragment and
        // would otherwise collect duplicates on view recreation.
        viewModel.isUpgrade.removeObservers(this);
        viewModel.loading.removeObservers(this);
        viewModel.poiSelectedEvent.removeObservers(this);
        viewModel.categoriesLoadedEvent.removeObservers(this);
        viewModel.accountCreatedEvent.removeObservers(this);
        viewModel.loadingMessage.removeObservers(this);
        viewModel.isUpgrade.observe(this, isUpgrade -> showIndicator(isUpgrade));
        viewModel.loading.observe(this, value -> updateProgressDialog(viewModel, value));
        viewModel.poiSelectedEvent.observe(this, poi -> openAddressChooser(poi));
        viewModel.categoriesLoadedEvent.observe(this, aVoid -> showBizTypeDialog(aVoid));
        viewModel.accountCreatedEvent.observe(this, isNewAccount -> navigateToLogin(isNewAccount));
        viewModel.loadingMessage.observe(this, message -> setProgressMessage(message));
    }

    private void showIndicator(Boolean isUpgrade) {
        ViewStub viewStub = binding.extraInfoStub.getViewStub();
        // True gives the three-step layout; false or null gives the two-step one; both indicators
        // are then set to state 2.
        if (isUpgrade != null && isUpgrade) {
            viewStub.setLayoutResource(R.layout.legworkb_c2b_3_indicator);
            C2BIndicator3View indicatorView = (C2BIndicator3View) viewStub.inflate();
            indicatorView.setState(2);
        } else {
            viewStub.setLayoutResource(R.layout.legworkb_c2b_2_indicator);
            C2BIndicator2View indicatorView = (C2BIndicator2View) viewStub.inflate();
            indicatorView.setState(2);
        }
        Activity activity = getActivity();
        // The toolbar change and title only happen for an upgrade when the host activity
        // implements C2BToolbarContract.
        if (isUpgrade != null && isUpgrade && activity instanceof C2BToolbarContract) {
            ((C2BToolbarContract) activity).setThreeStepIndicatorShown(true);
            activity.setTitle("开通服务");
        }
    }

    private void updateProgressDialog(C2bViewModel viewModel1, Boolean loading) {
        String loadingMessage = viewModel1.loadingMessage.getValue();
        // Null or empty messages fall back to the default processing text; a null loading value
        // dismisses the dialog.
        if (TextUtils.isEmpty(loadingMessage)) {
            loadingMessage = "正在处理...";
        }
        if (loading != null && loading) {
            showProgressDialog(loadingMessage);
        } else {
            dismissProgressDialog();
        }
    }

    private void openAddressChooser(MAFPoi poi) {
        Intent intent = ChooseAddressActivity.newIntent(getActivity(), poi);
        // Request code 1 is the value onActivityResult checks to recognise this result.
        startActivityForResult(intent, 1);
    }

    private void showBizTypeDialog(@SuppressWarnings("unused") Void aVoid) {
        ChooseBizTypeDialogFragment fragment = ChooseBizTypeDialogFragment.newInstance();
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost of the transaction not surviving a restore.
        getFragmentManager()
                .beginTransaction()
                .add(fragment, null)
                .commitAllowingStateLoss();
    }

    private void navigateToLogin(Boolean isNewAccount) {
        // A fresh object serves as the page key, so this event is logged under its own key rather
        // than this fragment's.
        Object pageKey = new Object();
        Statistics.e(AppUtil.a(pageKey), "c_58p1dflu");
        Stats.logEventWithParams(pageKey, "c_58p1dflu", Stats.addChannelParams(null));
        int defaultRole = AppPrefs.getDefaultRole();
        // Default role 2 opens SwitchingActivity with arguments 1 and true. Otherwise login goes
        // through the manager's dispatch when isActivityOptOpen is true, or starts
        // ApiLoginActivity directly. Both login routes pass "Login", null and 2.
        if (defaultRole == 2) {
            startActivity(SwitchingActivity.createIntent(getActivity(), 1, true));
        } else {
            if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                ApiLoginManager.getInstance().dispatchLoginStatus("Login", null, 2);
            } else {
                ApiLoginActivity.start(getActivity(), "Login", null, 2);
            }
        }
        // The hosting activity finishes in every branch, after the next screen has been started.
        getActivity().finish();
    }

    private void setProgressMessage(String message) {
        // With no dialog showing, the message is picked up later when updateProgressDialog reads
        // loadingMessage.
        if (mPaotuiProgressDialog != null) {
            mPaotuiProgressDialog.setMessage(message);
        }
    }

}
