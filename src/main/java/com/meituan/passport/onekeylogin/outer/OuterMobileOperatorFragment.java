/*
 * Runs the one-tap operator login screen. It reads the operator type from saved state or from the
 * operator hook, shows the matching agreement text and the phone number, and hands the login to a
 * MobileOperatorLoginPresenter, which reports back through showPhoneNumber, showLoading,
 * hideLoading, showErrorDialog and showSnackbar. The agreement checkbox state is kept in CIP
 * storage. It gates the main login button and the WeChat and QQ entries; when it is unchecked, a
 * tip is shown, and the onTermAgreed callback resumes whichever login was blocked. initViews
 * relies on operatorType, mStorageCenter and presenter having been set by initVariables. OAuth
 * results return through onActivityResult.
 */
package com.meituan.passport.onekeylogin.outer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.ILoginImpl;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.dialogs.BottomListDialogFragment;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.dialogs.OuterOtherLoginDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.mtui.login.LoginRecord;
import com.meituan.passport.mtui.oauth.OAuthCenter;
import com.meituan.passport.login.OuterLoginNavigateType;
import com.meituan.passport.onekeylogin.MobileOperatorLoginConstract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.plugins.ImageDownloadHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.KeyValue;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginDynamicConfigUtil;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.mtui.util.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.OuterMopImageView;
import com.sankuai.meituan.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

import mtscan.android.meituan.com.onekeylogin.R;

/**
 * 一键登录Fragment
 */
public class OuterMobileOperatorFragment extends BasePassportFragment implements View.OnClickListener, BottomListDialogFragment.Callback, MobileOperatorLoginConstract.View {
    /**
     * Storage key for the agreement checkbox. A user who agreed once sees the box already checked
     * on later visits; initViews reads it with a default of false.
     */
    private static final String PASSPORT_OPERATOR_CHECKBOX = "passport_operator_checkbox";

    private AppCompatTextView mLogin;
    private TextView mPhoneNumberView;
    private CIPStorageCenter mStorageCenter;
    private TextView mTermAgreeView;
    private AppCompatCheckBox mOperatorCheckBox;

    private OuterMopImageView mMopImageView;
    private TextView change_number;
    private AppCompatTextView passport_service;
    private OperatorLoginUtil operatorLoginUtil;
    /**
     * Phone number shown on screen. It survives recreation via onSaveInstanceState and is only
     * replaced by showPhoneNumber when the new value is non-empty.
     */
    private String phoneNumber;

    /**
     * value of operatorType: 3 为电信，1 为移动， 2 为联通
     */
    private String operatorType = "";

    private MobileOperatorLoginConstract.Presenter presenter;

    private AppCompatImageView guide_gif;
    private PopupWindow popupWindow;

    @SuppressWarnings("unused")
    public OuterMobileOperatorFragment() {
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        // Created before the saved-state branch so it exists on both fresh and restored starts;
        // initViews calls start() and onDestroy calls destroy().
        presenter = new MobileOperatorLoginPresenter(this, this);
        // On recreation both values come back from the bundle written by onSaveInstanceState. On a
        // fresh start only operatorType is set, and only when an operator hook is registered;
        // otherwise it stays "".
        if (savedInstanceState != null) {
            operatorType = savedInstanceState.getString("operatorType");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        } else {
            if (PassportPlugins.getInstance().getOperatorHook() != null) {
                operatorType = PassportPlugins.getInstance().getOperatorHook().getOperatorType();
            }
        }
        LoganManager.log("OuterMobileOperatorFragment.initVaribles", savedInstanceState != null ? "savedInstanceState isn't null" : "savedInstanceState is null",
                "operatorType is : " + operatorType);
        // Holds the PASSPORT_OPERATOR_CHECKBOX value; it must exist before initViews restores the
        // checkbox and before any check change is persisted.
        mStorageCenter = CIPStorageCenter.instance(getContext(), "homepage_passport", 2);
        operatorLoginUtil = OperatorLoginUtil.getInstance(ContextSingleton.getInstance());
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        mMopImageView = (OuterMopImageView) view.findViewById(R.id.image);
        mLogin = (AppCompatTextView) view.findViewById(R.id.login);
        mOperatorCheckBox = (AppCompatCheckBox) view.findViewById(R.id.passport_mobile_operator_checkbox);
        // The tap area that toggles the checkbox is either the tip view alone or its whole
        // container, depending on PassportConfig.useTipViewAsClickArea().
        View mOperatorCheckBoxView = view.findViewById(PassportConfig.useTipViewAsClickArea() ? R.id.passport_mobile_operator_tip_view : R.id.passport_mobile_operator_tip_container);
        mTermAgreeView = (TextView) view.findViewById(R.id.passport_mobile_operator_tip_term_agree);

        mPhoneNumberView = (TextView) view.findViewById(R.id.phone_number);

        mLogin.setOnClickListener(this);

        change_number = (TextView) view.findViewById(R.id.change_number);
        change_number.setOnClickListener(this);

        passport_service = (AppCompatTextView) view.findViewById(R.id.passport_chinamobile_service);
        passport_service.setOnClickListener(this);
        // When OAuthCenter doesn't support the CHINA_MOBILE login type, the other-login entry is
        // made INVISIBLE, so it keeps its space in the layout but can't be seen or clicked.
        if (!OAuthCenter.INSTANCE.isSupported(LoginRecord.LoginType.CHINA_MOBILE)) {
            passport_service.setVisibility(View.INVISIBLE);
        }
        guide_gif = (AppCompatImageView) view.findViewById(R.id.guide_gif);
        // Chooses the agreement text for operatorType "3", "1" or "2". Any other value, including
        // "" when no hook was registered, keeps the text from the layout.
        if (TextUtils.equals(operatorType, "3")) {
            mTermAgreeView.setText(R.string.passport_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) {
            mTermAgreeView.setText(R.string.passport_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            mTermAgreeView.setText(R.string.passport_china_unicom_term_agreed);
        }
        mTermAgreeView.setOnClickListener(termClickListener);
        mOperatorCheckBoxView.setOnClickListener(v -> toggleCheckBox(v));
        // Restoring the saved state before the listener is attached keeps this restore from being
        // written back to storage or reported to the funnel as a user toggle.
        mOperatorCheckBox.setChecked(mStorageCenter.getBoolean(PASSPORT_OPERATOR_CHECKBOX, false));
        mOperatorCheckBox.setOnCheckedChangeListener(this::onOperatorCheckChanged);
        // Must run before any agreement tip is shown, because the tip resumes the pending login
        // through this callback.
        initLoginCallback();
        mTermAgreeView.setMovementMethod(PassportLinkMovementMethod.getInstance());
        SpannableHelper.applyNoUnderline(mTermAgreeView);
        presenter.start();
        mMopImageView.playAnimation();
        loadGuideGif(view);

        // Only when Build.MODEL is exactly "Pixel 2" is the animation view's height fixed at
        // 170dp. The cast assumes the view's parent is a ConstraintLayout.
        if (Build.MODEL.equals("Pixel 2")) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mMopImageView.getLayoutParams();
            layoutParams.height = Utils.dp2px(getContext(), 170f);
            mMopImageView.setLayoutParams(layoutParams);
        }
    }

    private void toggleCheckBox(View v) {
        mOperatorCheckBox.toggle();
    }

    /**
     * Runs for user taps and for programmatic setChecked calls from the login callback alike. Each
     * change is persisted and reported with the term name of the current operator.
     */
    private void onOperatorCheckChanged(CompoundButton buttonView, boolean isChecked) {
        mStorageCenter.setBoolean(PASSPORT_OPERATOR_CHECKBOX, isChecked);
        LoginFunnelManager.getInstance().reportAgreementCheck(getActivity(), isChecked ? "勾选" : "取消",operatorLoginUtil.getTermName(operatorType));
    }

    @Override
    public void onResume() {
        super.onResume();
        // type stays 0 when parsing fails. For example, "" throws NumberFormatException, so the
        // page view is reported with type 0, while "2" reports 2.
        int type = 0;
        try {
            type = Integer.parseInt(operatorType);
            LoganManager.log("OuterMobileOperatorFragment.onResume", "type is : ", String.valueOf(type));
        } catch (Exception e) {
            LoganManager.log("OuterMobileOperatorFragment.onResume", "exception", "");
        }
        LoginFunnelManager.getInstance().reportPageShow(getActivity(), 1, type);
        LoganManager.log("OuterMobileOperatorFragment.onResume", "operatorType is : ", String.valueOf(type));

        // Reformats the agreement text only when the inherited refreshTermsOnResume flag is set
        // and the term view exists.
        if (refreshTermsOnResume && mTermAgreeView != null && mTermAgreeView.getText() != null) {
            mTermAgreeView.setText(Utils.formatTermText(getContext(), mTermAgreeView.getText().toString(), operatorType));
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, whatever its target, hides the guide animation before it is routed.
        guide_gif.setVisibility(View.GONE);
        if (v == mLogin) {
            LoginFunnelManager.getInstance().reportLoginClick(getActivity(), mOperatorCheckBox.isChecked(), operatorLoginUtil.getLoginName(operatorType));
            boolean checked = mOperatorCheckBox.isChecked();
            // When the box is unchecked, the click is still reported, and the tip is shown with a
            // null OAuth type. Agreeing then reaches the empty-type branch of onTermAgreed and
            // calls loginWithPresenter.
            if (!checked) {
                showAgreeTermsTip(mTermAgreeView, mOperatorCheckBox, operatorType, operatorLoginUtil.getTermName(operatorType), null);
                return;
            }
            loginWithPresenter();
            return;
        }
        if (v == change_number) {
            // Navigation is anchored on the login button's view and goes to the
            // OuterDynamicAccount destination with no arguments.
            Navigation.from(mLogin).navigate(OuterLoginNavigateType.OuterDynamicAccount.getDestination(), null);
            return;
        }
        if (v == passport_service) {
            showOtherLoginDialog();
            return;
        }
    }

    /**
     * 构建其他登录方式的列表
     */
    @Override
    public List<KeyValue> buildLoginOptions() {
        // The verification-code entry is always first. WeChat and QQ are added only when an OAuth
        // login service is loaded, the app is available and dynamic config enables its key. With
        // WeChat installed but "qq_login" disabled, the list has two entries.
        List<KeyValue> options = new ArrayList<>();
        options.add(new KeyValue(OuterLoginNavigateType.OuterDynamicAccount.getType(), Param.of("手机验证码登录")));

        if (ServiceLoaderUtils.hasOAuthLoginService() && Utils.isWeChatAvailable() && LoginDynamicConfigUtil.getInstance().isEnabled("wechat_login")) {
            options.add(new KeyValue(OAuthItem.WEIXIN.type, Param.of("微信登录")));
        }

        if (ServiceLoaderUtils.hasOAuthLoginService() && Utils.isQQAvailable() && LoginDynamicConfigUtil.getInstance().isEnabled("qq_login")) {
            options.add(new KeyValue(OAuthItem.QQ.type, Param.of("QQ登录")));
        }

        return options;
    }

    /**
     * 构建其他登录方式的点击事件
     */
    @Override
    public View.OnClickListener getOtherLoginListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only WeChat and QQ tags take the OAuth path; any other tag is treated as a
                // navigate type. The tag is passed to the tip as the term name and item.type as
                // the OAuth type, so onTermAgreed restarts the same OAuth login.
                if (v.getTag() != null && (v.getTag().equals(OAuthItem.WEIXIN.type) || v.getTag().equals(OAuthItem.QQ.type))) {

                    OAuthItem item = OAuthItem.from(v.getTag().toString());
                    if (item == null) {
                        return;
                    }
                    if (!mOperatorCheckBox.isChecked()) {
                        showAgreeTermsTip(mTermAgreeView, mOperatorCheckBox, operatorType, String.valueOf(v.getTag()), item.type);
                        LoginFunnelManager.getInstance().reportLoginClick(getActivity(), false, item.name + "登录");
                    } else {
                        startOAuthActivity(item.type, item.name);
                    }

                } else {
                    // The tag is cast to String, and the destination from fromType is used
                    // directly.
                    Navigation.from(passport_service).navigate(OuterLoginNavigateType.fromType((String) v.getTag()).getDestination(), null);
                }
            }
        };
    }

    private void startOAuthActivity(String type, String name) {
        // When no OAuth intent is available, a snackbar names the provider. Both branches report
        // the click as agreed. Request code 1 comes back through onActivityResult.
        Intent intent = ServiceLoaderUtils.getOAuthIntent(type);

        if (intent == null) {
            PassportSnackbarBuilder.make(getView(), this.getResources().getString(com.meituan.passport.R.string.passport_index_wechat_error, name)).show();
        } else {
            // Copies the host activity's mmpMultiTaskLogin extra, when non-empty, onto the OAuth
            // intent so that value reaches the OAuth screen.
            if (getActivity() != null && getActivity().getIntent() != null && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("mmpMultiTaskLogin"))) {
                intent.putExtra("mmpMultiTaskLogin", getActivity().getIntent().getStringExtra("mmpMultiTaskLogin"));
            }
            startActivityForResult(intent, 1);
        }
        LoginFunnelManager.getInstance().reportLoginClick(getActivity(), true, name + "登录");
    }

    private void loginWithPresenter() {
        presenter.login();
    }

    private void showOtherLoginDialog() {
        new OuterOtherLoginDialogFragment().show(getChildFragmentManager(), "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_operator_outer;
    }

    public void initLoginCallback() {
        loginCallback = new ILoginImpl() {
            @Override
            public void onTermViewClick(View v) {
                // A tap on the checkbox itself already toggles it. For any other term view, the
                // box is flipped here and an accessibility click event is sent for it.
                boolean checked = mOperatorCheckBox != null && mOperatorCheckBox.isChecked();
                if (!(v instanceof CompoundButton) && mOperatorCheckBox != null) {
                    mOperatorCheckBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                    mOperatorCheckBox.setChecked(!checked);
                }
            }

            @Override
            public void onTermAgreed(@NonNull String type) {
                // Checking the box first persists and reports agreement through
                // onOperatorCheckChanged. A non-empty type resumes the OAuth login, and a type
                // that OAuthItem doesn't recognize does nothing. An empty type resumes operator
                // login.
                if (mOperatorCheckBox != null) {
                    mOperatorCheckBox.setChecked(true);
                }
                if (!TextUtils.isEmpty(type)) {
                    OAuthItem item = OAuthItem.from(type);
                    if (item != null) {
                        startOAuthActivity(item.type, item.name);
                    }
                } else {
                    loginWithPresenter();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks cover teardown when initVariables never ran or no popup was created.
        if (presenter != null) {
            presenter.destroy();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void showPhoneNumber(String phoneNumber) {
        // A null or empty argument keeps the previous number, such as one restored from the
        // bundle, and still re-renders it.
        if (!TextUtils.isEmpty(phoneNumber)) {
            this.phoneNumber = phoneNumber;
        }
        if (mPhoneNumberView != null) {
            mPhoneNumberView.setText(this.phoneNumber);
        }
    }

    @Override
    public void showLoading() {
        ProgressDialogFragment.show(getChildFragmentManager(), R.string.passport_login_loading);
    }

    @Override
    public void hideLoading() {
        ProgressDialogFragment.dismiss(getChildFragmentManager());
    }

    @Override
    public void showErrorDialog(String erroMessage, int erroCode) {
        // Messages containing "operator_login_identify" are dropped without showing any dialog.
        if (!TextUtils.isEmpty(erroMessage) && erroMessage.contains("operator_login_identify")) {
            return;
        }
        // Default text, used when the message is empty and for codes whose server text isn't
        // shown.
        String errorMsg = getResources().getString(R.string.passport_operator_login_dialog_text);
        if (TextUtils.isEmpty(erroMessage)) {
            erroMessage = errorMsg;
        }
        // Code 101222 gets a retry dialog whose negative button opens the other-login sheet. Codes
        // 101190 and 101157 show nothing here. Any other code gets an other-login or cancel
        // dialog.
        if (erroCode == 101222) {
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setMessage(erroMessage);
            builder.setPositiveText("重试");
            builder.setNegativeText("其他方式登录");
            builder.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginWithPresenter();
                }
            });
            builder.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOtherLoginDialog();
                }
            });
            builder.build().show(getChildFragmentManager(), "fail");
        } else if (erroCode != 101190
                && erroCode != 101157) {
            // 只有这几类错误码展示服务端返回的文案
            if (!(erroCode == 101144
                    || erroCode == 101116
                    || erroCode == 101223)) {
                erroMessage = errorMsg;
            }
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setMessage(erroMessage);
            builder.setPositiveText("其他方式登录");
            builder.setNegativeText("取消");
            builder.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOtherLoginDialog();
                }
            });
            builder.build().show(getChildFragmentManager(), "fail");
        }
    }

    @Override
    public void showSnackbar(int resId) {
        PassportSnackbarBuilder.make(getActivity(), resId).show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore branch in initVariables, so the operator and the number survive
        // process death and configuration changes.
        outState.putString("operatorType", operatorType);
        outState.putString("phoneNumber", phoneNumber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dispatched under OuterMobileIndexFragment's simple name rather than this
        // class's name.
        ServiceLoaderUtils.dispatchActivityResult(this,OuterMobileIndexFragment.class.getSimpleName(), requestCode, resultCode, data);
    }

    private void loadGuideGif(View v) {
        // Requests the guide GIF through the plugin image download hook, using a callback that
        // overrides none of its methods.
        PassportPlugins.getInstance().getImageDownloadHook().downloadGif("http://cdn.example/images/db4091b029f993acf834a8717e110332421410.gif", new ImageDownloadHook.GifDownloadCallbacks() {
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The guide is hidden whenever the fragment stops; guide_gif must already have been bound
        // by initViews.
        guide_gif.setVisibility(View.GONE);
    }

}
