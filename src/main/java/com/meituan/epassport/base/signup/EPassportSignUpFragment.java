/*
 * Runs the SMS sign-up screen: a phone field with a dialing-code dropdown, a captcha field with a
 * "get code" button, a submit button and an optional login link. Clicks and key presses go through
 * static dispatch helpers to private handlers, and those handlers pass the dialing code, the phone
 * number without spaces and the captcha to the presenter. The presenter reports results back
 * through the IEPassportSignUpView callbacks, and each callback lets the SDK plugin act first
 * before falling back to toasts, dialogs or the login activity. A successful SMS send starts a
 * 60-second CaptchaTimer that locks the captcha button until it runs out.
 */
package com.meituan.epassport.base.signup;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as both the view for EPassportSignUpPresenter and the text-change listener for both form
 * fields, so any edit in either field runs onTextChange.
 */
public class EPassportSignUpFragment extends BaseFragment implements IEPassportSignUpView, EPassportFormEditText.EditTextChange {
    /**
     * Every method first asks PatchProxy.isSupport whether a replacement is registered under this
     * field; if so, it passes its arguments to accessDispatch and returns that result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String subtitle;

    /**
     * Starts as true from the constructor and is read only in bindViews, so it must be set before
     * the view is created.
     */
    public boolean showLogin;

    public EPassportFormEditText phoneInput;

    public EPassportFormEditText captchaInput;
    public TextView captchaButton;

    public TextView submitButton;
    public PrivacyView privacyView;

    /*
     * 接口展示在输入框中的电话号码拨号区号
     */
    public int interCode;

    /**
     * Stays null until onCreate, so click handlers and lifecycle methods that use it rely on
     * onCreate having run.
     */
    public EPassportSignUpPresenter presenter;

    /**
     * Replaced on each successful SMS send and cancelled in onDestroy; null until the first send.
     */
    public CaptchaTimer captchaTimer;

    /**
     * Sets the values through setters on a new instance, so they are held in fields and are not
     * put in the fragment's arguments Bundle.
     */
    public static EPassportSignUpFragment newInstance(String title, String subtitle,
                                                      boolean showLogin) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, before it is handed to
        // PatchProxy.
        if (PatchProxy.isSupport(new Object[]{title, subtitle, new Byte(showLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3056158)) {
            return (EPassportSignUpFragment) PatchProxy.accessDispatch(new Object[]{title, subtitle, new Byte(showLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3056158);
        }
        EPassportSignUpFragment fragment = new EPassportSignUpFragment();
        fragment.setShowLogin(showLogin);
        fragment.setTitle(title);
        fragment.setSubtitle(subtitle);
        return fragment;
    }

    public EPassportSignUpFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1212989)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1212989);
            return;
        }
        // The dialing code keeps this default until onInterCodeSelected stores the code of a
        // picked dropdown item.
        interCode = 86;
        showLogin = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setShowLogin(boolean showLogin) {
        this.showLogin = showLogin;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6939710)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6939710);
            return;
        }
        super.onCreate(savedInstanceState);
        presenter = new EPassportSignUpPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 7743608)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 7743608);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_sign_up_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 16757296)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 16757296);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that views are looked up in the fully created hierarchy.
        bindViews(view);
    }

    public void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 330870)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 330870);
            return;
        }
        SimpleActionBar actionBar = (SimpleActionBar) view.findViewById(R.id.title_bar);
        TextView titleView = (TextView) view.findViewById(R.id.title_view);
        TextView subTitleView = (TextView) view.findViewById(R.id.title_view_small);
        // An empty or null title leaves the text from the layout in place, while an empty subtitle
        // hides its view completely.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(subtitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subtitle);
        }

        phoneInput = (EPassportFormEditText) view.findViewById(R.id.user_register_phone);
        captchaInput = (EPassportFormEditText) view.findViewById(R.id.user_register_captcha);

        submitButton = (TextView) view.findViewById(R.id.user_register_button_submit);
        submitButton.setBackgroundResource(BizThemeManager.INSTANCE.getButtonBackgroundRes());
        TextView loginButton = (TextView) view.findViewById(R.id.user_register_login);
        privacyView = (PrivacyView) view.findViewById(R.id.privacy_view);
        // The string resource goes through Html.fromHtml so any markup in it is rendered instead
        // of shown as raw text.
        loginButton.setText(Html.fromHtml(getString(R.string.epassport_sign_up_submit_login)));
        if (showLogin) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
        }

        // Built in code and added to the right side of the captcha field. It starts disabled and
        // only becomes enabled once updateCaptchaButtonState sees a non-empty phone field.
        captchaButton = new TextView(getContext());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        captchaButton.setLayoutParams(lp);
        captchaButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        captchaButton.setEnabled(false);
        captchaButton.setTextSize(14);
        captchaButton.setText(R.string.epassport_retrieve_code);
        captchaInput.addRightView(captchaButton);
        // Each listener forwards to a static dispatch method, which calls the matching private
        // handler on this fragment.
        captchaButton.setOnClickListener(v -> dispatchCaptchaClick(this, v));
        View interCodeDropDown = createInterCodeDropDown();
        phoneInput.addLeftView(interCodeDropDown);
        submitButton.setOnClickListener(v -> dispatchSubmitClick(this, v));
        loginButton.setOnClickListener(v -> dispatchLoginClick(this, v));
        // Text changes in either field rerun updateCaptchaButtonState, but only the phone field's
        // contents affect the result.
        phoneInput.setTextChangeListener(this);
        captchaInput.setTextChangeListener(this);
        // Pressing Enter in the captcha field goes to onEnterKey, which submits the form.
        captchaInput.setOnKeyListener((v, keyCode, event) -> dispatchKeyEvent(this, v, keyCode, event));
        actionBar.init();
        // Registers the privacy view and both edit texts as sources and the submit button as the
        // target view. The builder's return value is not kept.
        StateObservable.create()
                .addSource((Object) privacyView)
                .addEditText(phoneInput.getEditText())
                .addEditText(captchaInput.getEditText())
                .addView((View) submitButton);
    }

    private void onCaptchaClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 6975942)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 6975942);
            return;
        }

        requestCaptcha();
    }

    private void onSubmitClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 5286605)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 5286605);
            return;
        }

        submitRegister();
    }

    private void onLoginClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 10695528)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 10695528);
            return;
        }

        // Stops if the host activity is already invalid, so the plugin and the login launch never
        // get a dead activity.
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }
        /* 如果插件要做登陆操作直接返回,不继续往下走 */
        if (!EPassportSdkPlugins.getPlugin().handleLoginClick(getActivity())) {
            EPassportSdkManager.startLoginActivity(getContext());
        }
    }

    private boolean onEnterKey(View v, int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, 8048810)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, 8048810);
        }
        // Only the ACTION_DOWN of Enter submits, so the matching key-up does not submit a second
        // time. Returning true consumes the event, and returning false for every other key lets
        // the EditText handle it normally.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            submitRegister();
            return true;
        }
        return false;
    }


    private View createInterCodeDropDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10972070)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10972070);
        }
        // The dropdown label starts from a string resource and is not tied to the interCode field,
        // which keeps its constructor default until an item is picked.
        List<MobileDropModel> mobileDropModels = EPassportConstants.mobileDropModels;
        EPassportDropDown<MobileDropModel> interCodeSelector = new EPassportDropDown<MobileDropModel>(getFragmentActivity());
        interCodeSelector.setData(mobileDropModels);
        interCodeSelector.setText(getString(R.string.epassport_phone_inter_code_default));
        interCodeSelector.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        // setCompoundDrawables draws using the drawable's own bounds, so the arrow is given a 12dp
        // square first. If the drawable is null, the selector is shown without an arrow.
        int arrowLength = DensityUtil.dp2px(getContext(), 12);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        interCodeSelector.setLayoutParams(lp);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.epassport_dropdown_arrow);
        if (drawable != null) {
            drawable.setBounds(0, 0, arrowLength, arrowLength);
            interCodeSelector.setCompoundDrawables(null, null, drawable, null);
        }
        int padding = DensityUtil.dp2px(getContext(), 5);
        interCodeSelector.setPadding(padding, padding, padding, padding);
        // A tap toggles the list, and picking an item updates both the label and interCode through
        // onInterCodeSelected.
        interCodeSelector.setOnClickListener(v -> dispatchInterCodeToggle(interCodeSelector, v));
        interCodeSelector.setOnItemClickListener(t -> dispatchInterCodeSelected(this, interCodeSelector, t));
        return interCodeSelector;
    }

    private static void toggleInterCodeDropDown(EPassportDropDown<MobileDropModel> interCodeSelector, View v) {
        if (PatchProxy.isSupport(new Object[]{interCodeSelector, v}, null, changeQuickRedirect, 7051782)) {
            PatchProxy.accessDispatch(new Object[]{interCodeSelector, v}, null, changeQuickRedirect, 7051782);
            return;
        }
        // A tap on an already selected selector only clears its selected state; otherwise it opens
        // the list.
        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            interCodeSelector.show();
        }
    }

    private void onInterCodeSelected(EPassportDropDown<MobileDropModel> interCodeSelector, Object t) {
        if (PatchProxy.isSupport(new Object[]{interCodeSelector, t}, this, changeQuickRedirect, 5269706)) {
            PatchProxy.accessDispatch(new Object[]{interCodeSelector, t}, this, changeQuickRedirect, 5269706);
            return;
        }
        // Items that are not a MobileDropModel are ignored. For a valid pick, the label and
        // dialing code are updated together so they stay matched.
        if (t instanceof MobileDropModel) {
            MobileDropModel mobileDropModel = (MobileDropModel) t;
            interCodeSelector.setText(mobileDropModel.getLabel());
            interCode = mobileDropModel.getInterCode();
        }
    }

    private void updateCaptchaButtonState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7499964)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7499964);
            return;
        }
        // Makes the button enabled exactly when the phone field has text. For example, typing the
        // first digit enables it and deleting the last one disables it.
        captchaButton.setEnabled(!phoneInput.isEmpty());
    }

    private void submitRegister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4074530)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4074530);
            return;
        }

        // The captcha is sent as typed, but spaces are removed from the phone number, so "123 4567
        // 8901" becomes "12345678901". No empty check runs on this path.
        String captcha = captchaInput.getText();
        String phone = phoneInput.getText().replace(" ", "");

        presenter.signUpWithSms(interCode, phone, captcha);
    }

    /**
     * Returns false for a null field. Spaces are removed before the empty check, so a field
     * holding only "   " counts as empty, shows the need-phone error and marks the field's error
     * state.
     */
    public boolean validatePhone(EPassportFormEditText phoneEditText) {
        if (PatchProxy.isSupport(new Object[]{phoneEditText}, this, changeQuickRedirect, 1697884)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{phoneEditText}, this, changeQuickRedirect, 1697884);
        }
        if (phoneEditText == null) {
            return false;
        }
        String phone = phoneEditText.getText().replace(" ", "");

        if (StringUtils.isEmpty(new CharSequence[]{phone})) {
            phoneEditText.setErrorMsg(phoneEditText.getContext().getString(R.string.epassport_register_error_need_phone));
            phoneEditText.setErrorViewState();
            return false;
        }

        return true;
    }

    private void requestCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2525411)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2525411);
            return;
        }
        if (!validatePhone(phoneInput)) {
            return;
        }

        /* 输入的电话号码 */
        String phone = phoneInput.getText().replace(" ", "");
        // Sends the same space-stripped number that validatePhone just checked, together with the
        // dialing code currently selected.
        presenter.requestSmsCode(interCode, phone);
    }

    @Override
    public void onSmsCodeSent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1749036)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1749036);
            return;
        }
        // Nothing happens once the activity is invalid, so the plugin, the toast and the timer run
        // only while the screen is alive.
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }
        EPassportSdkPlugins.getPlugin().handleSmsCodeSent(getActivity());
        if (getContext() != null) {
            ToastUtil.show(getContext(), StringUtils.getString(R.string.epassport_sms_send_success));
        }
        // Cancels any running countdown before starting a new one, so two timers never write to
        // the captcha button at the same time.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        captchaTimer = new CaptchaTimer(this);
        captchaTimer.start();
    }

    @Override
    public void onSmsCodeFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 6270339)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 6270339);
            return;
        }
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }

        // The plugin gets the first chance to handle the error; a true result ends the handling
        // here.
        boolean handled = EPassportSdkPlugins.getPlugin().handleSmsCodeError(getActivity(), e);
        if (handled) {
            return;
        }

        /* 其它状态 */
        if (e instanceof ServerException) {
            // ServerException shows its getErrorMessage text, any other non-null error shows
            // getMessage, and a null error shows nothing.
            showToast(((ServerException) e).getErrorMessage());
        } else if (e != null) {
            showToast(e.getMessage());
        }
    }

    @Override
    public void onSignUpSucceeded(TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{tokenBaseModel}, this, changeQuickRedirect, 10967555)) {
            PatchProxy.accessDispatch(new Object[]{tokenBaseModel}, this, changeQuickRedirect, 10967555);
            return;
        }
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }
        // Reads the phone number again from the field, without spaces, so the plugin gets the
        // number as it stands when the result arrives.
        String phone = phoneInput.getText().replace(" ", "");
        boolean handled = EPassportSdkPlugins.getPlugin().handleSignUpSuccess(getActivity(), tokenBaseModel, this.interCode, phone);
        if (handled) {
            return;
        }
        // The success toast appears only when the plugin reports that it did not perform a
        // redirect.
        boolean hasThirdRedirect = EPassportSdkPlugins.getPlugin().handleSignUpRedirect(getActivity(), tokenBaseModel);
        if (!hasThirdRedirect) {
            ToastUtil.show(getContext(), getString(R.string.epassport_register_success));
        }
    }

    @Override
    public void onSignUpFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 546501)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 546501);
            return;
        }
        // Runs before the activity check, so the submit button is re-enabled even when the rest of
        // the handling is skipped.
        submitButton.setEnabled(true);
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }
        boolean handled = EPassportSdkPlugins.getPlugin().handleSignUpError(getActivity(), e);
        if (handled) {
            return;
        }
        if (e instanceof ServerException) {
            ServerException tipsException = (ServerException) e;

            /* 手机号已注册时提示去登录或更换手机号 */
            if (tipsException.getCode() == 1047) {

                // The positive button opens the login screen through onLoginDialogClick. The
                // negative button has no listener, so it only dismisses the dialog, as AlertDialog
                // buttons do by default.
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle("温馨提示")
                        .setMessage(tipsException.message)
                        .setPositiveButton("去登录", (di, which) -> dispatchLoginDialogClick(this, di, which))
                        .setNegativeButton("更换手机号", null)
                        .create();
                dialog.show();
            } else {
                // For other server codes this path shows the exception's message field, not
                // getErrorMessage.
                ToastUtil.show(getContext(), tipsException.message);
            }
        } else if (e != null) {
            showToast(e.getMessage());
        }
    }

    private void onLoginDialogClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, 12463629)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, 12463629);
            return;
        }
        // The dialog and button arguments are not used; any click routed here opens the login
        // activity.
        EPassportSdkManager.startLoginActivity(getContext());
    }


    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2534464)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2534464);
        }
        // Returns null when the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1713008)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1713008);
            return;
        }

        // Both loading methods delegate to BaseFragment.showProgress with a flag.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12138704)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12138704);
            return;
        }

        showProgress(false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15777061)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15777061);
            return;
        }

        super.onPause();
        presenter.start();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15974324)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15974324);
            return;
        }

        // Cancelled before the fragment is torn down, so no more ticks update the captcha button.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }

        super.onDestroy();
        // Called after super.onDestroy so the presenter drops its subscriptions last.
        presenter.unsubscribe();
    }

    @Override
    public void onTextChange(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, 1426636)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, 1426636);
            return;
        }

        // Runs for edits to either field, as both are registered with this listener.
        updateCaptchaButtonState();
    }


    /**
     * Holds the fragment only through a WeakReference, so a running countdown does not keep a
     * destroyed fragment alive.
     */
    private static class CaptchaTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<EPassportSignUpFragment> fragmentRef;

        public CaptchaTimer(EPassportSignUpFragment fragment) {
            // The call to super must come first in the constructor: 60 * 1000 = 60000 ms in total,
            // with a tick every 1000 ms.
            super(60 * 1000, 1000);
            if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, 5032328)) {
                PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, 5032328);
                return;
            }
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{millisUntilFinished}, this, changeQuickRedirect, 1633929)) {
                PatchProxy.accessDispatch(new Object[]{millisUntilFinished}, this, changeQuickRedirect, 1633929);
                return;
            }
            // fragmentRef is null when the PatchProxy branch returned from the constructor early,
            // so both callbacks check it before use.
            if (fragmentRef == null) {
                return;
            }
            EPassportSignUpFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // On each tick the button turns grey, is disabled and shows the remaining whole
            // seconds. For example, 59950 ms / 1000 = 59 through long division.
            getCaptchaButton(fragment).setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.color_999999));
            getCaptchaButton(fragment).setEnabled(false);
            getCaptchaButton(fragment).setText(String.format(fragment.getString(R.string.epassport_sign_up_reget_mv_time), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 473089)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 473089);
                return;
            }
            if (fragmentRef == null) {
                return;
            }
            EPassportSignUpFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Restores the text, colour list and enabled state when the countdown ends, regardless
            // of what is in the phone field.
            getCaptchaButton(fragment).setText(fragment.getString(R.string.epassport_sign_up_reget_mv));
            getCaptchaButton(fragment).setTextColor(ContextCompat.getColorStateList(fragment.getContext(), R.color.epassport_sign_up_color_get_captcha));

            getCaptchaButton(fragment).setEnabled(true);
        }
    }

    /*
     * 供监听器和倒计时使用的静态访问方法
     */
    public static boolean dispatchKeyEvent(EPassportSignUpFragment $this, View v, int keyCode, KeyEvent event) {
        // Forwards to the private onEnterKey; the boolean returned tells the key listener whether
        // the event was consumed.
        return $this.onEnterKey(v, keyCode, event);
    }

    public static void dispatchSubmitClick(EPassportSignUpFragment $this, View it) {
        $this.onSubmitClicked(it);
    }

    public static void dispatchLoginClick(EPassportSignUpFragment $this, View it) {
        $this.onLoginClicked(it);
    }

    public static void dispatchInterCodeToggle(EPassportDropDown<MobileDropModel> interCodeSelector, View v) {
        toggleInterCodeDropDown(interCodeSelector, v);
    }

    public static void dispatchInterCodeSelected(EPassportSignUpFragment $this, EPassportDropDown<MobileDropModel> interCodeSelector, Object t) {
        $this.onInterCodeSelected(interCodeSelector, t);
    }

    public static void dispatchCaptchaClick(EPassportSignUpFragment $this, View it) {
        $this.onCaptchaClicked(it);
    }

    public static void dispatchLoginDialogClick(EPassportSignUpFragment $this, DialogInterface dialog, int which) {
        $this.onLoginDialogClick(dialog, which);
    }

    /**
     * Used by CaptchaTimer to reach the private button; returns null until bindViews has run.
     */
    public static TextView getCaptchaButton(EPassportSignUpFragment $this) {
        return $this.captchaButton;
    }

}
