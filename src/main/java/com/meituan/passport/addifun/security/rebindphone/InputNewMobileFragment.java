/*
 * Collects a new phone number during phone rebinding, has the server check it, and hands the
 * result to RebindPhoneActivity. onViewCreated reads requestCode, responseCode and ticket from the
 * arguments, sets the title and the prompt, and builds one MobileParams object that every later
 * submit shares. A click on the next button runs onNextClick, then submit, which validates and
 * locks the params and starts the check service. The service's success callback runs
 * handleCheckSuccess, which passes the same params and the response to the activity. Every method
 * first offers its call to PatchProxy and skips its own body when that dispatch is taken.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.addifun.R;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.InputMobileView2;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InputNewMobileFragment extends BaseFragment {
    /**
     * Passed to every PatchProxy.isSupport call in this class, including those inside the
     * anonymous callbacks, which reach it as the outer static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private InputMobileView2 mobileInput;
    /**
     * Built in onViewCreated and shared by the service, submit and handleCheckSuccess, so it is
     * null until the view has been created.
     */
    private MobileParams params;
    /**
     * Created on the first submit and kept for every later one.
     */
    private INetWorkService<MobileParams, String> netWorkService;
    /**
     * Copied from the fragment arguments when present; otherwise it stays null and goes into the
     * request params as null.
     */
    private String requestCode;
    private String responseCode;
    private String ticket;

    public InputNewMobileFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d455da371c8335634411601c920910e6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d455da371c8335634411601c920910e6", new Class[0], Void.TYPE);
            return;
        }
        // Sends a success from the check service, with its raw response string, to
        // handleCheckSuccess; requestNewMobileCheck attaches it to the service.
        successCallback = new SuccessCallBacks<String>() {
            @Override
            public void onSuccess(String responseData) {
                if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, "774d75dbbb8f3dba77866c3b28895cdf", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, "774d75dbbb8f3dba77866c3b28895cdf", new Class[]{Object.class}, Void.TYPE);
                } else {
                    handleCheckSuccess(responseData);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "e2ac6c5fbedf55e884f4123d02f7e505", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "e2ac6c5fbedf55e884f4123d02f7e505", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Inflated without attaching to container, because the fragment manager adds the
            // returned view itself.
            return inflater.inflate(R.layout.passport_fragment_new_mobile, container, false);
        }
    }

    /**
     * Read only in requestNewMobileCheck on the first submit, so a callback assigned after that
     * does not reach the already wired service.
     */
    public SuccessCallBacks<String> successCallback;


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{v, savedInstanceState}, this, changeQuickRedirect, false, "ebcb94ead3d614e64c6e77a30dd9ce11", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, savedInstanceState}, this, changeQuickRedirect, false, "ebcb94ead3d614e64c6e77a30dd9ce11", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(v, savedInstanceState);
        StatisticsUtils.reportView(this,"b_fn32ulmu","c_6hxo0re9");

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        // A missing argument counts as true, so a caller that passes nothing gets the
        // change-number title; false switches the title to binding and also replaces the prompt
        // label below.
        boolean hasMobile = getArgumentOrDefault("hasMobile", true);
        if (actionBar != null) {
            actionBar.setTitle(hasMobile ? R.string.passport_change_mobile : R.string.passport_bind_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        if (!hasMobile) {
            TextView textView = (TextView) v.findViewById(R.id.passport_input_mobile);
            textView.setText(R.string.passport_rebind_input_mobile);
        }

        // Reads each key only when it is present, so an absent key leaves the matching field null.
        if (getArguments() != null) {
            if (getArguments().containsKey("requestCode")) {
                requestCode = getArguments().getString("requestCode");
            }
            if (getArguments().containsKey("responseCode")) {
                responseCode = getArguments().getString("responseCode");
            }
            if (getArguments().containsKey("ticket")) {
                ticket = getArguments().getString("ticket");
            }
        }

        //初始化各view
        mobileInput = (InputMobileView2) v.findViewById(R.id.passport_index_inputmobile);
        mobileInput.restoreInput();

        PassportButton button = (PassportButton) v.findViewById(R.id.passport_mobile_next);
        // Binds the button to the same input view that the mobile param is built from further
        // down.
        button.bindInput(mobileInput);
        // A click runs onNextClick, which does nothing but call submit.
        button.setClickAction(new ClickAction() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1b7562083bc4e3b9e955b95174634720", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1b7562083bc4e3b9e955b95174634720", new Class[]{View.class}, Void.TYPE);
                } else {
                    onNextClick(v);
                }
            }
        });
        // A separate listener reports the click statistic, which keeps tracking out of the submit
        // path.
        button.setAfterClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fd2087d112dbdafdd5c16b9bff52353e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fd2087d112dbdafdd5c16b9bff52353e", new Class[]{View.class}, Void.TYPE);
                } else {
                    trackNextClick(v);
                }
            }
        });

        //请求参数
        params = new MobileParams();
        // The mobile param is built from the input view, while the other params get the strings
        // read above, so reassigning requestCode, responseCode or ticket after this point does not
        // change what was already passed in.
        params.mobile = Param.of(mobileInput);
        params.addParam("requestCode", Param.of(requestCode));
        params.addParam("responseCode", Param.of(responseCode));
        
        // confirm always carries the literal "true".
        params.addParam("ticket", Param.of(ticket));
        params.addParam("confirm", Param.of("true"));
    }

    public void onNextClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "84639d38a5eaef79c76a2b95c3903763", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "84639d38a5eaef79c76a2b95c3903763", new Class[]{View.class}, Void.TYPE);
        } else {
            submit();
        }
    }

    public void trackNextClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4408dc71d709832e8738b32612c07049", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4408dc71d709832e8738b32612c07049", new Class[]{View.class}, Void.TYPE);
        } else {
            // Uses the same second identifier as the page-view report in onViewCreated, so both
            // events fall under one page.
            StatisticsUtils.reportClick(this,"b_wp7i3tkt","c_6hxo0re9");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b7138595ca95272cc3a4fcc41d3dd8d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b7138595ca95272cc3a4fcc41d3dd8d", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // mobileInput is assigned in onViewCreated, which runs before onResume, so it is set by
        // the time focus is requested.
        mobileInput.focusInput();
    }

    public void submit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c3a7f4b925e7fb323f23f233301a5bb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c3a7f4b925e7fb323f23f233301a5bb", new Class[0], Void.TYPE);
            return;
        }
        // The request goes out only when params.a() is valid. Otherwise the click does
        // nothing.
        if (params.isValid()) {
            // Locked just before the request starts; this same object is what the service sends
            // and what handleCheckSuccess later hands to the activity.
            params.lock();
            requestNewMobileCheck();
        }
    }

    private void requestNewMobileCheck(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2025b349be90c9af4e8135fd04efa3fc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2025b349be90c9af4e8135fd04efa3fc", new Class[0], Void.TYPE);
            return;
        }
        // The service is created and wired to the callback, params and this fragment on the first
        // submit only. Later submits reuse it and just call start() again, so it keeps the params
        // object it was given the first time.
        if(netWorkService == null) {
            netWorkService =  ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_RP_CHECK_NEW_MOBILE);
            netWorkService.setSuccessCallBacks(successCallback);
            netWorkService.setParams(params);
            netWorkService.setFragment(this);
        }
        // Runs on every submit that passes validation, whether or not the service was just
        // created.
        netWorkService.start();
    }

    public void handleCheckSuccess(String responseData) {
        if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, "76941ce96426b8b8875bd9e704e054ca", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, "76941ce96426b8b8875bd9e704e054ca", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // isAdded is checked first, so getActivity is not null when isFinishing is called. A
        // response that arrives after the fragment is detached or while the activity is finishing
        // is dropped, and so is one under any host activity other than RebindPhoneActivity.
        if (isAdded() && !getActivity().isFinishing() && getActivity() instanceof RebindPhoneActivity){
            ((RebindPhoneActivity)getActivity()).startCheckNewMobile(params, responseData);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4547ad6f7964564d52484b56f621e63", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4547ad6f7964564d52484b56f621e63", new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Hides the keyboard when the screen is left; onResume requests focus on the input
            // again when the screen comes back.
            Utils.hideSoftInput(this);
        }
    }
}
