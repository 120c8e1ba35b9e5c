/*
 * Shows a one-key login screen: the phone number a mobile operator reports, the operator's terms
 * to accept, and a login button whose work is handed to a presenter. initVariables restores or
 * reads the operator type and image and creates the presenter. initViews binds the views and then
 * calls presenter.start(); the presenter drives the screen back through showPhoneNumber,
 * showLoading, hideLoading, showSnackbar and showErrorDialog. Login from the button is blocked
 * while the agreement checkbox is unchecked. The change-number button and the error-dialog
 * fallbacks navigate to dynamic-code or account-password login, chosen by the last recorded login
 * type. Operator type, image id and phone number go into the saved instance state so a recreated
 * fragment shows the same operator and number.
 */
package com.meituan.passport.onekeylogin;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.ILoginInterface;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.mtui.login.LoginNavigateType;
import com.meituan.passport.login.LoginSourceManager;
import com.meituan.passport.mtui.login.LoginRecord;
import com.meituan.passport.mtui.oauth.OAuthCenter;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.ReSizeDownloadHook;
import com.meituan.passport.sso.SSOSharePrefrenceHelper;
import com.meituan.passport.mtui.Arguments;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.mtui.util.SpannableHelper;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.navigation.Navigation;

import java.util.HashMap;

import mtscan.android.meituan.com.onekeylogin.R;

public class MobileOperatorFragment extends BasePassportFragment implements View.OnClickListener, OAuthCenter.onClickCallback, MobileOperatorLoginConstract.View {
    public ImageView phoneImage;
    public TextView phoneNumberText;
    public TextView loginBtn;
    public TextView btnChangeAccount;
    /**
     * Drawable shown when no avatar URL is stored for the number, or when a download falls back.
     * It comes from the operator hook or from saved state and stays 0 if neither supplies it.
     */
    public int currentImageResId;
    /**
     * Operator code as a string. It starts empty, so no operator-specific text is chosen and
     * onResume parses nothing until the hook or saved state sets it.
     */
    public String operatorType = "";
    public AppCompatCheckBox agreeCheckBox;
    public View privacyTipsView;
    public TextView termAgreeText;
    public LinearLayout tipsContainer;
    public TextView serviceTip;
    /**
     * Last non-empty number reported to showPhoneNumber. It is kept so a later empty report does
     * not clear the shown number, and it is saved across recreation.
     */
    public String phoneNumber;
    public OperatorLoginUtil mOperatorLoginUtil;
    public MobileOperatorLoginConstract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_operator;
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        // Saved state wins over the plugin hook, so a recreated fragment keeps the operator it was
        // showing. With neither, the fields keep their defaults.
        if(savedInstanceState != null) {
            currentImageResId = savedInstanceState.getInt("imageDrawableResId");
            operatorType = savedInstanceState.getString("operatorType");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        } else if (PassportPlugins.getInstance().getOperatorHook() != null){
            currentImageResId = PassportPlugins.getInstance().getOperatorHook().getDrawableResId();
            operatorType = PassportPlugins.getInstance().getOperatorHook().getOperatorType();
        }
        LoganManager.log("MobileOperatorFragment.initVaribles", savedInstanceState != null ? "savedInstanceState isn't null" : "savedInstanceState is null", "operatorType is : "+operatorType);
        // The presenter must exist here, before initViews calls presenter.start().
        presenter = new MobileOperatorLoginPresenter(this, this);
        mOperatorLoginUtil = OperatorLoginUtil.getInstance(ContextSingleton.getInstance());
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        // The same operator_type map is sent with all three exposure reports below.
        HashMap<String,Object> valLab = new HashMap<>();
        valLab.put("operator_type", operatorType);
        StatisticsUtils.reportView(this, "b_uqf59186", "c_gdkxlx2v", valLab);
        startOAuthLogin(root);
        // PassportConfig.useCenterTips decides which container is bound and given the agreement
        // click handler.
        tipsContainer = (LinearLayout)root.findViewById(PassportConfig.useCenterTips()
                ? R.id.passport_operator_center_tips
                : R.id.passport_operator_tips_container);
        agreeCheckBox = (AppCompatCheckBox) root.findViewById(R.id.passport_mobile_operator_checkbox);
        privacyTipsView = root.findViewById(R.id.passport_account_privacy_tips);
        termAgreeText = (TextView) root.findViewById(R.id.passport_mobile_operator_tip_term_agree);
        serviceTip = (TextView)root.findViewById(R.id.passport_chinamobile_service);
        // The container, the terms text and the checkbox all share agreementClickListener.
        // initLoginInterface, called next, sets loginInterface to the handler for agreement
        // clicks.
        tipsContainer.setOnClickListener(agreementClickListener);
        termAgreeText.setOnClickListener(agreementClickListener);
        agreeCheckBox.setOnClickListener(agreementClickListener);
        initLoginInterface();
        phoneImage = (ImageView) root.findViewById(R.id.image);
        phoneNumberText = (TextView) root.findViewById(R.id.phone_number);
        loginBtn = (TextView) root.findViewById(R.id.login);
        loginBtn.setOnClickListener(this);
        StatisticsUtils.reportView(this, "b_kpxy14rd", "c_lfb1eao8", valLab);
        btnChangeAccount = (TextView) root.findViewById(R.id.change_number);
        btnChangeAccount.setOnClickListener(this);
        StatisticsUtils.reportView(this, "b_group_nyuhpvw8_mv", "c_lfb1eao8", valLab);
        // "3", "1" and "2" select the telecom, mobile and unicom texts. Any other value leaves the
        // layout's default text.
        if (TextUtils.equals(operatorType, "3")) {
            serviceTip.setText(R.string.passport_china_telecom_login_tip);
            termAgreeText.setText(R.string.passport_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) {
            serviceTip.setText(R.string.passport_china_mobile_login_tip);
            termAgreeText.setText(R.string.passport_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            serviceTip.setText(R.string.passport_unicom_login_tip);
            termAgreeText.setText(R.string.passport_china_unicom_term_agreed);
        }
        // The movement method makes link spans in the terms text clickable. applyNoUnderline runs
        // after the operator text was set, so it acts on the chosen text.
        termAgreeText.setMovementMethod(PassportLinkMovementMethod.getInstance());
        SpannableHelper.applyNoUnderline(termAgreeText);
        // start runs last, so any view callback the presenter makes finds every view already
        // bound.
        presenter.start();
    }

    public void initLoginInterface() {
        // For a CompoundButton (the checkbox itself), the tap has already toggled the box, so the
        // value read is final. For any other view, the code flips the box and sends a click
        // accessibility event so it acts like a tap on the box. Example: box unchecked and the
        // text is tapped: isChecked false, setChecked(true), isChecked becomes true, and "勾选"
        // (checked) is recorded; otherwise "取消" is recorded.
        loginInterface = new ILoginInterface() {

            @Override
            public void onAgreementClick(View view) {
                boolean isChecked = false;
                if (agreeCheckBox != null) {
                    isChecked = agreeCheckBox.isChecked();
                }
                if (!(view instanceof CompoundButton)) {
                    agreeCheckBox.setChecked(!isChecked);
                    agreeCheckBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                    isChecked = !isChecked;
                }
                LoginFunnelManager.getInstance().recordCheckBoxClick(getActivity(), isChecked ? "勾选": "取消", mOperatorLoginUtil.getOperatorChannel(operatorType));
            }
        };
    }

    @Override
    public boolean checkAgreement(String event) {
        // Returns false and shows the privacy tips only when the box exists and is unchecked; a
        // missing checkbox counts as agreed.
        if(agreeCheckBox != null && !agreeCheckBox.isChecked()) {
            showPrivacyTips(termAgreeText, privacyTipsView, operatorType, mOperatorLoginUtil.getOperatorChannel(operatorType), null);
            return false;
        }
        return true;
    }

    public void startOAuthLogin(View root) {
        // Registers this fragment with OAuthCenter both as host and as click callback, under the
        // operator login type value from LoginRecord. The root argument is not read.
        OAuthCenter.INSTANCE.initOAuthLogin(this, LoginRecord.LoginType.CHINA_MOBILE.getValue(), this);
    }

    @Override
    public void showPhoneNumber(String number) {
        // An empty number keeps the previous phoneNumber, such as one restored from saved state.
        if (!TextUtils.isEmpty(number)) {
            phoneNumber = number;
        }
        if ( phoneNumberText != null)
            phoneNumberText.setText(phoneNumber);
        // A stored avatar URL for the number is downloaded into phoneImage through ReSizeDownload;
        // without one, the operator drawable is shown.
        String picUrl = SSOSharePrefrenceHelper.getPicUrl(getContext(), number);
        if (!TextUtils.isEmpty(picUrl)) {
            PassportPlugins.getInstance().getImageDownloadHook().download(picUrl, new ReSizeDownload());
        } else {
            if (phoneImage != null) {
                phoneImage.setImageResource(currentImageResId);
            }
        }
    }

    /**
     * Download callbacks reach the fragment's image through the static accessors and null-check
     * it, since phoneImage is only set once initViews has run.
     */
    private class ReSizeDownload extends ReSizeDownloadHook {
        @Override
        public void showFallbackImage() {
            if (getOperatorImage(MobileOperatorFragment.this) != null) {
                getOperatorImage(MobileOperatorFragment.this).setImageResource(getImageResId(MobileOperatorFragment.this));
            }
        }

        @Override
        public void showDownloadedImage(Bitmap response) {
            if (getOperatorImage(MobileOperatorFragment.this) != null) {
                getOperatorImage(MobileOperatorFragment.this).setImageBitmap(response);
            }
        }
    }

    public static ImageView getOperatorImage(MobileOperatorFragment mobileOperatorLoginFragment) {
        return mobileOperatorLoginFragment.phoneImage;
    }

    public static int getImageResId(MobileOperatorFragment mobileOperatorLoginFragment) {
        return mobileOperatorLoginFragment.currentImageResId;
    }

    @Override
    public void onClick(View view) {
        HashMap<String,Object> valLab = new HashMap<>();
        // Login requires agreement. With the box unchecked, showAgreementDialog records a blocked
        // click and shows the tips instead. With it checked, login runs and then a successful
        // click and two click events are recorded.
        if (view == loginBtn) {//登录
            if(agreeCheckBox != null && !agreeCheckBox.isChecked()) {
                showAgreementDialog();
                return;
            }
            login();
            LoginFunnelManager.getInstance().recordLoginClick(getActivity(), true, mOperatorLoginUtil.getOperatorDisplayName(operatorType));
            StatisticsUtils.reportClick(this, "b_978tvyjh", "c_gdkxlx2v");
            valLab.put("operator_type", operatorType);
            StatisticsUtils.reportClick(this, "b_7036d6g6", "c_lfb1eao8", valLab);
        } else if (view == btnChangeAccount) {//切换到账号密码或者短信登录
            changeNumber();
            valLab.put("operator_type", operatorType);
            StatisticsUtils.reportClick(this, "b_group_nyuhpvw8_mc", "c_lfb1eao8", valLab);
        }
    }

    public void showAgreementDialog() {
        // false marks this login click as blocked by the unchecked agreement.
        LoginFunnelManager.getInstance().recordLoginClick(getActivity(), false, mOperatorLoginUtil.getOperatorDisplayName(operatorType));
        showPrivacyTips(termAgreeText, privacyTipsView, operatorType, mOperatorLoginUtil.getOperatorChannel(operatorType), null);
    }

    private void changeNumber() {
        // The next login page is prefilled with the last account and password kept in LoginRecord.
        String account = LoginRecord.getInstance(getActivity()).getAccount();
        String pwd = LoginRecord.getInstance(getActivity()).getPassword();
        Bundle onNavigate = new Arguments.Builder()
                .account(account)
                .password(pwd)
                .build();
        navigateToLogin(onNavigate);
    }

    /** Leaves for the other ways to log in (from: the step that leaves, for the login source). */
    public void switchToOtherLogin(View anchor, Bundle bundle, LoginRecord.LoginType pageType, String from) {
        // The leave source is recorded in LoginSourceManager before navigating; of the arguments,
        // only bundle and from are read.
        LoginSourceManager.getInstance().setSource(from);
        navigateToLogin(bundle);
    }

    public void navigateToLogin(Bundle bundle) {
        // The destination follows the last login type: ACCOUNT goes to the account-password page,
        // while DYNAMIC and every other value go to the dynamic page. The nav controller is found
        // from loginBtn, so initViews must already have run.
        final LoginRecord.LoginType loginType = LoginRecord.getInstance(getActivity()).getLoginType();
        switch (loginType) {
            case DYNAMIC:
                Navigation.findNavController(loginBtn).navigate(LoginNavigateType.DynamicAccount.getNavigationId(), bundle);
                break;
            case ACCOUNT:
                Navigation.findNavController(loginBtn).navigate(LoginNavigateType.AccountPassword.getNavigationId(), bundle);
                break;
            default:
                Navigation.findNavController(loginBtn).navigate(LoginNavigateType.DynamicAccount.getNavigationId(), bundle);
                break;
        }
    }

    /**
     * 根据错误码上报并展示登录失败对话框
     */
    @Override
    public void showErrorDialog(String msg, final int code) {
        // An empty msg is replaced by the default dialog text, so msg is never empty below.
        String defaultMsg = getResources().getString(R.string.passport_operator_login_dialog_text);
        if (TextUtils.isEmpty(msg)) {
            msg = defaultMsg;
        }
        // This view event is reported for every error, including the codes that show no dialog.
        StatisticsUtils.reportView(this, "b_w6b4hfry", "c_gdkxlx2v");
        final HashMap<String,Object> valLab = new HashMap<>();
        valLab.put("operator_type", operatorType);
        // For 101222, a retry dialog opens: confirm calls login again, and cancel leaves for
        // another login way.
        if (code == 101222) {
            StatisticsUtils.reportView(this, "b_group_flmcqxgq_mv", "c_lfb1eao8", valLab);
            // A message containing "operator_login_identify" is reported but shows no dialog.
            if (!TextUtils.isEmpty(msg) && msg.contains("operator_login_identify")) {
                return;
            }
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setMessage(msg);
            builder.setConfirmText("重试");
            builder.setCancelText("其他方式登录");
            builder.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 重试
                     */
                    login();
                }
            });
            builder.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToOtherLogin(MobileOperatorFragment.this);
                    StatisticsUtils.reportClick(MobileOperatorFragment.this, "b_group_flmcqxgq_mc", "c_lfb1eao8", valLab);
                }
            });
            builder.build().show(getChildFragmentManager(), "fail");
        } else if (code == 101190 || code == 101157) {
            /**
             * 这两种错误不弹框
             */
        } else {
            // Every code other than 101222, 101190 and 101157 reaches this branch and gets a
            // leave-or-cancel dialog.
            if (code == 101223) {
                StatisticsUtils.reportView(this, "b_group_vs2vv1bs_mv", "c_lfb1eao8", valLab);
            } else {//其他
                StatisticsUtils.reportView(this, "b_group_tim1nc6z_mv", "c_lfb1eao8", valLab);
            }
            if (!TextUtils.isEmpty(msg) && msg.contains("operator_login_identify")) {
                return;
            }
            // Only 101144, 101116 and 101223 show the given message; any other code shows the
            // default text. Example: code 101100 with msg "x" shows the default text.
            String dialogMsg = defaultMsg;
            if(code == 101144 || code == 101116 || code == 101223) {
                dialogMsg = msg;
            }
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setMessage(dialogMsg);
            builder.setConfirmText("其他方式登录");
            builder.setCancelText("取消");
            builder.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm leaves through changeNumber and then reports a click event that
                    // matches the exposure event above.
                    switchToOtherLogin(MobileOperatorFragment.this);
                    if (code == 101223) {
                        StatisticsUtils.reportClick(MobileOperatorFragment.this, "b_group_vs2vv1bs_mc", "c_lfb1eao8", valLab);
                    } else {//其他
                        StatisticsUtils.reportClick(MobileOperatorFragment.this, "b_group_tim1nc6z_mc", "c_lfb1eao8", valLab);
                    }
                }
            });
            builder.build().show(getChildFragmentManager(), "fail");
        }
    }

    @Override
    public void showSnackbar(int messageId) {
        PassportSnackbarBuilder.make(getActivity(), messageId).show();
    }

    @Override
    public void showLoading() {
        // The loading dialog lives in the child fragment manager, the same one hideLoading
        // dismisses from.
        ProgressDialogFragment.show(getChildFragmentManager(), R.string.passport_login_loading);
    }

    @Override
    public void hideLoading() {
        ProgressDialogFragment.dismiss(getChildFragmentManager());
    }

    /**
     * Static entry used by the dialog listeners. It goes straight to changeNumber and sets no
     * login source.
     */
    public static void switchToOtherLogin(MobileOperatorFragment mobileOperatorLoginFragment) {
        mobileOperatorLoginFragment.changeNumber();
    }

    public void login() {
        // Used by the login button and by the retry dialog. The agreement check is done only by
        // the button.
        presenter.login();
    }

    @Override
    public void onResume() {
        super.onResume();
        // type stays 0 when operatorType cannot be parsed: an empty or null type throws, the catch
        // logs it, and 0 is recorded. Example: "2" records 2.
        int type = 0;
        try {
            type = Integer.parseInt(operatorType);
            LoganManager.log("MobileOperatorFragment.onResume", "type is : ", String.valueOf(type));
        }catch (Exception e) {
            LoganManager.log("MobileOperatorFragment.onResume", "exception", "");
        }
        LoginFunnelManager.getInstance().recordPageResume(getActivity(), 1, type);
        LoganManager.log("MobileOperatorFragment.onResume", "operatorType is : ", String.valueOf(type));
        // When the inherited refreshTermsOnResume flag is set, the terms text is rebuilt by
        // Utils.updateOperatorTerms from its current text and the operator type.
        if (refreshTermsOnResume && termAgreeText != null && termAgreeText.getText() != null) {
            termAgreeText.setText(Utils.updateOperatorTerms(getContext(), termAgreeText.getText().toString(), operatorType));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released with the fragment, and any inherited dialog still shown is
        // dismissed.
        if (presenter != null) {
            presenter.destroy();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in initVariables, or a recreated fragment would fall back to
        // the hook values.
        outState.putInt("imageDrawableResId", currentImageResId);
        outState.putString("operatorType", operatorType);
        outState.putString("phoneNumber", phoneNumber);
    }
}
