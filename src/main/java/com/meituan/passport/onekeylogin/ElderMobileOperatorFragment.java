/*
 * Builds the operator one-tap login page in its elder layout: it picks the tip and terms text by
 * operator code, wires the alternate-login button and the agreement dialog, and sends navigation
 * and activity results toward the dynamic login. The agreement checkbox state runs in a loop.
 * initVariables reads it from the arguments and then from the saved state, and initViews puts it
 * on the box. onPause reads it back from the box, and onSaveInstanceState writes it under the key
 * initVariables reads. The loginInterface built in initLoginInterface lets the shared login flow
 * read the box, tick it, or shake the privacy tips when agreement is missing. Most methods first
 * offer the call to PatchProxy and skip their own body when a redirect takes it.
 */
package com.meituan.passport.onekeylogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.IElderLoginImpl;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.login.ElderLoginNavigateType;
import com.meituan.passport.mtui.login.LoginRecord;
import com.meituan.passport.mtui.oauth.OAuthCenter;
import com.meituan.passport.mtui.Arguments;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.mtui.util.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.TextButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.navigation.Navigation;

import mtscan.android.meituan.com.onekeylogin.R;

public class ElderMobileOperatorFragment extends MobileOperatorFragment {
    /**
     * Consulted by PatchProxy.isSupport at the top of most methods here; when a redirect handles
     * the call, that method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * String resource for the terms text, assigned in initViews from the operator code and shown
     * in termAgreeText.
     */
    public int termAgreedResId;
    /** Whether the agreement box is ticked: from the arguments, the saved state, or the box on pause. */
    public boolean agreeChecked;
    /** Brings the privacy tips into view, for a page opened to show them. */
    public final Runnable scrollRunnable = () -> privacyTipsView.requestRectangleOnScreen(
            new android.graphics.Rect(0, 0, privacyTipsView.getWidth(), privacyTipsView.getHeight()));

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_elder_operator;
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        // When the redirect supports this call it runs instead, and the return skips the body; the
        // same guard shape opens the methods below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, ElderMobileOperatorFragment.changeQuickRedirect, 9360718)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, ElderMobileOperatorFragment.changeQuickRedirect, 9360718);
            return;
        }
        super.initVariables(savedInstanceState);
        // Arguments give the starting value; with no arguments agreeChecked keeps its current
        // value.
        if (getArguments() != null) {
            agreeChecked = new Arguments.Parser(getArguments()).isCheckboxChecked();
        }
        // Read after the arguments so a value written by onSaveInstanceState wins on recreation;
        // the containsKey check keeps a bundle without the key from forcing the flag to false.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_key_checkbox_is_checked")) {
            agreeChecked = savedInstanceState.getBoolean("extra_key_checkbox_is_checked");
        }
        LoganManager.log("ElderMobileOperatorFragment.initVaribles", savedInstanceState != null ? "savedInstanceState isn't null" : "savedInstanceState is null", "operatorType is : " + operatorType);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, ElderMobileOperatorFragment.changeQuickRedirect, 4376343)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, ElderMobileOperatorFragment.changeQuickRedirect, 4376343);
            return;
        }
        super.initViews(view, savedInstanceState);
        int type = 0;
        // type feeds only the logs. A null or non-numeric operatorType throws inside the try, is
        // logged, and leaves type at 0, so the page still builds.
        try {
            type = Integer.parseInt(operatorType);
            LoganManager.log("ElderMobileOperatorFragment.initViews", "type is : ", String.valueOf(type));
        } catch (Exception e) {
            LoganManager.log("ElderMobileOperatorFragment.initViews", "exception", "");
        }
        LoganManager.log("ElderMobileOperatorFragment.initViews", "operatorType is : ", String.valueOf(type));
        // Shows the state settled in initVariables.
        this.agreeCheckBox.setChecked(this.agreeChecked);
        // Only operator codes "3", "1" and "2" pick the tip and term text. Any other code leaves
        // serviceText and termAgreedResId unchanged.
        if (TextUtils.equals(operatorType, "3")) {
            this.serviceTip.setText(R.string.passport_china_telecom_login_tip);
            this.termAgreedResId = R.string.passport_elder_telecom_term_agreed;
        } else if (TextUtils.equals(operatorType, "1")) {
            this.serviceTip.setText(R.string.passport_china_mobile_login_tip);
            this.termAgreedResId = R.string.passport_elder_mobile_term_agreed;
        } else if (TextUtils.equals(operatorType, "2")) {
            this.serviceTip.setText(R.string.passport_unicom_login_tip);
            this.termAgreedResId = R.string.passport_elder_unicom_term_agreed;
        }
        // Shows the chosen terms text; links inside it respond to taps only once the movement
        // method below is attached.
        this.termAgreeText.setText(this.termAgreedResId);
        startOAuthLogin(view);
        this.termAgreeText.setMovementMethod(PassportLinkMovementMethod.getInstance());
        SpannableHelper.applyNoUnderline(this.termAgreeText);
        // Posted rather than run now, so it executes on a later main-thread pass after layout;
        // before layout, getWidth and getHeight return 0 and the rectangle would be empty.
        if (new Arguments.Parser(getArguments()).shouldScrollToTips()) {
            this.privacyTipsView.post(this.scrollRunnable);
        }
    }

    @Override
    public void initLoginInterface() {
        if (PatchProxy.isSupport(new Object[0], this, ElderMobileOperatorFragment.changeQuickRedirect, 1069233)) {
            PatchProxy.accessDispatch(new Object[0], this, ElderMobileOperatorFragment.changeQuickRedirect, 1069233);
        } else {
            // Callbacks for the shared login flow; each of the three tolerates a null
            // agreeCheckBox.
            this.loginInterface = new IElderLoginImpl() {
                @Override
                public void onCheckboxClick(View view) {
                    // A missing box counts as unchecked, so the report then carries the second of
                    // its two fixed labels, together with the operator name.
                    boolean checked = ElderMobileOperatorFragment.this.agreeCheckBox != null && ElderMobileOperatorFragment.this.agreeCheckBox.isChecked();
                    LoginFunnelManager.getInstance().reportCheckboxClick(ElderMobileOperatorFragment.this.getActivity(), checked ? "\u52fe\u9009" : "\u53d6\u6d88",
                            ElderMobileOperatorFragment.this.mOperatorLoginUtil.getOperatorName(ElderMobileOperatorFragment.this.operatorType));
                }

                @Override
                public void onAgreementRequired() {
                    // Agreement already given means nothing to do; otherwise the privacy tips
                    // shake to draw the user to the box.
                    if (ElderMobileOperatorFragment.this.agreeCheckBox != null && ElderMobileOperatorFragment.this.agreeCheckBox.isChecked()) {
                        return;
                    }
                    ElderMobileOperatorFragment fragment = ElderMobileOperatorFragment.this;
                    fragment.shakeView(fragment.privacyTipsView, -20);
                }

                @Override
                public void setAgreementChecked(boolean checked) {
                    if (ElderMobileOperatorFragment.this.agreeCheckBox != null) {
                        ElderMobileOperatorFragment.this.agreeCheckBox.setChecked(checked);
                    }
                }
            };
        }
    }

    @Override
    public void startOAuthLogin(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, ElderMobileOperatorFragment.changeQuickRedirect, 11924915)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, ElderMobileOperatorFragment.changeQuickRedirect, 11924915);
            return;
        }
        // The cast expects the view with this id in the layout to be a TextButton; its click
        // action is built from this fragment and the button.
        TextButton otherLoginView = (TextButton) view.findViewById(R.id.passport_index_other_login_service);
        otherLoginView.setClickAction(new ElderMobileOperatorFragment$$Lambda$0(this, otherLoginView));
        // Visibility follows the China Mobile OAuth switch whatever the current operator is. The
        // button is made invisible, so it keeps its layout space.
        if (!OAuthCenter.INSTANCE.isOAuthEnabled(LoginRecord.LoginType.CHINA_MOBILE)) {
            otherLoginView.setVisibility(View.INVISIBLE);
        }
    }

    private void onOtherLoginClick(TextButton otherLoginView, View v) {
        if (PatchProxy.isSupport(new Object[]{otherLoginView, v}, this, ElderMobileOperatorFragment.changeQuickRedirect, 7483996)) {
            PatchProxy.accessDispatch(new Object[]{otherLoginView, v}, this, ElderMobileOperatorFragment.changeQuickRedirect, 7483996);
        } else {
            // Hands the current checkbox state to the next page, so it opens with the same
            // agreement choice.
            switchToOtherLogin(otherLoginView, changeNumber(), LoginRecord.LoginType.CHINA_MOBILE, "password_free");
        }
    }

    private Bundle changeNumber() {
        if (PatchProxy.isSupport(new Object[0], this, ElderMobileOperatorFragment.changeQuickRedirect, 13927541)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, ElderMobileOperatorFragment.changeQuickRedirect, 13927541);
        }
        // Reads agreeCheckBox without a null check, so this must run only while the view exists,
        // as it does from the button click.
        return new Arguments.Builder().checkboxChecked(this.agreeCheckBox.isChecked()).build();
    }

    @Override
    public void showAgreementDialog() {
        if (PatchProxy.isSupport(new Object[0], this, ElderMobileOperatorFragment.changeQuickRedirect, 3760353)) {
            PatchProxy.accessDispatch(new Object[0], this, ElderMobileOperatorFragment.changeQuickRedirect, 3760353);
            return;
        }
        // The funnel report for the dialog is sent with a false flag and the operator code before
        // the dialog appears.
        LoginFunnelManager.getInstance().reportAgreementDialog(getActivity(), false, this.mOperatorLoginUtil.getOperatorCode(this.operatorType));
        showAgreementTipDialog(this.operatorType, this.mOperatorLoginUtil.getOperatorName(this.operatorType), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the dialog counts as agreement: the box is ticked first, so any check
                // of it during login() sees it ticked.
                if (ElderMobileOperatorFragment.this.agreeCheckBox != null) {
                    ElderMobileOperatorFragment.this.agreeCheckBox.setChecked(true);
                }
                ElderMobileOperatorFragment.this.login();
            }
        });
    }

    @Override
    public void navigateToLogin(Bundle args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, ElderMobileOperatorFragment.changeQuickRedirect, 13063205)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, ElderMobileOperatorFragment.changeQuickRedirect, 13063205);
        } else {
            // loginBtn serves only as an anchor for finding the navigation controller that hosts
            // this page; args go on to the dynamic-account path.
            Navigation.findNavController(this.loginBtn).navigate(ElderLoginNavigateType.DynamicAccount.getPath(), args);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, ElderMobileOperatorFragment.changeQuickRedirect, 10153716)) {
            PatchProxy.accessDispatch(new Object[0], this, ElderMobileOperatorFragment.changeQuickRedirect, 10153716);
            return;
        }
        super.onResume();
        // Runs only when the flag is set and text exists; the text shown now is re-formatted for
        // the operator rather than rebuilt from termAgreedResId.
        if (this.refreshTermsOnResume && this.termAgreeText != null && this.termAgreeText.getText() != null) {
            this.termAgreeText.setText(Utils.formatTermText(getContext(), this.termAgreeText.getText().toString(), this.operatorType));
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, ElderMobileOperatorFragment.changeQuickRedirect, 16438214)) {
            PatchProxy.accessDispatch(new Object[0], this, ElderMobileOperatorFragment.changeQuickRedirect, 16438214);
            return;
        }
        super.onPause();
        // Captured here because onSaveInstanceState runs after onPause and writes agreeChecked,
        // not the box; without this, a tick the user made after initViews would be lost on
        // recreation.
        this.agreeChecked = this.agreeCheckBox.isChecked();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, ElderMobileOperatorFragment.changeQuickRedirect, 701743)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, ElderMobileOperatorFragment.changeQuickRedirect, 701743);
            return;
        }
        super.onSaveInstanceState(outState);
        // Written under the key initVariables looks for, which closes the restore loop.
        outState.putBoolean("extra_key_checkbox_is_checked", this.agreeChecked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, ElderMobileOperatorFragment.changeQuickRedirect, 3493411)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, ElderMobileOperatorFragment.changeQuickRedirect, 3493411);
        } else if (requestCode == 1) {
            ServiceLoaderUtils.dispatchActivityResult(this, LoginRecord.LoginType.DYNAMIC.getType(), requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Entry point for the click action on the "other login" button.
    public static void dispatchOtherLoginClick(ElderMobileOperatorFragment fragment, TextButton otherLoginView, View view) {
        // Keeps onOtherLoginClick private while giving outside code one way to reach it, with its
        // patch guard still applied.
        fragment.onOtherLoginClick(otherLoginView, view);
    }
}
