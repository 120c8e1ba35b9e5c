/*
 * Collects a mobile number and, when the next button is pressed, sends it through the network
 * service of type TYPE_AD_TEST, then opens the next login page based on the result. onViewCreated
 * wires the input view, the params and the service to the button. The button's before-click
 * listener builds the LoginAbStrategy from the typed number, and its after-click listener reports
 * a click. onSuccess casts the service result to SmsRequestCode, and handleSmsResult turns it into
 * a page choice.
 */
package com.meituan.passport.mtui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.LoginAbStrategy;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.view.InputMobileView2;
import com.meituan.passport.view.PassportButton;

public class MobileAbTestFragment extends BaseFragment implements SuccessCallBacks {
    private InputMobileView2 inputMobileView;
    private MobileParams mobileParams;
    /**
     * Null until the first before-click call; while null, handleSmsResult acts as if there is no
     * strategy.
     */
    private LoginAbStrategy loginAbStrategy;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.passport_fragment_mobile_abtest, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsUtils.reportView(this, "b_7415tf2l", "c_eejmjlxf");
        inputMobileView = (InputMobileView2) view.findViewById(R.id.passport_index_inputmobile);
        PassportButton btnLogin = (PassportButton) view.findViewById(R.id.passport_mobile_next);
        btnLogin.bindInput(inputMobileView);
        mobileParams = new MobileParams();
        mobileParams.mobile = Param.of(inputMobileView);
        INetWorkService netWorkService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_AD_TEST);
        netWorkService.setFragment(this);
        // The same mobileParams object is read again in handleSmsResult to store the number and
        // country code.
        netWorkService.setParams(mobileParams);
        netWorkService.setSuccessCallBacks(this);
        inputMobileView.restoreInput();
        btnLogin.setBeforeClickActionListener((v)->beforeNextClick(this,v));
        btnLogin.setClickAction(netWorkService);
        btnLogin.setAfterClickActionListener((v)->afterNextClick(this,v));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested each time the page resumes, not only when it is first created.
        inputMobileView.focusInput();
    }

    /**
     * Opens the next login page according to the A/B strategy and the SMS request result.
     */
    public void handleSmsResult(SmsRequestCode code) {
        // The number and country code are stored as arguments before any page opens, in every
        // branch.
        putArgument("mobile", mobileParams.mobile.getValue().number);
        putArgument("countryCode",mobileParams.mobile.getValue().countryCode);
        // With an account strategy the code is dropped, so MobileLoginFragment opens. With a
        // dynamic strategy and a null code, DynamicAccountLoginFragment opens without arguments.
        // In every other case a non-null code opens DynamicAccountLoginFragment with requestCode
        // and action, and a null code opens MobileLoginFragment.
        if (loginAbStrategy != null && loginAbStrategy.hasStrategy()) {
            if (loginAbStrategy.isAccountStrategy()) {
                code = null;
            } else if (loginAbStrategy.isDynamicStrategy()) {
                if (code == null) {
                    JumpUtils.openFragment(getContext(), "DynamicAccountLoginFragment");
                    return;
                }
            }
        }
        if (code != null) {
            Bundle bundle = new Bundle();
            String requestCode = code.requestCode;
            int action = code.action;
            bundle.putString("requestCode", requestCode);
            bundle.putInt("action", action);
            JumpUtils.openFragmentWithArgs(getContext(), "DynamicAccountLoginFragment", bundle);
        } else {
            JumpUtils.openFragment(getContext(),"MobileLoginFragment");
        }
    }
    @Override
    public void onSuccess(Object object) {

        // A null result reaches handleSmsResult as a missing code.
        handleSmsResult((SmsRequestCode) object);
    }

    private void initAbStrategy(View view) {
        // The strategy depends on the number in the input at click time, so it is rebuilt on every
        // next click.
        loginAbStrategy = new LoginAbStrategy(getContext(), inputMobileView.getParam().number);
    }

    private void trackExposure(View view) {
        StatisticsUtils.reportClick(this, "b_fu9jnzws", "c_eejmjlxf");
    }

    /**
     * Static bridge for the button's before-click listener, which builds the strategy before the
     * click action runs.
     */
    public static void beforeNextClick(MobileAbTestFragment fragment, View view) {
        fragment.initAbStrategy(view);
    }

    /**
     * Static bridge for the button's after-click listener, which reports the click.
     */
    public static void afterNextClick(MobileAbTestFragment fragment, View view) {
        fragment.trackExposure(view);
    }

}
