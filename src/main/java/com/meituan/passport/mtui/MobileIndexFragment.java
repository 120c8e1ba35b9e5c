/*
 * Phone-number entry screen of the login flow: the next button is bound to the mobile input, and a
 * click runs the request-code network service with a MobileParams holding the entered number and a
 * poiid. When that service succeeds it calls smsCallback, which passes through forwardSmsCode to
 * jumpToDynamicLogin. That method stores the number and country code and opens
 * DynamicAccountLoginFragment with the returned request code. A link to other login methods is
 * shown unless PassportUIConfig disables it.
 */
package com.meituan.passport.mtui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.ControlerInstance;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.InputMobileView2;
import com.meituan.passport.view.PassportButton;

/**
 * 手机登陆页面
 */

public class MobileIndexFragment extends IndexFragment {

    private InputMobileView2 mobileInputView;

    private MobileParams mobileParams;

    private String poiId;

    /**
     * Built in the constructor, so it already exists when onViewCreated hands it to the network
     * service; it only forwards the response to forwardSmsCode.
     */
    public SuccessCallBacks<SmsRequestCode> smsCallback;

    public MobileIndexFragment() {

        smsCallback = new SuccessCallBacks<SmsRequestCode>() {
            @Override
            public void onSuccess(SmsRequestCode o) {
                forwardSmsCode(MobileIndexFragment.this, o);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_mobileindex, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        View other = view.findViewById(R.id.passport_index_other);
        other.setVisibility(View.VISIBLE);

        mobileInputView = (InputMobileView2) view.findViewById(R.id.passport_index_inputmobile);
        PassportButton next = (PassportButton) view.findViewById(R.id.passport_mobile_next);
        next.bindInput(mobileInputView);

        // Recreated with each view, so the service set up below works with this view's input view.
        mobileParams = new MobileParams();
        mobileParams.mobile = Param.of(mobileInputView);

        INetWorkService networkService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_REQUESTCODE);

        networkService.setParams(mobileParams);
        networkService.setFragment(this);
        networkService.setSuccessCallBacks(smsCallback);
        next.setClickAction(networkService);

        // Without a poiid argument, poiId keeps its previous value (null on first use), and that
        // value is still added to the params.
        if (getArguments().containsKey("poiid")) {
            poiId = getArguments().getString("poiid");
        }

        mobileParams.addParam("poiid", Param.of(poiId));

        if (!PassportUIConfig.isOtherLoginEnabled()) {
            other.setVisibility(View.GONE);
        }

        mobileInputView.restoreInput();
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        mobileInputView.focusInput();
    }

    private void jumpToDynamicLogin(SmsRequestCode o) {

        putArgument("mobile", mobileParams.mobile.getValue().number);
        putArgument("countryCode", mobileParams.mobile.getValue().countryCode);

        // The number and country code are stored even if the fragment is detached or the response
        // is null; navigation happens only when both checks pass.
        if (isAdded() && o != null) {
            Bundle bundle = new Bundle();
            bundle.putString("requestCode", o.requestCode);
            bundle.putInt("action", o.action);
            // A response type of 1 adds voice_confirm=true; any other type leaves the flag out.
            if (o.type == 1) {
                bundle.putBoolean("voice_confirm", true);
            }
            JumpUtils.openFragmentWithArgs(getContext(), "DynamicAccountLoginFragment", bundle);
        }
    }

    @Override
    public void setupButtonListeners(View view) {
        view.findViewById(R.id.passport_index_other).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the other-login link is handled; the soft keyboard is closed before the other login
        // options are shown.
        if (v.getId() == R.id.passport_index_other) {
            Utils.hideSoftInput(this);
            showOtherLogin();
        }
    }

    public static void forwardSmsCode(MobileIndexFragment mobileIndexFragment, SmsRequestCode o) {
        mobileIndexFragment.jumpToDynamicLogin(o);
    }
}
