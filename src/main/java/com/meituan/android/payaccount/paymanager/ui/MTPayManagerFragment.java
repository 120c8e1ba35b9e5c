/*
 * Renders the pay-account management page from view-model state and sends the user's actions back
 * to that view model. Each lifecycle callback is forwarded to a LifeCycleProvider obtained in
 * onCreate. In onViewCreated, after the click listeners are wired, the view model is obtained
 * against that provider and started from the host activity's intent. Methods marked @Bind receive
 * values from the named LiveData fields of mtPayManagerViewModel: a page response rebuilds every
 * settings cell, and the other bindings show dialogs, toasts, progress, the error view or a title,
 * navigate, or finish the activity. Cell clicks call view-model open methods, and some also open a
 * link that was stored as a view tag when the cell was bound.
 */
package com.meituan.android.payaccount.paymanager.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.paymanager.activity.MeituanPayManagerActivity;
import com.meituan.android.payaccount.paymanager.activity.MeituanPayManagerAgreementDialog;
import com.meituan.android.payaccount.paymanager.bean.AdditionalSetting;
import com.meituan.android.payaccount.paymanager.bean.AuthenticationInfo;
import com.meituan.android.payaccount.paymanager.bean.BioEntry;
import com.meituan.android.payaccount.paymanager.bean.DeductEntry;
import com.meituan.android.payaccount.paymanager.bean.NoPassPayInfo;
import com.meituan.android.payaccount.paymanager.bean.PayHashInfo;
import com.meituan.android.payaccount.paymanager.bean.PayPassResponse;
import com.meituan.android.payaccount.paymanager.bean.SupplementAgreementInfo;
import com.meituan.android.payaccount.paymanager.bean.TouchPayInfo;
import com.meituan.android.payaccount.paymanager.bean.Transaction;
import com.meituan.android.payaccount.paymanager.model.IntentForResultBean;
import com.meituan.android.payaccount.paymanager.model.PayDialogBean;
import com.meituan.android.payaccount.paymanager.model.ProgressDialogBean;
import com.meituan.android.payaccount.paymanager.model.ToastBean;
import com.meituan.android.payaccount.paymanager.viewmodel.MTPayManagerViewModel;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DialogUtil;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bralanor.android.library.mvvm.lifecycle.LifeCycleProvider;
import com.bralanor.android.library.mvvm.lifecycle.LifeCycleProviders;
import com.bralanor.android.library.mvvm.lifecycle.ViewModelProviders;
import com.bralanor.android.library.mvvm.utils.Bind;

import java.util.List;

/**
 * A fragment that handles clicks on the fixed cells itself and acts as the retry listener for the
 * network error view shown by dealNetErrorPage.
 */
public class MTPayManagerFragment extends PayBaseFragment implements View.OnClickListener, NetErrorView.NetworkErrorRefreshListener {
    /**
     * PatchProxy consults this at the top of each method declared here; when it reports a redirect
     * for a method, the call is dispatched through PatchProxy and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in onViewCreated, so onResume, the bindings and the click handlers all rely on that
     * callback having run before they touch it.
     */
    public MTPayManagerViewModel mtPayManagerViewModel;
    /**
     * Created in onCreate before any other lifecycle callback forwards to it, and later passed to
     * ViewModelProviders so the view model shares its lifecycle.
     */
    public LifeCycleProvider mLifeCycleProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Redirect guard: when PatchProxy supports this call, it dispatches the call and returns
        // before the provider is created.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2a44c51f88cd3f81a1741fa5c2657b5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2a44c51f88cd3f81a1741fa5c2657b5e");
            return;
        }
        super.onCreate(savedInstanceState);
        // Receives the same bundle that saveState writes into during onSaveInstanceState, so the
        // provider is rebuilt from that saved state when there is one.
        mLifeCycleProvider = LifeCycleProviders.obtainProvider(savedInstanceState, this);
        mLifeCycleProvider.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout holds every fixed cell that later code finds by id; attachToRoot is
        // false because the container attaches the returned view.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "db3a7257617e7728bff710c682990de4", 4611686018427387904L) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "db3a7257617e7728bff710c682990de4") : inflater.inflate(R.layout.payaccount_password_index, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cc8b3459c1cece14615b0870f10d23e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cc8b3459c1cece14615b0870f10d23e9");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Listeners are wired before the view model exists; they only call into it when a click
        // arrives, which happens after this method finishes.
        bindClickListeners();
        mtPayManagerViewModel = ViewModelProviders.obtain(MTPayManagerViewModel.class, mLifeCycleProvider, getActivity().getApplication());
        // initPage reads the host activity's launching intent, so the page is driven by how the
        // activity was started rather than by fragment arguments.
        mtPayManagerViewModel.initPage(getActivity().getIntent());
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58785bbf0e821ad82504c4035c393a5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58785bbf0e821ad82504c4035c393a5e");
            return;
        }
        super.onStart();
        mLifeCycleProvider.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "914f7de7b1741e690c7191d65cd89b75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "914f7de7b1741e690c7191d65cd89b75");
            return;
        }
        super.onResume();
        mLifeCycleProvider.onResume();
        // Fingerprint pay info is re-requested on every resume, including a return from any page
        // opened through jumpForResult.
        mtPayManagerViewModel.requestFingerprintPayInfo();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1e8fb6aeba5ebf7f60d75618ec71b14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1e8fb6aeba5ebf7f60d75618ec71b14");
            return;
        }
        super.onPause();
        mLifeCycleProvider.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96056da8841c183677388dcab2949a4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96056da8841c183677388dcab2949a4f");
            return;
        }
        super.onStop();
        mLifeCycleProvider.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e730b2666824c9f50a57eb0b88ab022", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e730b2666824c9f50a57eb0b88ab022");
            return;
        }
        super.onDestroy();
        mLifeCycleProvider.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "0b9bd2d2b7c4225b77954e84d3151e4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "0b9bd2d2b7c4225b77954e84d3151e4a");
            return;
        }
        super.onSaveInstanceState(outState);
        // saveState writes the provider's state into outState, which onCreate later hands back to
        // obtainProvider.
        mLifeCycleProvider.saveState(outState);
    }

    /**
     * Receives each page response. A null value leaves the existing cells untouched; otherwise the
     * fixed cells are bound first, and then the dynamic additional-settings list is rebuilt.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "payPassResponseLD")
    public void refreshPageView(PayPassResponse payPassResponse) {
        if (PatchProxy.isSupport(new Object[]{payPassResponse}, this, changeQuickRedirect, false, "b37bca3085bbca4717b6b682c23e8332", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payPassResponse}, this, changeQuickRedirect, false, "b37bca3085bbca4717b6b682c23e8332");
            return;
        }
        if (payPassResponse == null) {
            return;
        }
        bindResponse(payPassResponse);
        showAdditionalSettings(payPassResponse.getAdditionalSettings());
    }

    /**
     * Binds each fixed cell from its part of the response, and each cell method shows or hides its
     * own cell. reportSettingsView runs once, after all cells have their final visibility.
     */
    private void bindResponse(PayPassResponse payPassResponse) {
        if (PatchProxy.isSupport(new Object[]{payPassResponse}, this, changeQuickRedirect, false, "41bea7c6368940c6491c19cc585cde95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payPassResponse}, this, changeQuickRedirect, false, "41bea7c6368940c6491c19cc585cde95");
            return;
        }
        if (payPassResponse == null) {
            return;
        }
        showAuthenticationCell(payPassResponse.getAuthentication());
        showTransactionCell(payPassResponse.getTransaction());
        showPayWithoutPasswordCell(payPassResponse.getNoPassPay());
        showAutoDeductCell(payPassResponse.getDeductEntry());
        // Takes nothing from the response; visibility and on/off state come from the view model's
        // fingerprint LiveData instead.
        showFingerprintCell();
        showBiometricCell(payPassResponse.getBioEntry());
        showPasswordSettingCell(payPassResponse.getPayhashInfo());
        mtPayManagerViewModel.reportSettingsView();
    }

    /**
     * Hides the cell when authentication info is absent. Otherwise it sets description and red
     * dot, and stores a non-empty link as a tag keyed by the cell's own id. An empty link leaves
     * whatever tag the cell already had.
     */
    private void showAuthenticationCell(AuthenticationInfo authenticationInfo) {
        if (PatchProxy.isSupport(new Object[]{authenticationInfo}, this, changeQuickRedirect, false, "30b830af5eaa497464b26451aacaeec3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{authenticationInfo}, this, changeQuickRedirect, false, "30b830af5eaa497464b26451aacaeec3");
            return;
        }
        CellView identityAuthentication = (CellView) getView().findViewById(R.id.identity_authentication);
        if (authenticationInfo != null) {
            identityAuthentication.setVisibility(View.VISIBLE);
            identityAuthentication.setDescription(authenticationInfo.getDesc());
            identityAuthentication.setShowRedAlert(authenticationInfo.isRedSpot());
            if (!TextUtils.isEmpty(authenticationInfo.getLink())) {
                // Keyed by R.id.identity_authentication so that onClick can read it back with the
                // same key and open it.
                identityAuthentication.setTag(R.id.identity_authentication, authenticationInfo.getLink());
            }
        } else {
            identityAuthentication.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as the authentication cell: null hides it, and a non-empty link is stored under
     * the R.id.transaction_records tag key that onClick reads.
     */
    private void showTransactionCell(Transaction transaction) {
        if (PatchProxy.isSupport(new Object[]{transaction}, this, changeQuickRedirect, false, "286aa9cbf51ddcbb6569e010e72749b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{transaction}, this, changeQuickRedirect, false, "286aa9cbf51ddcbb6569e010e72749b3");
            return;
        }
        CellView transactionRecords = (CellView) getView().findViewById(R.id.transaction_records);
        if (transaction != null) {
            transactionRecords.setVisibility(View.VISIBLE);
            transactionRecords.setDescription(transaction.getDesc());
            transactionRecords.setShowRedAlert(transaction.isRedSpot());
            if (!TextUtils.isEmpty(transaction.getLink())) {
                transactionRecords.setTag(R.id.transaction_records, transaction.getLink());
            }
        } else {
            transactionRecords.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the info exists and ifShow() is true. Tip and content replace the cell's
     * text only when non-empty, and there is no tag, so a click goes only to openNoPassPay.
     */
    private void showPayWithoutPasswordCell(NoPassPayInfo noPassPayInfo) {
        if (PatchProxy.isSupport(new Object[]{noPassPayInfo}, this, changeQuickRedirect, false, "133dd4972935a7537305a93a7dd8de2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{noPassPayInfo}, this, changeQuickRedirect, false, "133dd4972935a7537305a93a7dd8de2a");
            return;
        }
        CellView payWithoutPassword = (CellView) getView().findViewById(R.id.pay_without_password);
        // Both conditions are needed: non-null info with ifShow() false still hides the cell.
        if (noPassPayInfo != null && noPassPayInfo.ifShow()) {
            payWithoutPassword.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(noPassPayInfo.getTip())) {
                payWithoutPassword.setDescription(noPassPayInfo.getTip());
            }
            if (!TextUtils.isEmpty(noPassPayInfo.getContent())) {
                payWithoutPassword.setAssistantTitle(noPassPayInfo.getContent());
            }
        } else {
            payWithoutPassword.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the cell when the deduct entry is absent. Otherwise it applies description, red dot
     * and arrow; a non-empty assistant title also raises the height to 70 dp, and a non-empty link
     * is tagged for onClick.
     */
    private void showAutoDeductCell(DeductEntry deductEntry) {
        if (PatchProxy.isSupport(new Object[]{deductEntry}, this, changeQuickRedirect, false, "8bd35f333a3eb0d6628af98c7d3cea60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{deductEntry}, this, changeQuickRedirect, false, "8bd35f333a3eb0d6628af98c7d3cea60");
            return;
        }
        CellView autoDeduct = (CellView) getView().findViewById(R.id.auto_deduct);
        if (deductEntry != null) {
            autoDeduct.setVisibility(View.VISIBLE);
            autoDeduct.setDescription(deductEntry.getDescription());
            autoDeduct.setShowRedAlert(deductEntry.isShowRedAlert());
            autoDeduct.setShowRightArrow(deductEntry.isShowRightArrow());
            if (!TextUtils.isEmpty(deductEntry.getAssistantTitle())) {
                autoDeduct.setAssistantTitle(deductEntry.getAssistantTitle());
                // Reuses the cell's current layout params and changes only the height; dip2px
                // scales 70 dp by display density, giving for example 140 px at density 2.0.
                ViewGroup.LayoutParams params = autoDeduct.getLayoutParams();
                params.height = TransferUtils.dip2px(getActivity(), 70.0f);
                autoDeduct.setLayoutParams(params);
            }
            if (!TextUtils.isEmpty(deductEntry.getLink())) {
                autoDeduct.setTag(R.id.auto_deduct, deductEntry.getLink());
            }
        } else {
            autoDeduct.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility comes from isFingerprintCellVisibleLD. When the cell is visible, its checkbox and
     * texts are drawn from the current isFingerprintOnLD value through the same method that the
     * LiveData binding calls.
     */
    private void showFingerprintCell() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "370c8d57909945df0994ef04f2096e92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "370c8d57909945df0994ef04f2096e92");
            return;
        }
        if (mtPayManagerViewModel.isFingerprintCellVisibleLD.getValue()) {
            getView().findViewById(R.id.manager_fingerprint_cell).setVisibility(View.VISIBLE);
            showFingerprintCellText(mtPayManagerViewModel.isFingerprintOnLD.getValue());
        } else {
            getView().findViewById(R.id.manager_fingerprint_cell).setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors the deduct cell but stores no link. A click on it only calls openBiometricSettings,
     * and the null case hides the cell by looking it up again.
     */
    private void showBiometricCell(BioEntry bioEntry) {
        if (PatchProxy.isSupport(new Object[]{bioEntry}, this, changeQuickRedirect, false, "3496f36b5c731245b55f6d0e3e073d12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bioEntry}, this, changeQuickRedirect, false, "3496f36b5c731245b55f6d0e3e073d12");
            return;
        }
        CellView biometric = (CellView) getView().findViewById(R.id.biometric);
        if (bioEntry != null) {
            biometric.setVisibility(View.VISIBLE);
            biometric.setDescription(bioEntry.getDescription());
            biometric.setShowRedAlert(bioEntry.isShowRedAlert());
            biometric.setShowRightArrow(bioEntry.isShowRightArrow());
            if (!TextUtils.isEmpty(bioEntry.getAssistantTitle())) {
                biometric.setAssistantTitle(bioEntry.getAssistantTitle());
                ViewGroup.LayoutParams params = biometric.getLayoutParams();
                params.height = TransferUtils.dip2px(getActivity(), 70.0f);
                biometric.setLayoutParams(params);
            }
        } else {
            getView().findViewById(R.id.biometric).setVisibility(View.GONE);
        }
    }

    /**
     * The two password cells are mutually exclusive: hash info present shows set_passoword and
     * hides password_setting, and absent info does the reverse. onClick routes each one to a
     * different view-model call.
     */
    private void showPasswordSettingCell(PayHashInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "a7d29b9a5bf3c0683b18b7b6f384b19b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "a7d29b9a5bf3c0683b18b7b6f384b19b");
            return;
        }
        CellView setPassoword = (CellView) getView().findViewById(R.id.set_passoword);
        CellView passwordSetting = (CellView) getView().findViewById(R.id.password_setting);
        if (info != null) {
            setPassoword.setVisibility(View.VISIBLE);
            passwordSetting.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(info.getTitle())) {
                setPassoword.setTitle(info.getTitle());
            }
            // Cleared before the check so a mobile number from an earlier response does not remain
            // when the new one is empty. This is the untagged slot, unlike the id-keyed link tags
            // on other cells.
            setPassoword.setTag(null);
            if (!TextUtils.isEmpty(info.getMobile())) {
                setPassoword.setTag(info.getMobile());
            }

        } else {
            setPassoword.setVisibility(View.GONE);
            passwordSetting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the dynamic rows from scratch on each response. removeAllViews runs first so
     * repeated responses do not stack duplicate rows, and a list that CollectionUtils reports as
     * empty leaves the container hidden with no children.
     */
    private void showAdditionalSettings(List<AdditionalSetting> additionalSettings) {
        if (PatchProxy.isSupport(new Object[]{additionalSettings}, this, changeQuickRedirect, false, "a2407e5ed406e872cf146b423a420221", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{additionalSettings}, this, changeQuickRedirect, false, "a2407e5ed406e872cf146b423a420221");
            return;
        }
        LinearLayout additionalSettingsLinearLayout = (LinearLayout) getView().findViewById(R.id.additional_settings);
        additionalSettingsLinearLayout.removeAllViews();
        if (CollectionUtils.isEmpty(additionalSettings)) {
            additionalSettingsLinearLayout.setVisibility(View.GONE);
            return;
        }
        // One CellView per setting, in list order; for example, three settings produce three rows
        // in this container.
        for (int i = 0; i < additionalSettings.size(); i++) {
            AdditionalSetting temp = additionalSettings.get(i);
            // Rows fill the width and wrap their height unless they carry an assistant title,
            // which needs the fixed taller height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            CellView cellView = new CellView(getActivity());
            cellView.setTitle(temp.getTitle());
            String assistantTitle = temp.getAssistantTitle();
            if (!TextUtils.isEmpty(assistantTitle)) {
                cellView.setAssistantTitle(assistantTitle);
                //根据高度重置部分样式
                layoutParams.height = TransferUtils.dip2px(getActivity(), 70.0f);
            }
            cellView.setDescription(temp.getDescription());
            cellView.setShowRedAlert(temp.isShowRedAlert());
            cellView.setShowRightArrow(temp.isShowRightArrow());
            // Dividers go only between rows: with three settings, rows at index 1 and 2 get a top
            // divider and the first row does not.
            if (i > 0) {
                cellView.setUseTopDivider(true);
            }
            // The lambda captures this iteration's setting, so each row reports and opens its own
            // entry.
            cellView.setOnClickListener(v -> onAdditionalSettingClicked(temp, v));
            additionalSettingsLinearLayout.addView(cellView, layoutParams);
        }
        // The container is made visible only after every row is added, which also undoes the GONE
        // from an earlier empty response.
        additionalSettingsLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The link opens only when non-empty, but the click is tracked in either case.
     */
    private void onAdditionalSettingClicked(AdditionalSetting additionalSetting, View v) {
        if (PatchProxy.isSupport(new Object[]{additionalSetting, v}, this, changeQuickRedirect, false, "eb84871c1b77cb644a98684f0102b6cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{additionalSetting, v}, this, changeQuickRedirect, false, "eb84871c1b77cb644a98684f0102b6cb");
            return;
        }
        if (!TextUtils.isEmpty(additionalSetting.getLink())) {
            UriUtils.openUri(getActivity(), additionalSetting.getLink());
        }
        mtPayManagerViewModel.trackAdditionalSettingClick(additionalSetting);
    }

    /**
     * On true, builds the agreement dialog from the agreement in the current page response and
     * shows it, then calls hideAgreement. A false value does nothing. Dismissal goes through
     * onAgreementDialogDismissed, which lets the view model reset its dialog state.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "shouldShowMTPayManagerAgreementDialogLD")
    private void dealMTPayManagerAgreementDialog(boolean isNeedShowAgreementDialog) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNeedShowAgreementDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0f2a4e0f9f5b2bf6cc87d1bcdd2ca969", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNeedShowAgreementDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0f2a4e0f9f5b2bf6cc87d1bcdd2ca969");
            return;
        }
        if (isNeedShowAgreementDialog) {
            // Reads the response already held by payPassResponseLD rather than receiving the
            // agreement with the flag.
            SupplementAgreementInfo supplementAgreementInfo = mtPayManagerViewModel.payPassResponseLD.getValue().getAgreement();
            MeituanPayManagerAgreementDialog meituanPayManagerAgreementDialog = MeituanPayManagerAgreementDialog.newInstance(getActivity(), supplementAgreementInfo, mtPayManagerViewModel);
            // The dismiss listener captures the dialog instance so that onAgreementDialogDismissed
            // can pass it to DialogUtil.
            meituanPayManagerAgreementDialog.setOnDismissListener(dialog -> onAgreementDialogDismissed(meituanPayManagerAgreementDialog, dialog));
            meituanPayManagerAgreementDialog.show();
            mtPayManagerViewModel.hideAgreement();
        }
    }

    /**
     * Runs when the agreement dialog is dismissed: dismisses it through DialogUtil, then
     * resetDialogState clears the view model's dialog state.
     */
    private void onAgreementDialogDismissed(MeituanPayManagerAgreementDialog meituanPayManagerAgreementDialog, DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{meituanPayManagerAgreementDialog, dialog}, this, changeQuickRedirect, false, "a63fbc81df63528efb98c06f5ebfeac9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{meituanPayManagerAgreementDialog, dialog}, this, changeQuickRedirect, false, "a63fbc81df63528efb98c06f5ebfeac9");
            return;
        }
        DialogUtil.dismiss(meituanPayManagerAgreementDialog);
        mtPayManagerViewModel.resetDialogState();
    }

    /**
     * Routes clicks for the fixed cells to onClick. The fingerprint cell instead gets a checkbox
     * listener, so onClick never sees its id, and the additional-settings rows get their own
     * listeners in showAdditionalSettings.
     */
    private void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c86bfe012179cef13efc0ad89b4a5d1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c86bfe012179cef13efc0ad89b4a5d1c");
            return;
        }
        View mainView = getView();
        mainView.findViewById(R.id.transaction_records).setOnClickListener(this);
        mainView.findViewById(R.id.identity_authentication).setOnClickListener(this);
        mainView.findViewById(R.id.pay_without_password).setOnClickListener(this);
        ((CellView) mainView.findViewById(R.id.manager_fingerprint_cell)).setCheckBoxClickListener(v -> onFingerprintCellChecked(v));
        mainView.findViewById(R.id.auto_deduct).setOnClickListener(this);
        mainView.findViewById(R.id.biometric).setOnClickListener(this);
        mainView.findViewById(R.id.password_setting).setOnClickListener(this);
        mainView.findViewById(R.id.set_passoword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "38e97726cb547f8553cf2571ff548208", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "38e97726cb547f8553cf2571ff548208");
            return;
        }
        if (v.getId() == R.id.password_setting) {
            mtPayManagerViewModel.openPayPasswordSettings();
        } else if (v.getId() == R.id.set_passoword) {
            mtPayManagerViewModel.openSetPayPassword();
        } else if (v.getId() == R.id.pay_without_password) {
            mtPayManagerViewModel.openNoPassPay();
        } else if (v.getId() == R.id.auto_deduct) {
            mtPayManagerViewModel.openAutoDeduct();
            UriUtils.openUri(getActivity(), (String) v.getTag(R.id.auto_deduct));
        } else if (v.getId() == R.id.biometric) {
            mtPayManagerViewModel.openBiometricSettings();
        } else if (v.getId() == R.id.identity_authentication) {
            mtPayManagerViewModel.openIdentityAuth();
            UriUtils.openUri(getActivity(), (String) v.getTag(R.id.identity_authentication));
        } else if (v.getId() == R.id.transaction_records) {
            mtPayManagerViewModel.openTransactionRecords();
            UriUtils.openUri(getActivity(), (String) v.getTag(R.id.transaction_records));
        }
    }

    /**
     * Called by the isFingerprintOnLD binding and directly by showFingerprintCell and
     * onFingerprintCellChecked. When on, the checkbox is set, the texts are cleared and the height
     * is 70 dp. When off and touch-pay info exists, it adds content and agreement and uses 90 dp;
     * when that info is null, the texts and height are left unchanged.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "isFingerprintOnLD")
    private void showFingerprintCellText(boolean isOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "08e98e2bac3220999b102fabf66e6783", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "08e98e2bac3220999b102fabf66e6783");
            return;
        }
        CellView fingerCellView = (CellView) getView().findViewById(R.id.manager_fingerprint_cell);
        fingerCellView.setCheckBoxStatus(isOn);
        if (isOn) {
            // Clearing both texts when on removes any content or agreement left from an earlier
            // off state.
            fingerCellView.setAssistantTitle(null);
            fingerCellView.setAgreement(null);
            ViewGroup.LayoutParams layoutParams = fingerCellView.getLayoutParams();
            layoutParams.height = TransferUtils.dip2px(getActivity(), 70.0f);
            fingerCellView.setLayoutParams(layoutParams);
        } else {
            TouchPayInfo touchPayInfo = mtPayManagerViewModel.getTouchPayInfo();
            if (touchPayInfo != null) {
                String assistantTitle = touchPayInfo.getContent();
                if (!TextUtils.isEmpty(assistantTitle)) {
                    fingerCellView.setAssistantTitle(assistantTitle);
                }
                // An agreement link is built only when both name and URL are non-empty. Its prefix
                // text comes from a string resource, not from the server.
                if (!TextUtils.isEmpty(touchPayInfo.getAgreementName()) && !TextUtils.isEmpty(touchPayInfo.getAgreementUrl())) {
                    AgreementBean agreementBean = new AgreementBean();
                    agreementBean.setAgreementPrefix(getResources().getString(R.string.payaccount_fingerprintPay_agreementPrefix));
                    agreementBean.setName(touchPayInfo.getAgreementName());
                    agreementBean.setUrl(touchPayInfo.getAgreementUrl());
                    ((CellView) getView().findViewById(R.id.manager_fingerprint_cell)).setAgreement(agreementBean);
                }
                // The 90 dp height applies whenever touch-pay info exists in the off state, even
                // if neither the assistant title nor the agreement was set.
                ViewGroup.LayoutParams layoutParams = fingerCellView.getLayoutParams();
                layoutParams.height = TransferUtils.dip2px(getActivity(), 90.0f);
                fingerCellView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Redraws the cell from the fingerprint value held before the click is handled, then hands the
     * click to onFingerprintPayClick. Any later change to isFingerprintOnLD reaches the cell
     * through the binding.
     */
    private void onFingerprintCellChecked(View checkBox) {
        if (PatchProxy.isSupport(new Object[]{checkBox}, this, changeQuickRedirect, false, "203ef624933cf3c75e11f1b252dfd1fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{checkBox}, this, changeQuickRedirect, false, "203ef624933cf3c75e11f1b252dfd1fe");
            return;
        }
        showFingerprintCellText(mtPayManagerViewModel.isFingerprintOnLD.getValue());
        mtPayManagerViewModel.onFingerprintPayClick();
    }

    @Override
    public void clickToRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4420c6465244b36b2521d2c955b364ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4420c6465244b36b2521d2c955b364ad");
            return;
        }
        mtPayManagerViewModel.requestFingerprintPayInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "7a30a5a9269f9547de26c67a7d97bae3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "7a30a5a9269f9547de26c67a7d97bae3");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        mtPayManagerViewModel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes each request exception to ExceptionUtils together with
     * MeituanPayManagerActivity.class.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "reqExceptionLD")
    public void onGotReqExcepion(Exception reqException) {
        if (PatchProxy.isSupport(new Object[]{reqException}, this, changeQuickRedirect, false, "7b1999edf4cb151b439bed8bf70ad822", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqException}, this, changeQuickRedirect, false, "7b1999edf4cb151b439bed8bf70ad822");
            return;
        }
        ExceptionUtils.handleException(getActivity(), reqException, MeituanPayManagerActivity.class);
    }

    /**
     * Builds and shows a new PayDialog for each value delivered. Texts, icon, cancel behaviour and
     * both button listeners all come from the bean, so the view model decides what the buttons do.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "dialogDataLD")
    public void showPayDialog(PayDialogBean dialogBean) {
        if (PatchProxy.isSupport(new Object[]{dialogBean}, this, changeQuickRedirect, false, "a08c72adb1435cba24199fce0d92b3fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogBean}, this, changeQuickRedirect, false, "a08c72adb1435cba24199fce0d92b3fa");
            return;
        }
        (new PayDialog.Builder(getActivity()))
                .setMessage(dialogBean.getMessage())
                .setCanceledOnTouchOutside(dialogBean.getCancelableOrOutside())
                .setCancelable(dialogBean.isCancelable())
                .setIcon(dialogBean.getIconResId())
                .setIconColor(dialogBean.getIconColor())
                .setNegativeButton(dialogBean.getNegativeText(), dialogBean.getNegativeListener())
                .setPositiveButton(dialogBean.getPositiveText(), dialogBean.getPositiveListener())
                .setTitle(dialogBean.getTitle())
                .setHint(dialogBean.getHint())
                .build()
                .show();
    }

    /**
     * All toast parameters, including the shown flag, are passed through from the bean unchanged.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "toastBeanLD")
    public void showToast(ToastBean toastBean) {
        if (PatchProxy.isSupport(new Object[]{toastBean}, this, changeQuickRedirect, false, "21b6060b83145ed4ac357126a1ef30cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{toastBean}, this, changeQuickRedirect, false, "21b6060b83145ed4ac357126a1ef30cd");
            return;
        }
        ToastUtils.showToast(getActivity(), toastBean.getContent(), toastBean.getMessage(), toastBean.getType(), toastBean.isShown());
    }

    /**
     * Passing this as the listener makes the error view's retry call clickToRefresh.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "isNetErrorViewVisibleLD")
    public void dealNetErrorPage(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "010359e6c557d43eb506d985b35813bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "010359e6c557d43eb506d985b35813bf");
            return;
        }
        if (show) {
            showNetErrorView(this);
        } else {
            hideNetErrorView();
        }
    }

    /**
     * A non-null bean shows the progress indicator with its settings, and null hides it. The cast
     * requires the host activity to be a PayBaseActivity.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "progressDialogBeanLiveData")
    public void showProgressDialog(ProgressDialogBean progressDialogBean) {
        if (PatchProxy.isSupport(new Object[]{progressDialogBean}, this, changeQuickRedirect, false, "9b2ac2c8151c51dd895f5f5626d58118", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{progressDialogBean}, this, changeQuickRedirect, false, "9b2ac2c8151c51dd895f5f5626d58118");
            return;
        }
        if (progressDialogBean != null) {
            ((PayBaseActivity) getActivity()).showMTProgress(progressDialogBean.isCancelable(), progressDialogBean.getProcessType(), progressDialogBean.getMessage());
        } else {
            ((PayBaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Hands the exit to ExceptionUtils.exitSdk with this fragment's class.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "needExitSdkLD")
    public void exitSDK(boolean needExitSDK) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needExitSDK ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b7c7f28cae476bc03eda412ac9742717", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needExitSDK ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b7c7f28cae476bc03eda412ac9742717");
            return;
        }
        ExceptionUtils.exitSdk(getActivity(), MTPayManagerFragment.class);
    }

    /**
     * The cast and the action-bar call require the host activity to be a PayBaseActivity that has
     * a support action bar.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "pageTitleLD")
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "15f04ccdb9605dee32c595ba9e7d742f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "15f04ccdb9605dee32c595ba9e7d742f");
            return;
        }
        ((PayBaseActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    /**
     * Starts the activity with the bean's request code; its result comes back through
     * onActivityResult and is passed to the view model.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "intentForResultLD")
    public void jumpForResult(IntentForResultBean intentForResultBean) {
        if (PatchProxy.isSupport(new Object[]{intentForResultBean}, this, changeQuickRedirect, false, "e2d50a67129270cc3c37deca3c7d8891", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intentForResultBean}, this, changeQuickRedirect, false, "e2d50a67129270cc3c37deca3c7d8891");
            return;
        }
        startActivityForResult(intentForResultBean.getIntent(), intentForResultBean.getRequestCode());
    }

    /**
     * Overload with the same name for a plain Intent: it starts the activity without a request
     * code, so no result comes back here.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "intentLD")
    public void jumpForResult(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "153c22720e68b318bbe796c91694381d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "153c22720e68b318bbe796c91694381d");
            return;
        }
        startActivity(intent);
    }

    /**
     * Finishes the host activity only for true; false leaves the page open.
     */
    @Bind(viewModel = "mtPayManagerViewModel", liveData = "shouldFinishLD")
    public void shouldFinish(boolean shouldfinish) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shouldfinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d4364ea6773d44fdfa5dd462ebd9546f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shouldfinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d4364ea6773d44fdfa5dd462ebd9546f");
            return;
        }
        if (shouldfinish) {
            getActivity().finish();
        }
    }

    /**
     * Supplies PayBaseFragment with this page's fixed identifier string.
     */
    @Override
    public String getPageId() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edfdc83a54968d53b0319a0397640db7", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edfdc83a54968d53b0319a0397640db7") : "c_x8e1p7p";
    }
}
