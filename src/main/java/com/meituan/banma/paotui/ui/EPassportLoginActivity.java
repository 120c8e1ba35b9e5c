/*
 * Shows a login screen around an embedded login fragment and an agreement checkbox, and starts a
 * login only once that box is ticked. onCreate inflates the layout and finds the fragment.
 * onResume gives the fragment a click listener whose account and mobile callbacks both check the
 * box: if it is clear they show a consent dialog, otherwise they store the login info in
 * mBaseLoginInfo and call startLogin. startLogin runs the post-agreement init tasks, then picks
 * account or mobile login by the stored info's runtime type. All methods but isShowToolbar first
 * offer the call to PatchProxy and return early when it handles it.
 */
package com.meituan.banma.paotui.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.errand.common.ui.view.CommonDialog;
import com.meituan.banma.errand.quickpublish.ui.BaseActivity;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.LaunchInitManager;
import com.meituan.banma.paotui.init.LaunchInitManagerOpt;
import com.meituan.banma.paotui.init.LaunchOptManager;
import com.meituan.banma.paotui.login.EPassportLoginCallback;
import com.meituan.banma.paotui.login.EPassportSDKProvider;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.BaseLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.view.BizLoginFragment;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.mtui.util.SpannableHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportLoginActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate from the layout and used without a null check in onResume, so onCreate must
     * have run and the layout must hold R.id.login_fragment.
     */
    public BizLoginFragment fragment;
    /**
     * Latest login info that passed the agreement check; startLogin reads this field rather than
     * taking a parameter, and does nothing while it is null.
     */
    public BaseLoginInfo mBaseLoginInfo;
    public static final String TAG = "EPassportLoginActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this method, the patch runs in place of the body below
        // and the method returns at once.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35c391c8986156c9518a6eab5a519692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35c391c8986156c9518a6eab5a519692");
            return;
        }
        super.onCreate(savedInstanceState);
        // The return value is unused, so this call is kept only for whatever getSdk does when
        // called.
        EPassportSDKProvider.getSdk();
        quickPublishButtonHelper.setHidden(true);
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
        // The fragment is declared in the layout, so this lookup only works after setContentView.
        this.fragment = (BizLoginFragment) getSupportFragmentManager().findFragmentById(R.id.login_fragment);
        TextView agreementText = (TextView) findViewById(R.id.errand_agreement_text);
        // The movement method lets links inside the agreement text respond to taps; the next call
        // drops their underlines.
        agreementText.setMovementMethod(PassportLinkMovementMethod.getInstance());
        SpannableHelper.applyNoUnderline(agreementText);
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2cfa7ff3884af3fcb11aa7529734628", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2cfa7ff3884af3fcb11aa7529734628");
            return;
        }
        super.onResume();
        // A new listener is installed on every resume, replacing the one set before.
        this.fragment.setLoginBtnClickListener(new EPassportSDK.LoginBtnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAccountLoginClick(AccountLoginInfo accountLoginInfo) {
                Object[] objArr2 = {accountLoginInfo};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "eafe59dfd3db70057ae04e91894abac2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "eafe59dfd3db70057ae04e91894abac2");
                    return;
                }
                // The checkbox is looked up on each click, so its current state is read, including
                // a tick set by the consent dialog.
                CheckBox agreementCheckBox = (CheckBox) EPassportLoginActivity.this.findViewById(R.id.errand_agreement_checkbox);
                if (!agreementCheckBox.isChecked()) {
                    EPassportLoginActivity.this.showNoticeAgreeTermDialog(agreementCheckBox);
                    return;
                }
                // Stored before startLogin because startLogin reads this field instead of an
                // argument.
                EPassportLoginActivity.this.mBaseLoginInfo = accountLoginInfo;
                EPassportLoginActivity.this.startLogin();
            }

            @Override
            public void onMobileLoginClick(MobileLoginInfo mobileLoginInfo) {
                Object[] objArr2 = {mobileLoginInfo};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "9ed7176860065df66c640ea962325541", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "9ed7176860065df66c640ea962325541");
                    return;
                }
                // Same gate as the account path: a clear box shows the dialog and no login starts.
                CheckBox agreementCheckBox = (CheckBox) EPassportLoginActivity.this.findViewById(R.id.errand_agreement_checkbox);
                if (!agreementCheckBox.isChecked()) {
                    EPassportLoginActivity.this.showNoticeAgreeTermDialog(agreementCheckBox);
                    return;
                }
                EPassportLoginActivity.this.mBaseLoginInfo = mobileLoginInfo;
                EPassportLoginActivity.this.startLogin();
            }
        });
    }

    @Override
    public boolean isShowToolbar() {
        // Returns without a PatchProxy check, unlike the other methods.
        return true;
    }

    @Override
    public String getToolbarTitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb2c1fc08dff6b793696bf6b0ccb8120", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb2c1fc08dff6b793696bf6b0ccb8120");
        }
        // Toolbar title, shown because isShowToolbar returns true.
        return "登录";
    }

    /**
     * Neither dialog button starts a login: agreeing only ticks the box, so the user must tap the
     * login button again.
     */
    private void showNoticeAgreeTermDialog(CheckBox checkBox) {
        Object[] objArr = {checkBox};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ca89d94c38567af9b081f86631288cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ca89d94c38567af9b081f86631288cd");
        } else {
            // Agreeing ticks the checkbox; cancelling shakes it as a hint
            CommonDialog.showDialog(this, "提示", "请阅读并同意勾选云途用户协议、隐私政策", () -> checkBox.setChecked(true), () -> setShakeAnim(checkBox), "同意", "取消");
        }
    }

    public void setShakeAnim(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be9fd14c5ab32e915c40bfd7913d7b9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be9fd14c5ab32e915c40bfd7913d7b9f");
            return;
        }
        // Slides the view horizontally from 10 px left to 10 px right of its place; the y values
        // of 0 keep it level.
        TranslateAnimation translateAnimation = new TranslateAnimation(-10.0f, 10.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(50L);
        // Three repeats give four 50 ms passes, about 200 ms in all. RESTART means
        // each pass jumps back to the left end.
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.RESTART);
        view.startAnimation(translateAnimation);
    }

    private void startLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "396b78f24d12e3e9f263d145679779c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "396b78f24d12e3e9f263d145679779c0");
        } else if (this.mBaseLoginInfo != null) {
            // The launch flag picks which init manager runs the post-agreement tasks; they run
            // before the login call, so they follow the user's consent.
            if (LaunchOptManager.getInstance().isLaunchTaskOptOpen()) {
                LaunchInitManagerOpt.getInstance().runAgreementTasks();
            } else {
                LaunchInitManager.getInstance().initTasksAfterAgreement();
            }
            // A BaseLoginInfo that is neither account nor mobile type matches no branch, so no
            // login starts even though the init tasks above have already run.
            if (this.mBaseLoginInfo instanceof AccountLoginInfo) {
                // Each login attempt gets a new callback object.
                EPassportSDK.getInstance().accountLogin(this, (AccountLoginInfo) this.mBaseLoginInfo, new EPassportLoginCallback());
            } else if (this.mBaseLoginInfo instanceof MobileLoginInfo) {
                EPassportSDK.getInstance().mobileLogin(this, (MobileLoginInfo) this.mBaseLoginInfo, new EPassportLoginCallback());
            }
        }
    }
}
