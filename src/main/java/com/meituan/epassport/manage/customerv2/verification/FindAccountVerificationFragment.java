/*
 * Lists the ways a user can prove who they are to recover an account, then opens the chosen check
 * as a child fragment. onCreate builds the presenter, and onViewCreated finds the views and asks
 * it to load categories for the account id held by FindAccountViewModelManager. The presenter
 * answers through showCategories or showError, and renderCategory turns the result into adapter
 * rows according to the stored check type. Tapping a row stores its mode in the same manager and
 * then opens the matching screen. The host activity must implement OnCustomerFindStepCallBack, and
 * back presses close child screens before the host handles them.
 */
package com.meituan.epassport.manage.customerv2.verification;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.IBackPressed;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.customerv2.model.VerificationAdapterInfo;
import com.meituan.epassport.manage.customerv2.verification.adapter.VerificationAdapter;
import com.meituan.epassport.manage.customerv2.verification.face.FindAccountVerficationFaceManage;
import com.meituan.epassport.manage.customerv2.verification.face.FindAccountVerificationFaceFragment;
import com.meituan.epassport.manage.customerv2.verification.face.IFindAccountVerficationFaceManageView;
import com.meituan.epassport.manage.customerv2.verification.phone.FindAccountVerificationPhoneFragment;
import com.meituan.epassport.manage.customerv2.verification.proxy.FindAccountVerificationProxyFragment;
import com.meituan.epassport.manage.customerv2.verification.telicense.FindAccountVerificationTelicenseFragment;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;

import java.util.ArrayList;

/**
 * Acts as the view for three roles: the category presenter, the host's back-press handling, and
 * the face-verification manager that is used for the personal face mode.
 */
public class FindAccountVerificationFragment extends BaseFragment implements IBackPressed, IFindAccountVerificationView, IFindAccountVerficationFaceManageView {
    /**
     * Created in onCreate and released in onDestroy, so it exists before bindViewModel runs in
     * onViewCreated.
     */
    public IFindAccountVerificationPresenter presenter;
    /**
     * Assigned in onAttach, so it is set before any click or presenter callback can reach it.
     */
    public OnCustomerFindStepCallBack callback;
    public RecyclerView verificationList;
    public TextView subheadView;
    public TextView preButton;
    /**
     * Replaced by a new instance each time renderCategory runs with non-null data.
     */
    public VerificationAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FindAccountVerificationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_find_account_verification_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindClickListeners();
        // Views are looked up first because a presenter result ends in renderCategory, which
        // writes into verificationList.
        bindViewModel();
    }

    private void bindViewModel() {
        presenter.loadFindCategory(FindAccountViewModelManager.getAccountId(getActivity()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the attaching context does not implement
        // OnCustomerFindStepCallBack.
        callback = (OnCustomerFindStepCallBack) context;
    }


    private void bindClickListeners() {
        preButton.setOnClickListener(this::notifyBack);

    }

    /**
     * Moves the host flow forward with onNextStep, not back, and does nothing if no callback is
     * attached.
     */
    private void notifyBack(View view) {
        if (null != callback){
            callback.onNextStep();
        }
    }

    private void initViews(View view) {
        verificationList = view.findViewById(R.id.verification_account_way);
        subheadView = view.findViewById(R.id.verification_account_subhead);
        preButton = view.findViewById(R.id.pre_btn);
        // Check type 1 picks the shop-owner message; any other value, including 2, picks the
        // business-licence message.
        if (FindAccountViewModelManager.getCheckType(getHostActivity()) == 1) {
            subheadView.setText("若您店铺的负责人已更换，请联系销售或客服处理");
        } else {
            subheadView.setText("若您公司的营业执照已更换，请联系销售或客服处理");
        }
    }


    @Override
    public void showCategories(CategoryInfo info) {
        renderCategory(info);
    }

    @Override
    public void showError(Throwable throwable) {
        // Only a ServerException shows its message as a toast; any other throwable is ignored
        // here.
        if (throwable instanceof ServerException) {
            ToastUtil.showToast(getContext(), ((ServerException) throwable).getErrorMsg());
        }
    }

    private void renderCategory(CategoryInfo info) {
        if (info == null) {
            return;
        }
        // The legal person name and hide flag go into the activity-keyed manager before rows are
        // built, alongside the check type this fragment reads back.
        FindAccountViewModelManager.setLegalPersonName(getHostActivity(), info.getLegalPersonName());
        FindAccountViewModelManager.setHideLegalPersonInfo(getHostActivity(), info.isHideLegalPersonInfo());
        if (info != null) {
            ArrayList<VerificationAdapterInfo> items = new ArrayList<>();
            int checkType = FindAccountViewModelManager.getCheckType(getHostActivity());
            // Type 2 builds company rows and type 1 builds personal rows; any other value leaves
            // the list empty, so an empty adapter is shown.
            if (checkType == 2) {
                items.addAll(buildCompanyItems(info));
            } else if (checkType == 1) {
                items.addAll(buildPersonItems(info));
            }
            adapter = new VerificationAdapter(items);
            adapter.setOnItemClickListener(new VerificationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(VerificationAdapterInfo adapterInfo) {
                    // The row's mode string is what openVerification switches on.
                    openVerification(adapterInfo.getFindCategoryMode());
                }
            });
            verificationList.setLayoutManager(new LinearLayoutManager(getContext()));
            verificationList.setAdapter(adapter);
        }

    }

    /**
     * Builds header rows (type 2 items under type 1 headers). For example, company modes
     * [COMPANY_LEGAL_PERSON_FACE, COMPANY_AGENT_MOBILE] give the legal-representative header, the
     * face row, the agent header and the agent row. Without an agent mode only the company group
     * is returned. With only an agent mode the result is the agent header and its row. If every
     * mode is skipped, the result is empty.
     */
    private ArrayList<VerificationAdapterInfo> buildCompanyItems(CategoryInfo info) {
        ArrayList<VerificationAdapterInfo> result = new ArrayList<>();
        ArrayList<VerificationAdapterInfo> companyResult = new ArrayList<>();
        ArrayList<VerificationAdapterInfo> proxyResult = new ArrayList<>();
        if (info.getCompany() != null && info.getCompany().length > 0) {
            for (String mode : info.getCompany()) {
                //电子营业执照验证
                if ("COMPANY_LEGAL_PERSON_TELICENSE".equals(mode) && !ThirdPartyHelper.isAvailable()){
                    continue;
                }
                VerificationAdapterInfo adapterInfo = new VerificationAdapterInfo();
                Pair<String, String> pair = buildModeLabels(mode, info.getLegalPersonName());
                adapterInfo.setFindCategoryModeName(pair.first);
                adapterInfo.setFindCategoryMode(mode);
                adapterInfo.setFindCategoryName(info.getLegalPersonName());
                adapterInfo.setFindCategoryHint(pair.second);
                // Type 2 marks a selectable option row; the header rows below use type 1 and never
                // get a mode.
                adapterInfo.setItemType(2);
                if ("COMPANY_AGENT_MOBILE".equals(mode)) {
                    proxyResult.add(adapterInfo);
                } else {
                    companyResult.add(adapterInfo);
                }
            }
        }
        if (companyResult.size() > 0) {
            VerificationAdapterInfo titleInfo = new VerificationAdapterInfo();
            titleInfo.setItemType(1);
            titleInfo.setFindCategoryModeName("我是法定代表人");
            companyResult.add(0, titleInfo);
        }
        if (proxyResult.size() > 0) {
            VerificationAdapterInfo titleInfo = new VerificationAdapterInfo();
            titleInfo.setItemType(1);
            titleInfo.setFindCategoryModeName("我是代理人");
            proxyResult.add(0, titleInfo);
        }
        // the agent group is shown only when it holds items besides its header
        if (proxyResult.size() > 1) {
            result.addAll(companyResult);
            result.addAll(proxyResult);
        } else {
            // With no agent options, the company list, possibly empty, is returned as is and its
            // header stays only if it has options.
            result = companyResult;
        }
        return result;
    }

    /**
     * Personal rows come in server order, with no headers and no availability filter.
     */
    private ArrayList<VerificationAdapterInfo> buildPersonItems(CategoryInfo info) {
        ArrayList<VerificationAdapterInfo> result = new ArrayList<>();
        if (info.getPerson() != null && info.getPerson().length > 0) {
            for (String mode : info.getPerson()) {
                Pair<String, String> pair = buildModeLabels(mode, info.getLegalPersonName());
                VerificationAdapterInfo adapterInfo = new VerificationAdapterInfo();
                adapterInfo.setFindCategoryModeName(pair.first);
                adapterInfo.setFindCategoryMode(mode);
                adapterInfo.setFindCategoryName(info.getLegalPersonName());
                adapterInfo.setFindCategoryHint(pair.second);
                adapterInfo.setItemType(2);
                result.add(adapterInfo);
            }
        }
        return result;
    }

    /**
     * Returns the option title as first and the hint as second. The face and mobile hints insert
     * personName into their string resource with String.format, while the licence and agent hints
     * are plain resources. Any other mode returns null.
     */
    private Pair<String, String> buildModeLabels(String mode, String personName) {
        switch (mode) {
            case "COMPANY_LEGAL_PERSON_FACE":
                return new Pair<>("人脸识别验证", String.format(getActivity().getResources().getString(R.string.find_account_company_face), personName));
            case "COMPANY_LEGAL_PERSON_MOBILE":
                return new Pair<>("手机号码验证", String.format(getActivity().getResources().getString(R.string.find_account_company_phone), personName));
            case "COMPANY_LEGAL_PERSON_TELICENSE":
                return new Pair<>("电子营业执照验证", getActivity().getResources().getString(R.string.find_account_company_teltcense));
            case "COMPANY_AGENT_MOBILE":
                return new Pair<>("公司资质 + 授权书验证", getActivity().getResources().getString(R.string.find_account_company_agent));
            case "PERSONAL_LEGAL_PERSON_FACE":
                return new Pair<>("人脸识别验证", String.format(getActivity().getResources().getString(R.string.find_account_person_face), personName));
            case "PERSONAL_LEGAL_PERSON_MOBILE":
                return new Pair<>("身份信息验证", String.format(getActivity().getResources().getString(R.string.find_account_person_phone), personName));
        }
        return null;
    }

    private void openVerification(String mode) {
        // An empty or null mode, as on a header row that has no mode, skips verification and
        // advances the host flow.
        if (TextUtils.isEmpty(mode)) {
            if (null != callback) {
                callback.onNextStep();
            }
            return;
        }
        // Any non-empty mode is stored before the switch, even one that matches no case and opens
        // nothing.
        saveVerificationMode(mode);
        switch (mode) {
            case "COMPANY_LEGAL_PERSON_FACE":
                //企业法人人脸验证
                replaceChildFragment(new FindAccountVerificationFaceFragment(), "COMPANY_LEGAL_PERSON_FACE");
                break;
            case "COMPANY_LEGAL_PERSON_MOBILE":
                //企业法人手机号验证
                replaceChildFragment(new FindAccountVerificationPhoneFragment(), "COMPANY_LEGAL_PERSON_MOBILE");
                break;
            case "COMPANY_LEGAL_PERSON_TELICENSE":
                //企业法人电子营业执照验证
                replaceChildFragment(new FindAccountVerificationTelicenseFragment(), "COMPANY_LEGAL_PERSON_TELICENSE");
                break;
            case "COMPANY_AGENT_MOBILE":
                //企业代理人手机号验证
                replaceChildFragment(new FindAccountVerificationProxyFragment(), "COMPANY_AGENT_MOBILE");
                break;
            case "PERSONAL_LEGAL_PERSON_MOBILE":
                //个人法人手机号验证
                replaceChildFragment(new FindAccountVerificationPhoneFragment(), "PERSONAL_LEGAL_PERSON_MOBILE");
                break;
            case "PERSONAL_LEGAL_PERSON_FACE":
                //个人法人人脸验证
                FindAccountVerficationFaceManage manage = new FindAccountVerficationFaceManage(this);
                manage.loadVerifyInfo();
                break;
        }

    }

    private void saveVerificationMode(String mode) {
        FindAccountViewModelManager.setFindCategory(getActivity(), mode);
    }


    /**
     * Shows a verification screen inside R.id.constraint. A child already under the same tag is
     * removed first, and the new one is added on the child back stack under that tag so a back
     * press can pop it. executePendingTransactions flushes queued child transactions before the
     * remove and add are started. commitAllowingStateLoss lets these commits run after state is
     * saved, but such a change can be lost if the fragment is restored.
     */
    private void replaceChildFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment current = fragmentManager.findFragmentByTag(tag);
        fragmentManager.executePendingTransactions();
        if (null != current) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(current).commitAllowingStateLoss();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.constraint, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        super.showProgress(true);
    }

    @Override
    public void hideLoading() {
        super.showProgress(false);
    }

    @Override
    public boolean onBackPressed() {
        // Pops one child verification screen and consumes the press; with an empty child back
        // stack it returns false so the host handles back.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void popStep() {
        if (null != callback) {
            callback.onPreviousStep();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends a tracking event with fixed identifiers each time the fragment starts, so it
        // repeats on every return to the foreground.
        CustomerPointUtils.trackEventBasic(getHostActivity(), "42252051", "c_merchant_040rjogi");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work after the fragment is destroyed.
        presenter.onDestroy();
    }
}
