/*
 * Runs the bottom-sheet one-tap login dialog that shows a partly hidden phone number, an avatar,
 * an agreement checkbox and a login button, and acts as the view for MobileOperatorLoginPresenter.
 * onCreate reads the page id, login type and backup operator type from the arguments.
 * onViewCreated then binds the views, picks the operator type and its agreement text, and builds
 * the presenter last. The presenter calls back into showPhoneNumber, showLoading, hideLoading,
 * showSnackbar and showErrorDialog. Login goes to the presenter only while the checkbox is ticked;
 * otherwise the agreement text shakes and a hint popup appears. The close button, the back key and
 * dialog cancel each report a different dismiss code and then call dismissAndBack.
 */
package com.meituan.passport.onekeylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.IdentityVerificationFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.dialogs.BottomDialogFragment;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.skyeyemonitor.SkyEyeMonitorFactory;
import com.meituan.passport.exception.skyeyemonitor.module.OperatorLoginDialogPopMonitor;
import com.meituan.passport.login.LoginSourceManager;
import com.meituan.passport.onekeylogin.MobileOperatorLoginConstract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.ReSizeDownloadHook;
import com.meituan.passport.sso.SSOSharePrefrenceHelper;
import com.meituan.passport.utils.DisplayMetricsUtils;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.mtui.util.SpannableHelper;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import mtscan.android.meituan.com.onekeylogin.R;

/**
 * 运营商一键登录dialog
 */
public class OperatorLoginDialogFragment extends BottomDialogFragment implements MobileOperatorLoginConstract.View {
    /**
     * Shared by every guarded method: when PatchProxy.isSupport matches this field and the
     * method's id, the call goes to PatchProxy.accessDispatch instead, its result is returned
     * where the method has one, and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageView portraitView;
    public TextView preText;
    public TextView lastText;
    public CheckBox checkBox;
    public LinearLayout checkboxAgreementParent;
    public TextView privacyAgreementText;
    public PassportButton loginButton;
    public TextView otherLoginText;
    public ImageView closeButton;

    /**
     * Stays null until onViewCreated, which is why requestOperatorLogin checks it before calling
     * login.
     */
    public MobileOperatorLoginPresenter presenter;
    public Activity activity;
    /**
     * Set in onViewCreated and read by the click listeners to build tracking labels from
     * resolvedOperatorType.
     */
    public OperatorLoginUtil operatorLoginUtil;
    /**
     * categoryPage, loginType and operatorTypeBackup come only from the fragment arguments in
     * parseArguments, and are null when the bundle or a key is missing.
     */
    public String categoryPage;
    public String loginType;
    public String operatorTypeBackup;
    /**
     * Comes from the operator hook when one is installed, or else from a non-empty
     * operatorTypeBackup; with neither, it stays null and only the layout's default terms text is
     * used.
     */
    public String resolvedOperatorType;

    public View agreementTipsView;
    public PopupWindow popupWindow;
    /**
     * Avatar shown when no portrait URL is stored for the number or the download fails.
     */
    public int defaultPortraitRes;
    public int termsTextRes;
    public LinearLayout checkboxArea;
    /**
     * A value of -1 means not yet measured. computePopupOffset caches only results of zero or
     * more, so a negative result is measured again on the next call.
     */
    public int popupOffset;


    public OperatorLoginDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8960215)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8960215);
            return;
        }
        // Sets the "not computed" marker that computePopupOffset tests with popupOffset >= 0.
        popupOffset = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 800146)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 800146);
            return;
        }
        super.onCreate(savedInstanceState);

        // The activity is captured before parseArguments, and parseArguments must run before
        // setPageInfo, which reads the categoryPage and loginType it fills in.
        activity = getActivity();
        parseArguments(getArguments());
        LoginFunnelManager.getInstance().setPageInfo(categoryPage, loginType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater, container}, this,
                changeQuickRedirect, 3980529)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container},
                    this, changeQuickRedirect, 3980529);
        }
        // Back-key handling goes on the dialog itself; OperatorLoginDialogOnKeyListener reports
        // dismiss code 2 and closes.
        getDialog().setOnKeyListener(new OperatorLoginDialogOnKeyListener());
        return inflater.inflate(R.layout.passport_fragment_operator_login_dialog, container, false);
    }

    @Override
    public void onResume() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, 10546852)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10546852);
            return;
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 12493707)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 12493707);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Uses the application-wide context from ContextSingleton rather than the activity.
        operatorLoginUtil = OperatorLoginUtil.getInstance(ContextSingleton.getInstance());

        defaultPortraitRes = R.drawable.passsport_operator_login_dialog_default_portait;

        closeButton = view.findViewById(R.id.operator_login_dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button acts only when the host is a LoginActivity and reports dismiss
                // code 0; the back key uses 2 and dialog cancel uses 1.
                if (activity instanceof LoginActivity) {
                    LoginFunnelManager.getInstance().reportDismiss(activity, 0);
                    dismissAndBack();
                }
            }
        });

        portraitView = view.findViewById(R.id.operator_login_dialog_portrait);

        agreementTipsView = view.findViewById(R.id.operator_login_dialog_agreement_tips);
        checkboxAgreementParent = view.findViewById(R.id.operator_login_dialog_checkbox_agreement_parent);
        privacyAgreementText = view.findViewById(R.id.operator_login_dialog_privacy_agreement);

        loginButton = view.findViewById(R.id.operator_login_dialog_operator_login);
        loginButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                // checkBox is assigned further down in this method, but this click can only fire
                // after onViewCreated returns, so it is normally set by then. The tracking call
                // gets true only on this branch.
                if (checkBox != null && checkBox.isChecked()) {
                    requestOperatorLogin();

                    //点击触发事件——一键登录点击
                    LoginFunnelManager.getInstance().reportLoginClick(activity, true,
                            operatorLoginUtil.getLoginClickLabel(resolvedOperatorType));
                } else {
                    // With the agreement unticked, no login happens: the agreement text shakes,
                    // and when the animation ends a hint popup is anchored to agreementTipsView.
                    shakeCheckBox(agreementTipsView, privacyAgreementText);

                    //点击触发事件——一键登录点击
                    LoginFunnelManager.getInstance().reportLoginClick(activity, false,
                            operatorLoginUtil.getLoginClickLabel(resolvedOperatorType));
                }
            }
        });

        otherLoginText = view.findViewById(R.id.operator_login_dialog_other_login);
        otherLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOtherLogin();
            }
        });
        // Must run after otherLoginText is found, because it edits that view's layout params.
        adjustOtherLoginMargin();

        preText = view.findViewById(R.id.operator_login_dialog_pretext);
        lastText = view.findViewById(R.id.operator_login_dialog_lastText);

        checkBox = view.findViewById(R.id.operator_login_dialog_checkbox);
        // One listener instance serves the checkbox and whichever text area the config makes
        // clickable, so all of them toggle the same checkbox.
        final OperatorLoginClickListener operatorLoginClickListener = new OperatorLoginClickListener();
        checkBox.setOnClickListener(operatorLoginClickListener);
        checkboxArea = view.findViewById(R.id.operator_login_dialog_checkbox_area);
        if (PassportConfig.isCheckboxAreaClickable()) {//只有checkbox区域可点击
            checkboxArea.setOnClickListener(operatorLoginClickListener);
        } else {//整个文案部分都可点击
            checkboxAgreementParent.setOnClickListener(operatorLoginClickListener);
        }

        // An installed operator hook always takes precedence over the type passed in the
        // arguments.
        if (PassportPlugins.getInstance().getOperatorHook() != null) {
            resolvedOperatorType = PassportPlugins.getInstance().getOperatorHook().getOperatorType();
        } else {
            if (!TextUtils.isEmpty(operatorTypeBackup)) {
                //没有运营商插件时，使用传入的备份运营商类型
                resolvedOperatorType = operatorTypeBackup;
            }
        }

        //根据运营商类型修改协议文案
        if (TextUtils.equals(resolvedOperatorType, "3")) {
            // Maps the operator type to its terms string: "3" to the telecom text, "1" to the
            // mobile text and "2" to the unicom text.
            termsTextRes = R.string.passport_elder_telecom_term_agreed;
        } else if (TextUtils.equals(resolvedOperatorType, "1")) {
            termsTextRes = R.string.passport_elder_mobile_term_agreed;
        } else if (TextUtils.equals(resolvedOperatorType, "2")) {
            termsTextRes = R.string.passport_elder_unicom_term_agreed;
        }
        // Only the types "3", "1" and "2" have their own terms string. Any other value, or null,
        // leaves termsTextRes at 0 and keeps the text from the layout.
        if (termsTextRes != 0) {
            privacyAgreementText.setText(termsTextRes);
        }

        // The link movement method lets the link spans in the agreement text respond to taps;
        // applyNoUnderline then changes only how they look.
        privacyAgreementText.setMovementMethod(PassportLinkMovementMethod.getInstance());
        SpannableHelper.applyNoUnderline(privacyAgreementText);

        // The presenter is built and initialised only after every view field above is assigned,
        // since view callbacks such as showPhoneNumber and the click handlers write to or read
        // those fields.
        presenter = new MobileOperatorLoginPresenter(this, this);
        presenter.init();

        LoganManager.log("OperatorLoginDialogFragment.onViewCreated", "", "");

        ((OperatorLoginDialogPopMonitor) SkyEyeMonitorFactory.getInstance().getMonitor("pop_operator_login_dialog")).reportDialogPopSuccess(categoryPage, loginType);
    }

    /**
     * 调整“使用其他登录方式”底部间距
     */
    private void adjustOtherLoginMargin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9824851)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9824851);
            return;
        }
        // The cast expects the view's parent to be a LinearLayout. The navigation bar height is
        // added to the existing bottom margin; for example, a margin of 16px and a bar of 96px
        // gives 112px, and a negative height is treated as 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) otherLoginText.getLayoutParams();
        int navigationBarHeight = DisplayMetricsUtils.getNavigationBarHeight(activity);
        if (navigationBarHeight < 0) navigationBarHeight = 0;

        layoutParams.bottomMargin += navigationBarHeight;
        otherLoginText.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 13639964)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 13639964);
            return;
        }
        super.onActivityCreated(bundle);
    }

    @Override
    public void onDestroyView() {
        // Dismisses the hint popup before the view is torn down, so it is not left showing over a
        // destroyed view.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void showSnackbar(int messageResId) {
        if (PatchProxy.isSupport(new Object[]{messageResId}, this, changeQuickRedirect, 52071)) {
            PatchProxy.accessDispatch(new Object[]{messageResId}, this, changeQuickRedirect, 52071);
            return;
        }
        // Skips the snackbar when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            PassportSnackbarBuilder.make(getActivity(), messageResId).show();
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7551282)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7551282);
            return;
        }
        // The progress dialog lives in the child fragment manager, so showLoading and hideLoading
        // are skipped while the fragment is detached.
        if (isAdded() && getActivity() != null) {
            ProgressDialogFragment.show(getChildFragmentManager(), R.string.passport_login_loading);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12047142)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12047142);
            return;
        }
        if (isAdded() && getActivity() != null) {
            ProgressDialogFragment.dismiss(getChildFragmentManager());
        }
    }

    /**
     * 展示手机前3位和后4位
     */
    @Override
    public void showPhoneNumber(String phoneNumber) {
        if (PatchProxy.isSupport(new Object[]{phoneNumber}, this, changeQuickRedirect, 13343591)) {
            PatchProxy.accessDispatch(new Object[]{phoneNumber}, this, changeQuickRedirect, 13343591);
            return;
        }
        // Needs at least 11 characters. For "12345678901", pre is "123" (indices 0 to 2) and last
        // is "8901" (indices 7 to 10); the middle four digits are never shown. Shorter or empty
        // input leaves both the text and the avatar unchanged.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
            return;
        }
        String last;
        String pre = phoneNumber.substring(0, 3);
        last = phoneNumber.substring(7, 11);
        preText.setText(pre);
        lastText.setText(last);

        //加载头像
        String url = SSOSharePrefrenceHelper.getPortraitUrl(getContext(), phoneNumber);
        // The stored portrait URL is looked up by the full number. A non-empty URL is downloaded
        // through the plugin's image hook, and ReSizeDownload sets either the bitmap or the
        // default image later; with no URL, the default image is set right away.
        if (!TextUtils.isEmpty(url)) {
            PassportPlugins.getInstance().getImageDownloadHook().download(url, new ReSizeDownload());
        } else {
            if (portraitView != null) {
                portraitView.setImageResource(defaultPortraitRes);
            }
        }
    }


    @Override
    public void showErrorDialog(String error, int code) {
        if (PatchProxy.isSupport(new Object[]{error, code}, this, changeQuickRedirect, 7933163)) {
            PatchProxy.accessDispatch(new Object[]{error, code}, this, changeQuickRedirect, 7933163);
            return;
        }
        //需要身份验证时不展示错误弹窗
        if (!TextUtils.isEmpty(error) && error.contains("operator_login_identify")) {
            return;
        }
        // Errors containing the identity marker are filtered out above, before this attach check,
        // so they never reach either dialog.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Used whenever error is empty, and also in place of the server text for most codes in the
        // generic branch.
        final String defaultErrorMsg = getResources().getString(R.string.passport_operator_login_dialog_text);
        boolean identifyVisible = false;
        // identifyVisible is true only when a LoginActivity holds a visible fragment tagged
        // "identify". In that case the login dialog is not hidden, and Cancel in the generic
        // branch does nothing.
        if (activity instanceof LoginActivity) {
            IdentityVerificationFragment identityVerificationFragment = (IdentityVerificationFragment) ((LoginActivity) activity)
                    .getSupportFragmentManager().findFragmentByTag("identify");
            identifyVisible = identityVerificationFragment != null && identityVerificationFragment.isVisible();
        }
        error = TextUtils.isEmpty(error) ? defaultErrorMsg : error;
        // Code 101222 offers Retry and Other-login, with the server message. Codes 101190 and
        // 101157 show no dialog at all. Every other code shows Other-login and Cancel.
        if (code == 101222) {
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setMessage(error);
            builder.setConfirmText(getResources().getString(R.string.passport_operator_login_dialog_retry));
            builder.setCancelText(getResources().getString(R.string.passport_operator_login_dialog_other_login));
            builder.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestOperatorLogin();
                }
            });

            builder.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOtherLogin();
                }
            });
            // Both error dialogs use the same tag on the activity's fragment manager, not this
            // fragment's child manager, so they stay up while this dialog's window is hidden.
            builder.build().show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
            if (!identifyVisible && getDialog() != null) {
                // hide() keeps this fragment and its dialog alive, so Retry from the error dialog
                // can call requestOperatorLogin on the same presenter.
                getDialog().hide();
            }
        } else if (code != 101190 && code != 101157) {
            //只有这几类错误码展示具体错误信息，其余使用默认文案
            String message = code != 101144 && code != 101116 && code != 101223 ? defaultErrorMsg : error;
            // The message shows the server text only for codes 101144, 101116 and 101223. For
            // example, code 101116 with error "x" shows "x", while code 500 shows defaultErrorMsg.
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setMessage(message);
            builder.setConfirmText(getResources().getString(R.string.passport_operator_login_dialog_other_login));
            builder.setCancelText(getResources().getString(R.string.passport_operator_login_dialog_cancel));
            builder.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOtherLogin();
                }
            });
            // The flag is copied into a final local so the anonymous listener below can capture
            // it.
            final boolean finalIdentifyVisible = identifyVisible;
            builder.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel goes back through the activity only when no identity verification
                    // screen was visible when the error dialog was built.
                    if (activity instanceof LoginActivity) {
                        if (finalIdentifyVisible) {
                            return;
                        }
                        ((LoginActivity) activity).onBackPressed();
                    }
                }
            });
            builder.build().show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
            if (!identifyVisible && getDialog() != null) {
                getDialog().hide();
            }
        }
    }

    /**
     * 跳转其他登录方式
     */
    private void openOtherLogin() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9470653)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9470653);
            return;
        }
        // Acts only when the host is a LoginActivity. The login source is tagged before
        // onBackPressed leaves this dialog; the other-login choice is then recorded, the click
        // reported and the action logged.
        if (activity instanceof LoginActivity) {
            LoginSourceManager.getInstance().setSource("operator_login_dialog_to_other");
            ((LoginActivity) activity).onBackPressed();

            OperatorLoginDialogUtils.recordOtherLogin(activity);

            StatisticsUtils.reportClick(this,
                    "b_group_01zfvewt_mc",
                    "c_edycunb");

            LoganManager.log("OperatorLoginDialogFragment.gotoOtherLogin", "", "");

        }
    }


    /**
     * 开始登录
     */
    private void requestOperatorLogin() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4035830)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4035830);
            return;
        }
        // A login before onViewCreated has built the presenter is silently ignored.
        if (presenter != null) {
            presenter.login();
        }
    }

    private int computePopupOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5720051))
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5720051)).intValue();
        // Returns the cached value once a non-negative offset has been measured.
        if (popupOffset >= 0) return popupOffset;

        // Uses the measured widths, so it must run after layout, which is why it is first called
        // when the shake animation ends. Example: a 1080px screen, a 600px parent, a 60px checkbox
        // and 44dp = 132px give (1080-600)/2 + 30 - 132 = 138.
        int offset = (getResources().getDisplayMetrics().widthPixels - checkboxAgreementParent.getWidth()) / 2 + checkBox.getWidth() / 2
                - Utils.dp2px(activity, 44.0F);
        popupOffset = offset;
        return popupOffset;
    }

    /**
     * 展示popup提示，勾选协议
     */
    public void showPopup(View view, int xOff) {
        if (PatchProxy.isSupport(new Object[]{view, xOff}, this, changeQuickRedirect, 7532860)) {
            PatchProxy.accessDispatch(new Object[]{view, xOff}, this, changeQuickRedirect, 7532860);
            return;
        }
        int layoutRes = R.layout.passport_operator_login_dialog_popupwindow_bg;
        Context context = getContext();
        if (context == null) return;
        View popupContentView = LayoutInflater.from(context).inflate(layoutRes, null);
        // Below API 23 the content's own background is removed here and a drawable is set on the
        // PopupWindow instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //api 23以下背景改由PopupWindow设置
            popupContentView.setBackground(null);
        }

        // Only one hint popup is kept: a popup that is still showing is dismissed before the field
        // is replaced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The popup is a fixed 118dp by 34dp.
        popupWindow = new PopupWindow(popupContentView, Utils.dp2px(context, 118.0F), Utils.dp2px(context, 34.0F));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int bgRes = R.drawable.passport_operator_login_dialog_checkbox_bg;
            Drawable bg = getResources().getDrawable(bgRes);
            popupWindow.setBackgroundDrawable(bg);
        }

        // A y offset of minus the popup's own 34dp height moves the drop-down up, so its bottom
        // edge lines up with the anchor's bottom edge rather than sitting below it. xOff shifts it
        // horizontally.
        popupWindow.showAsDropDown(view, xOff, -Utils.dp2px(context, 34.0F));
        // A non-focusable popup leaves key and touch focus with the dialog, and outside touches
        // dismiss it; update() applies these settings to the popup that is already showing.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void shakeCheckBox(final View targetView, View shakeView) {
        if (PatchProxy.isSupport(new Object[]{targetView, shakeView}, this, changeQuickRedirect, 680682)) {
            PatchProxy.accessDispatch(new Object[]{targetView, shakeView}, this, changeQuickRedirect, 680682);
            return;
        }
        // With either view missing, neither the shake nor the popup happens.
        if (targetView == null || shakeView == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), com.meituan.passport.R.anim.passport_translate_checkbox_shake);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The popup appears only after the shake has finished, anchored to targetView, not
                // to the view that shook.
                showPopup(targetView, computePopupOffset());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shakeView.startAnimation(animation);
    }

    private void dismissAndBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10957014)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10957014);
            return;
        }
        // The dialog is dismissed even after the state has been saved. Only when the screen type
        // is 3 does the activity also go back; with other types, only the dialog closes.
        dismissAllowingStateLoss();
        FragmentActivity activity = getActivity();
        if (activity instanceof LoginActivity
                && PassportDisplayUtils.getScreenType() == 3) {
            ((LoginActivity) activity).onBackPressed();
        }
    }

    @Override
    public void onDialogCancel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9913255)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9913255);
            return;
        }
        super.onDialogCancel();
        // The cancel is reported, with code 1, only when an activity was captured in onCreate.
        if (activity == null) return;
        LoginFunnelManager.getInstance().reportDismiss(activity, 1);
        dismissAndBack();
    }

    private void parseArguments(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 7276597)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 7276597);
            return;
        }
        // With no bundle, all three fields stay null, but the values are still logged.
        if (bundle != null) {
            categoryPage = bundle.getString("cate_page");
            loginType = bundle.getString("type");

            //传递的运营商类型
            operatorTypeBackup = bundle.getString("operatorType");
        }

        LoganManager.log("OperatorLoginDialogFragment.parseArguments", "cid = " + categoryPage, ",type = " + loginType + ",operatorTypeBackup = " + operatorTypeBackup);
        // With an empty page id, setCidType is not called at all.
        if (TextUtils.isEmpty(categoryPage)) {
            return;
        }

        // 以下cid的cidType为"0"，其余为"1"
        if (TextUtils.equals("c_group_htprgnei", categoryPage)
                || TextUtils.equals("c_group_h8tgwbjm", categoryPage)
                || TextUtils.equals("c_ozo3qpt", categoryPage)) {
            OperatorLoginDialogUtils.setCidType("0");
        } else {
            OperatorLoginDialogUtils.setCidType("1");
        }

        LoganManager.log("OperatorLoginDialogFragment.parseArguments", "cidType = " + OperatorLoginDialogUtils.getCidType(), "");
    }

    /**
     * Handles keys on the dialog window: the back key reports dismiss code 2 and closes via
     * dismissAndBack.
     */
    private class OperatorLoginDialogOnKeyListener implements DialogInterface.OnKeyListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private OperatorLoginDialogOnKeyListener() {
            if (PatchProxy.isSupport(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, 8714815)) {
                PatchProxy.accessDispatch(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, 8714815);
                return;
            }
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(keyCode), keyEvent},
                    this, changeQuickRedirect, 14466819)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(keyCode), keyEvent},
                        this, changeQuickRedirect, 14466819);
            }
            // 返回键关闭弹窗
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LoginFunnelManager.getInstance().reportDismiss(activity, 2);
                dismissAndBack();
            }

            LoganManager.log("OperatorLoginDialogFragment.OperatorLoginDialogOnKeyListener.onKey", "", "");
            // Returning false leaves the key event unconsumed, so the dialog's default key
            // handling still runs.
            return false;
        }
    }

    /**
     * Toggles and reports the agreement checkbox, whether the tap lands on the box itself or on
     * the text area attached in onViewCreated.
     */
    private class OperatorLoginClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private OperatorLoginClickListener() {
            if (PatchProxy.isSupport(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, 15076713)) {
                PatchProxy.accessDispatch(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, 15076713);
                return;
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 8115420)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 8115420);
                return;
            }
            if (checkBox == null) {
                return;
            }
            boolean beforeClick = checkBox.isChecked();
            // A CheckBox is a CompoundButton and has already toggled itself before onClick runs.
            // Only taps on the surrounding area need the manual toggle, so each tap flips the
            // state exactly once.
            if (!(v instanceof CompoundButton)) {
                //处理点击区域不为CheckBox,而是文本区域的情况，此时需要手动改变CheckBox状态
                checkBox.setChecked(!beforeClick);
            }

            // The reported label reflects the state after the tap: the check text when now ticked,
            // the uncheck text otherwise.
            String checkG = activity.getResources().getString(R.string.passport_operator_login_dialog_checkbox_uncheck);
            if (checkBox.isChecked()) {
                checkG = activity.getResources().getString(R.string.passport_operator_login_dialog_checkbox_check);
            }

            //点击触发事件——勾选点击
            LoginFunnelManager.getInstance().reportCheckboxClick(activity, checkG,
                    operatorLoginUtil.getCheckClickLabel(resolvedOperatorType));
        }
    }

    /**
     * Receives the portrait download result and writes it into portraitView, skipping the update
     * if the view field is null. On failure it falls back to defaultPortraitRes.
     */
    private class ReSizeDownload extends ReSizeDownloadHook {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ReSizeDownload() {
            if (PatchProxy.isSupport(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, 16529382)) {
                PatchProxy.accessDispatch(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, 16529382);
                return;
            }
        }

        @Override
        public void onLoadFailed() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6044535)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6044535);
                return;
            }
            if (portraitView != null) {
                portraitView.setImageResource(defaultPortraitRes);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, 14172625)) {
                PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, 14172625);
                return;
            }
            if (portraitView != null) {
                portraitView.setImageBitmap(bitmap);
            }
        }
    }
}
