/*
 * Supplies a login pager with two tabs, password and verification code, bound to its own layouts
 * and forwarding submissions to the shared listener. The base adapter inflates the pages and calls
 * the bind methods. Those methods attach click handlers that route through the static dispatch
 * helpers to the private submit methods. A submit first checks the base class's enabled state,
 * then sends a tracking event, then passes the built login info to the listener. The mobile path
 * reads the input views that bindMobileViews stores in inherited fields, so binding must come
 * before any build or submit.
 */
package com.meituan.epassport.core.controller.extra;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.track.StatUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyPagerAdapter extends DefaultPagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public PrettyPagerAdapter(PagerListener listener) {
        super(listener);

        // Each method starts the same way: if PatchProxy reports a patch for this call, the call
        // is handed to it and the rest of the body is skipped.
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d4d7c2f93b3cb58ae7166d6d6f80e82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d4d7c2f93b3cb58ae7166d6d6f80e82");
            return;
        }
        // Replaces the base titles for tab 0 (password) and tab 1 (verification code); the first
        // title keeps its trailing spaces as written.
        pageTitles[0] = "密码登录    ";
        pageTitles[1] = "验证码登录";
    }

    @Override
    @LayoutRes
    public int getAccountLayoutRes() {
        return R.layout.pretty_account_login;
    }

    @Override
    @LayoutRes
    public int getMobileLayoutRes() {
        return R.layout.pretty_mobile_login;
    }

    @Override
    public MobileLoginInfo buildMobileLoginInfo() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d5f0853a42057398f9af665c9fa1a85", 4611686018427387904L)) {
            return (MobileLoginInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d5f0853a42057398f9af665c9fa1a85");
        }
        MobileLoginInfo result = new MobileLoginInfo();
        // With the tenant flag set, partType is forced to 0; otherwise it comes from the global
        // account params.
        final int partType = ParamMeasureSpec.isTenantEnabled(loginFlags) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();

        result.setWaiMaiLogin(ParamMeasureSpec.isWaiMaiLogin(loginFlags));
        // Drops the first character of the code text before parsing, so "+86" gives 86; empty or
        // non-numeric text makes this throw instead of returning.
        result.setInterCode(Integer.parseInt(internationalCodeView.getText().toString().substring(1)));
        result.setSmsCode(smsCodeInput.getText().toString());
        result.setMobile(phoneNumberInput.getText().toString());
        result.setPartType(partType);
        return result;
    }

    @Override
    public void bindAccountViews(LinearLayout page) {

        Object[] objArr = {page};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "722130db501f1519dbb57b1f7f48f60b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "722130db501f1519dbb57b1f7f48f60b");
            return;
        }
        // The base class binds the account views first, so accountLoginButton is set before its
        // click listener is replaced here.
        super.bindAccountViews(page);
        accountLoginButton.setOnClickListener(view -> dispatchAccountLoginClick(this, view));
    }

    private void submitAccountLogin(View view) {

        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "547ef135250d2f3090be6b6ae00da950", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "547ef135250d2f3090be6b6ae00da950");
            return;
        }
        // Does nothing when the form is not submittable, so no tracking event or listener call
        // happens.
        if (isAccountSubmitEnabled()) {
            StatUtil.trackClick("40629608", "c_zh5uep1k", "b_6ciybp5j");
            listener.onAccountLogin(buildAccountLoginInfo());
        }
    }

    @Override
    public void bindMobileViews(LinearLayout page) {
        Object[] objArr = {page};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f1d28a1af1e6a20ff462109dcaf57a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f1d28a1af1e6a20ff462109dcaf57a5");
            return;
        }
        // Does not call super, so these lookups are the only place the mobile fields are set; each
        // id must exist in the mobile layout, or the listener line below fails on a null button.
        mobileLoginButton = (Button) page.findViewById(R.id.mobile_controller_btn);
        internationalCodeView = (TextView) page.findViewById(R.id.international_code);
        smsCodeInput = (EditText) page.findViewById(R.id.sms_code);
        phoneNumberInput = (EditText) page.findViewById(R.id.phone_number);
        mobileLoginButton.setOnClickListener(view -> dispatchMobileLoginClick(this, view));
    }

    private void submitMobileLogin(View view) {

        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca3602abb750afda87130eecd74f0280", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca3602abb750afda87130eecd74f0280");
            return;
        }
        // Same gate as the account path: the click is tracked and forwarded only when the mobile
        // form is submittable.
        if (isMobileSubmitEnabled()) {
            StatUtil.trackClick("40629608", "c_zh5uep1k", "b_ne4kyo73");
            listener.onMobileLogin(buildMobileLoginInfo());
        }
    }

    public void onPageSelected(ViewGroup page, int position) {

        Object[] objArr = {page, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80976c1ee54eea595576bcf35264b4c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80976c1ee54eea595576bcf35264b4c0");
            return;
        }
        // The tenant row and its divider are shown only for position 0 and hidden (GONE, taking no
        // space) for any other position.
        page.findViewById(R.id.tenant_container).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        page.findViewById(R.id.tenant_line).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The click lambdas call these static helpers, which forward to the private submit methods on
     * the given adapter.
     */
    public static void dispatchAccountLoginClick(PrettyPagerAdapter target, View view) {
        target.submitAccountLogin(view);
    }

    public static void dispatchMobileLoginClick(PrettyPagerAdapter target, View view) {
        target.submitMobileLogin(view);
    }
}
