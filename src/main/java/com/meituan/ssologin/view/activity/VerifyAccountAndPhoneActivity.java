/*
 * Collects a phone number with country code and an account, passes them to the presenter, and then
 * moves on to SMS code entry, a web login page, or a completed login. The integer extra read into
 * target selects one of five layouts and behaviours in setupByTarget. In onCreate, fillFromIntent
 * has to run before bindListeners and setupByTarget, and bindViews before both, because they read
 * the fields and views those calls fill. A direct login response and a login result relayed
 * through an intent both end in processLoginSuccess. It stores the ticket, writes a web cookie,
 * and then either calls onLoginResult or returns the result to the caller and finishes.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.ssologin.HostFactory;
import com.meituan.ssologin.R;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.config.GlobalLoginPattern;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.entity.LoginResult;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.VerifyAccountAndPhonePresenter;
import com.meituan.ssologin.utils.AnalyseUtils;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.OnMultiClickListener;
import com.meituan.ssologin.utils.QuickPreferences;
import com.meituan.ssologin.utils.TokenManager;
import com.meituan.ssologin.utils.DensityUtil;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.IVerifyAccountAndPhoneView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;
import com.meituan.ssologin.view.widget.AgreementClickSpan;
import com.meituan.ssologin.view.widget.EntranceView;
import com.meituan.ssologin.view.widget.LoginEditText;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IVerifyAccountAndPhoneView so that the presenter built in onCreate can report its
 * results back through the callback methods further down.
 */
public class VerifyAccountAndPhoneActivity extends BaseActivity implements IVerifyAccountAndPhoneView {
    public ConstraintLayout rootLayout;
    public TextView titleText;
    public LoginEditText accountEdit;
    public LoginEditText phoneEdit;
    public Button getCodeBtn;
    public TextView backBtn;
    public TextView unableAuthBtn;
    public TextView feedbackBtn;
    public TextView authAccountText;

    public VerifyAccountAndPhonePresenter presenter;
    public DialogManager dialogManager;

    /**
     * Mode read from the intent_key_to extra, defaulting to 0. Value 0 is account verification, 1
     * forgotten password, 2 SMS verification of a known account, 3 modify password and 4 device
     * trust verification. It also picks the analytics page IDs and is forwarded to the SMS code
     * screen.
     */
    public int target;
    /**
     * Preset phone number; together with interCode, when both are non-empty, bindListeners locks
     * the phone field with these values and enables the code button at once.
     */
    public String phone;

    /**
     * Account passed by the caller; it fills the account field and, in modes 2 and 4, the
     * read-only authentication-account label.
     */
    public String intentAccount;
    /**
     * When non-empty it replaces whatever title the selected mode set, because setupByTarget
     * applies it after the switch.
     */
    public String fromTitle;
    public String interCode;
    /**
     * Defaults to 2 when the caller passes no intent_key_from extra, as startForAccount does.
     */
    public int from;

    /**
     * Set while the global layout listener has moved the layout for an open keyboard, so the move
     * and the reset each run once per keyboard opening and closing, not on every layout pass.
     */
    public boolean keyboardShown = false;
    /**
     * Account from the last processed login; a null here becomes an empty string in the result
     * JSON.
     */
    public String loginAccount;

    public TextView accountAndPassLoginBtn;

    public ImageView agreementCheckBox;
    public TextView agreementText;
    public View agreementContainer;
    public View agreementWrap;
    /**
     * Set only in mode 0 when the agent builder supplies agreements; while true, the code button
     * refuses to proceed until the agreement box is selected.
     */
    public boolean hasAgreement;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_account_and_phone);
        // The presenter gets this view so its results come back through the interface callbacks;
        // onDestroy later asks it to clear its disposables.
        presenter = new VerifyAccountAndPhonePresenter(this);
        dialogManager = new DialogManager(this);
        // An intent carrying a relayed login result is processed at once. Such intents carry no
        // mode extra, so target falls back to 0, and the layout setup below still runs even if
        // that processing finishes the activity.
        handleBackFrom(getIntent());
        fillFromIntent(getIntent());
        bindViews();
        bindListeners();
        // Filled before setupByTarget so that mode 3 can choose focus based on whether the account
        // field already holds text.
        accountEdit.setText(intentAccount);
        setupByTarget();
    }

    @Override
    public void onResume() {
        Statistics.l(AppUtil.a((Object) this));
        super.onResume();
        // Only modes 0 and 1 report a page event, each with its own page ID. onPause records the
        // matching leave event with the same IDs, so any new mode needs entries in both methods.
        if (target == 0) {
            AnalyseUtils.recordCustomEvent(VerifyAccountAndPhoneActivity.this, "c_oa_e82mgbkk", AnalyseUtils.newParamMap());
        } else if (1 == target) {
            AnalyseUtils.recordCustomEvent(VerifyAccountAndPhoneActivity.this, "c_oa_2bhop9hs", AnalyseUtils.newParamMap());
        }


    }

    @Override
    public void onPause() {
        Statistics.m(AppUtil.a((Object) this));
        super.onPause();
        if (target == 0) {
            AnalyseUtils.recordLegacyEvent(VerifyAccountAndPhoneActivity.this, "c_oa_e82mgbkk", AnalyseUtils.newParamMap());
        } else if (1 == target) {
            AnalyseUtils.recordLegacyEvent(VerifyAccountAndPhoneActivity.this, "c_oa_2bhop9hs", AnalyseUtils.newParamMap());
        }
    }

    private void fillFromIntent(@NonNull Intent intent) {

        // Missing extras give mode 0 and from 2. The string fields stay null, and later checks
        // treat that the same as empty through TextUtils.isEmpty.
        target = intent.getIntExtra("intent_key_to", 0);
        this.from = intent.getIntExtra("intent_key_from", 2);
        intentAccount = intent.getStringExtra("intent_key_account");
        fromTitle = intent.getStringExtra("intent_key_from_title");
        phone = intent.getStringExtra("intent_key_phone");
        interCode = intent.getStringExtra("intent_key_inter_code");
    }

    private void bindViews() {
        rootLayout = (ConstraintLayout) findViewById(R.id.mRootLayout);
        titleText = (TextView) findViewById(R.id.mTitleText);
        accountEdit = (LoginEditText) findViewById(R.id.mAccountEdit);
        phoneEdit = (LoginEditText) findViewById(R.id.mPhoneEdit);
        getCodeBtn = (Button) findViewById(R.id.mGetCodeBtn);
        backBtn = (TextView) findViewById(R.id.mBackBtn);
        unableAuthBtn = (TextView) findViewById(R.id.mUnableAuthBtn);
        feedbackBtn = (TextView) findViewById(R.id.mFeedbackBtn);
        // Without an agent builder, the feedback and back buttons keep the visibility defined in
        // the layout.
        if (SsoLoginAgent.instance.getBuilder() != null) {
            if (!SsoLoginAgent.instance.getBuilder().isShowFeedback()) {
                feedbackBtn.setVisibility(View.GONE);
            }

            // The && binds tighter than the ||. So pattern 1 always shows the back button, pattern
            // 2 shows it only when the builder enables it, and any other pattern hides it.
            if (2 == GlobalLoginPattern.getLoginPattern() && SsoLoginAgent.instance.getBuilder().isShowBack() || GlobalLoginPattern.getLoginPattern() == 1) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.GONE);
            }
        }

        authAccountText = (TextView) findViewById(R.id.mAuthAccountText);
        agreementText = (TextView) findViewById(R.id.agreement_tv);
        agreementContainer = findViewById(R.id.agreenment_container);
        agreementWrap = findViewById(R.id.agreement_wrap);
        agreementCheckBox = (ImageView) findViewById(R.id.agreement_rb);

        agreementWrap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The image view works as a checkbox through its selected state, which the code
                // button's click handler reads.
                agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
            }
        });
        accountAndPassLoginBtn = (TextView) findViewById(R.id.mAccountAndPassLoginBtn1);
        accountAndPassLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountEdit.getText().toString();
                // Hands the currently typed account to the account-and-password login screen, with
                // request value 100.
                JTLoginActivity.launchLogin(VerifyAccountAndPhoneActivity
                        .this, 1, account, "", 100);

            }
        });

    }

    private void setupByTarget() {
        // Each mode sets title, focus and field layout. A non-empty fromTitle then overrides the
        // title after the switch.
        switch (target) {
            // account verification
            case 0:
                // Pattern 1 shows the SMS code login title and hides the password-login link while
                // keeping its space. Pattern 2 shows the link and takes the title, optional logo
                // and style from the builder.
                if (1 == GlobalLoginPattern.getLoginPattern()) {
                    titleText.setText(R.string.sms_auth_code_login);
                    accountAndPassLoginBtn.setVisibility(View.INVISIBLE);
                } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                    if (SsoLoginAgent.instance.getBuilder() != null) {
                        /**
                         * 自定义icon 需要进行显隐处理
                         */
                        if (!SsoLoginAgent.instance.getBuilder().isShowLogo()) {
                            titleText.setCompoundDrawables(null, null, null, null);

                        } else {
                            Drawable logo = getResources().getDrawable(R.drawable.ic_logo);
                            // setCompoundDrawables uses the drawable's own bounds, so they must be
                            // set first or the logo would not draw.
                            logo.setBounds(0, 0, logo.getMinimumWidth(), logo.getMinimumHeight());

                            titleText.setCompoundDrawables(logo, null, null, null);

                        }

                        titleText.setText(SsoLoginAgent.instance.getBuilder().getTitle());
                        titleText.setTextColor(Color.parseColor("#222222"));
                        titleText.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    accountAndPassLoginBtn.setVisibility(View.VISIBLE);
                }
                // When both phone and country code are preset, the phone field is locked, so focus
                // goes to the title instead of opening input on a field that cannot be edited.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(interCode)) {
                    phoneEdit.requestInputFocus();
                } else {
                    titleText.requestFocus();
                }
                accountEdit.setInputFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        // Each time the account field gains focus while a country code and phone
                        // are both filled, the presenter is asked for the account channel of that
                        // phone, together with this device's ID.
                        if (hasFocus && !TextUtils.isEmpty(phoneEdit.getCountryCode()) && !TextUtils
                                .isEmpty(phoneEdit.getText())) {
                            presenter.queryAccountChannel(phoneEdit.getCountryCode(), phoneEdit.getText(), Utils.getDeviceId(
                                    VerifyAccountAndPhoneActivity.this));
                        }
                    }
                });

                // Rearranges the form so the phone field sits under the authentication-account
                // label, the account field under the phone field, and the code button container
                // under the account field.
                ConstraintSet set = new ConstraintSet();
                set.clone(rootLayout);
                set.connect(R.id.mPhoneEdit, ConstraintSet.TOP, R.id.mAuthAccountText, ConstraintSet.BOTTOM);
                set.connect(R.id.mAccountEdit, ConstraintSet.TOP, R.id.mPhoneEdit, ConstraintSet.BOTTOM);
                set.connect(R.id.get_code_container, ConstraintSet.TOP, R.id.mAccountEdit, ConstraintSet.BOTTOM);
                set.applyTo(rootLayout);

                // The map's keys are the names shown in the text, and its values are passed to
                // CommonWebViewActivity when a name is tapped; entries with an empty key or value
                // are skipped.
                Map<String, String> infos = SsoLoginAgent.instance.getBuilder() != null
                        ? SsoLoginAgent.instance.getBuilder().getAgreements() : null;

                if (null != infos && infos.size() > 0) {

                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    int i = 0;
                    // agreement links
                    for (final Map.Entry<String, String> map : infos.entrySet()) {
                        // i counts skipped entries too. The prefix is added before the first
                        // shown entry, and a separator left after the last shown entry is
                        // removed after the loop.
                        i++;
                        final String key = map.getKey();
                        final String value = map.getValue();

                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            continue;
                        }
                        if (sb.length() == 0) {
                            sb.append("我已阅读并同意 ");
                        }
                        int start = sb.length();
                        sb.append(key);

                        // Example: with three entries, all shown, the text becomes the prefix
                        // followed by name1、name2、name3. If the third is empty, name2 still gets a
                        // trailing separator, and the trim after the loop removes it.
                        if (i != infos.size()) {
                            sb.append("、");
                        }
                        // The span runs from the name's start to the current end, so it also
                        // covers the separator just appended; a tap opens this entry's value in
                        // the web view.
                        sb.setSpan(new AgreementClickSpan(this, Color.parseColor("#0A70F5"), false) {

                            @Override
                            public void onClick(View widget) {

                                CommonWebViewActivity.start(VerifyAccountAndPhoneActivity.this, value);
                            }
                        }, start, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                    }
                    if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '、') {
                        sb.delete(sb.length() - 1, sb.length());
                    }
                    if (infos.toString().length() > 0) {
                        // Showing the agreement row also pushes the code button down by 15 dp and
                        // makes the tick mandatory through hasAgreement.
                        hasAgreement = true;
                        RelativeLayout.LayoutParams getCodeBtnParams = (RelativeLayout.LayoutParams) getCodeBtn
                                .getLayoutParams();
                        getCodeBtnParams.topMargin = DensityUtil.dip2px(this, 15.0F);
                        getCodeBtn.setLayoutParams(getCodeBtnParams);
                        // LinkMovementMethod lets the clickable spans receive taps; without it the
                        // agreement names would not respond.
                        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
                        agreementText.setText(sb);
                        agreementText.setHighlightColor(Color.parseColor("#ffffff"));
                        agreementContainer.setVisibility(View.VISIBLE);
                    }
                }
                String appTitle = SsoLoginAgent.instance.getBuilder() != null ? SsoLoginAgent.instance.getBuilder().getTitle() : null;
                Map<String, OnMultiClickListener> listenerMap = SsoLoginAgent.instance.getBuilder() != null
                        ? SsoLoginAgent.instance.getBuilder().getClickListeners() : null;
                // When the builder supplies extra entrance click listeners, an EntranceView built
                // from them and the app title is pinned to the bottom of
                // entrance_relative_layout1.
                if (listenerMap != null && listenerMap.size() > 0) {
                    RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.entrance_relative_layout1);
                    EntranceView entranceView = new EntranceView(VerifyAccountAndPhoneActivity.this, listenerMap, appTitle);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    relativeLayout.addView(entranceView, layoutParams);
                }


                break;

            // forgotten password
            case 1:
                titleText.setText(R.string.forget_password);

                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(interCode)) {
                    titleText.requestFocus();
                } else {
                    phoneEdit.requestInputFocus();
                }
                accountEdit.setInputFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus && !TextUtils.isEmpty(phoneEdit.getCountryCode()) && !TextUtils
                                .isEmpty(phoneEdit.getText())) {
                            presenter.queryAccountChannel(phoneEdit.getCountryCode(), phoneEdit.getText(), Utils.getDeviceId(
                                    VerifyAccountAndPhoneActivity.this));
                        }
                    }
                });

                // Same field order as mode 0: phone first, then account, then the code button.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(rootLayout);
                constraintSet.connect(R.id.mPhoneEdit, ConstraintSet.TOP, R.id.mAuthAccountText, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.mAccountEdit, ConstraintSet.TOP, R.id.mPhoneEdit, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.get_code_container, ConstraintSet.TOP, R.id.mAccountEdit, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);
                break;

            // phone SMS verification of a known account
            case 2:
                titleText.setText(R.string.phone_sms_verify);
                // The caller fixes the account in this mode, so its field is hidden and the
                // account appears only in the label, and the cannot-verify button takes the place
                // of feedback; mode 4 repeats this with another title.
                accountEdit.setVisibility(View.GONE);
                authAccountText.setText("认证帐号:" + intentAccount);
                authAccountText.setVisibility(View.VISIBLE);
                unableAuthBtn.setVisibility(View.VISIBLE);
                feedbackBtn.setVisibility(View.GONE);
                break;

            // modify password
            case 3:
                titleText.setText(R.string.sso_modify_password);
                // Focus goes to whichever field is still missing: the account field when it is
                // empty, otherwise the phone field.
                if (TextUtils.isEmpty(accountEdit.getText())) {
                    accountEdit.requestInputFocus();
                } else {
                    phoneEdit.requestInputFocus();
                }

                break;
            // device trust verification
            case 4:
                titleText.setText(R.string.phone_device_trust_verify);
                accountEdit.setVisibility(View.GONE);
                authAccountText.setText("认证帐号:" + intentAccount);
                authAccountText.setVisibility(View.VISIBLE);
                unableAuthBtn.setVisibility(View.VISIBLE);
                feedbackBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(fromTitle)) {
            titleText.setText(fromTitle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    private void bindListeners() {
        // Without a complete preset, tapping the country code opens CountryCodeActivity with
        // request code 10, and onActivityResult writes the picked code back into the phone field.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(interCode)) {
            phoneEdit.setEditable(false);
            phoneEdit.setText(phone);
            phoneEdit.setCountryCode(interCode);
            getCodeBtn.setEnabled(true);
        } else {
            phoneEdit.setOnCountryCodeClickListener(new LoginEditText.OnCountryCodeClickListener() {

                @Override
                public void onCountryCodeClick() {

                    Intent intent = new Intent(VerifyAccountAndPhoneActivity.this, CountryCodeActivity.class);
                    HijackActivityApi.startActivityForResult(VerifyAccountAndPhoneActivity.this, intent, 10);
                }
            });
        }

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        accountEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The rule is the same in both watchers: the code button is enabled only when both
                // phone and account are non-empty, so a change to either field rechecks both.
                if (!TextUtils.isEmpty(phoneEdit.getText()) && !TextUtils.isEmpty(accountEdit.getText())) {
                    getCodeBtn.setEnabled(true);
                } else {
                    getCodeBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(phoneEdit.getText()) && !TextUtils.isEmpty(accountEdit.getText())) {
                    getCodeBtn.setEnabled(true);
                } else {
                    getCodeBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //协议处理
                if (hasAgreement && !agreementCheckBox.isSelected()) {
                    Toast.makeText(VerifyAccountAndPhoneActivity.this, "请勾选同意后再进行登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                AnalyseUtils.sendEvent(VerifyAccountAndPhoneActivity.this, "b_oa_ndvvzak7_mc", "c_oa_e82mgbkk", null);
                // Sends the account, the country code, the phone number and this device's ID to
                // the presenter's channel routing.
                presenter.routeLoginChannel(accountEdit.getText(), phoneEdit.getCountryCode(), phoneEdit.getText(), Utils
                        .getDeviceId(VerifyAccountAndPhoneActivity.this));

            }
        });

        unableAuthBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // In modes 2 and 4 this button offers the mail or phone contact sheet; the
                // feedback button below uses the shared dialog in Utils instead.
                showContactDialog();
            }
        });

        feedbackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Utils.showContactDialog(VerifyAccountAndPhoneActivity.this, dialogManager);
            }
        });

        // move the layout up while the soft keyboard covers the button
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Treats a visible frame whose bottom lies more than a third of the root height
                // above the screen bottom as an open keyboard. Example: root height 1800 and
                // visible bottom 1000 give off 800 > 600. If the button bottom plus 16 dp is 1200,
                // the layout moves up by 1200 − 1000 plus another 16 dp.
                Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);

                int screenHeight = rootLayout.getRootView().getHeight();
                int keyboardHeight = screenHeight / 3;

                // Bottom edge of the code button plus a 16 dp margin, which is the line that must
                // stay above the keyboard.
                int loginBtnBottom = (int) (getCodeBtn.getBottom() + Utils.dpToPx(16, getResources().getDisplayMetrics()));

                int off = screenHeight - rect.bottom;
                if (off > keyboardHeight) {
                    if (!keyboardShown) {
                        int toY = 0;
                        if (rect.bottom < loginBtnBottom) {
                            toY = (int) -(loginBtnBottom - rect.bottom + Utils.dpToPx(16, getResources().getDisplayMetrics()));
                        }
                        // The flag is set even when toY is 0, so the later close still runs a
                        // single reset, and further layout passes while the keyboard is open do
                        // nothing.
                        keyboardShown = true;
                        moveRootView(toY);
                    }
                } else {
                    if (keyboardShown) {
                        keyboardShown = false;
                        resetRootViewPosition();
                    }
                }
            }
        });

    }

    private void resetRootViewPosition() {
        rootLayout.animate().translationY(0).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    private void moveRootView(int off) {
        // A zero offset means the button is already above the keyboard, so no animation starts.
        if (off == 0) {
            return;
        }
        rootLayout.animate().translationY(off).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    private void showContactDialog() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.send_mail_to_6000));
        items.add(getString(R.string.tel_to_6000));
        // Index 0 sends mail and index 1 places a call, matching the order the two strings were
        // added; the sheet is dismissed before either action.
        dialogManager.showBottomSheet(items, new DialogManager.OnDialogItemClickListener() {

            @Override
            public void onItemClick(int index) {

                dialogManager.dismissDialog();
                if (index == 0) {
                    Utils.sendMail(VerifyAccountAndPhoneActivity.this);
                } else if (index == 1) {
                    Utils.callPhone(VerifyAccountAndPhoneActivity.this);
                }
            }
        });
    }

    public static void start(Activity activity, String account, int from) {
        // Opens mode 3 (modify password) with the given account and from value.
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("intent_key_from", from);
        intent.putExtra("intent_key_to", 3);
        HijackActivityApi.startActivity(activity, intent);
    }

    public static void startForForget(Activity activity, String account, int from) {
        // Opens mode 1 (forgotten password) with the given account and from value.
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("intent_key_from", from);
        intent.putExtra("intent_key_to", 1);
        HijackActivityApi.startActivity(activity, intent);
    }

    public static void startForAccount(Activity activity, String account) {
        // Opens mode 0 with the given account; no from extra is set, so from becomes 2.
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("intent_key_to", 0);
        HijackActivityApi.startActivity(activity, intent);
    }

    public static void startOtherLoginSuccess(Activity activity, String loginResult) {
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance at the top of the task,
        // so the login JSON arrives through onNewIntent. A new instance handles it in onCreate
        // instead.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", "other_login_success");
        intent.putExtra("login_result", loginResult);
        HijackActivityApi.startActivity(activity, intent);
    }

    public static void startOtherLoginSuccessForResult(Activity activity, String loginResult, int requestCode) {
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", "other_login_success");
        intent.putExtra("login_result", loginResult);
        // A request code of zero or less falls back to a plain start, because no result is
        // expected.
        if (requestCode > 0) {
            HijackActivityApi.startActivityForResult(activity, intent, requestCode);
        } else {
            HijackActivityApi.startActivity(activity, intent);
        }
    }

    @Override
    public void showProgress() {
        dialogManager.showProgressDialog("请稍候");
    }

    @Override
    public void hideProgress() {
        dialogManager.dismissProgressDialog();
    }

    @Override
    public void needDegraded() {
        // Shows the degraded notice and opens the degraded login; this screen is not finished.
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        JTLoginActivity.launchDegraded(this);
    }

    @Override
    public boolean onLoginRoute(String channel, String token, String loginResultJson, String account) {
        // In mode 1 the returned account is only filled in. In other modes, a channel other than
        // sso with a token opens the web login for that token and returns false; otherwise a
        // non-empty account is filled in. Every other path returns true.
        if (1 == target) {
            if (!TextUtils.isEmpty(account)) {
                accountEdit.setText(account);
                return true;
            }
        } else {
            if (!"sso".equals(channel) && !TextUtils.isEmpty(token)) {
                Utils.hideKeyboard(this);
                CommonWebViewActivity.startWithResult(this, token);
                return false;
            }
            if (!TextUtils.isEmpty(account)) {
                accountEdit.setText(account);
                return true;
            }
        }
        return true;
    }

    @Override
    public void onCheckPassed() {
        Utils.log(this, "检查手机号和mis是否匹配成功");
        // Forwards phone, country code, account and mode to SmsCaptchaCodeActivity. This screen is
        // not finished, so it stays in the back stack behind it.
        Intent intent = new Intent(VerifyAccountAndPhoneActivity.this, SmsCaptchaCodeActivity.class);
        intent.putExtra(SmsCaptchaCodeActivity.phoneNumberExtraKey, phoneEdit.getText());
        intent.putExtra(SmsCaptchaCodeActivity.countryCodeExtraKey, phoneEdit.getCountryCode());
        intent.putExtra(SmsCaptchaCodeActivity.accountExtraKey, accountEdit.getText());
        intent.putExtra(SmsCaptchaCodeActivity.fromExtraKey, target);
        HijackActivityApi.startActivity(VerifyAccountAndPhoneActivity.this, intent);
    }


    @Override
    public void onCheckFailed(String message) {
        Utils.log(this, "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败" + message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onNeedImageCaptcha() {
        Utils.log(this, "检查手机号和mis是否匹配 需要图形验证码");
        ImgAuthCodeFragment fragment = ImgAuthCodeFragment.newInstance(accountEdit.getText());
        fragment.setDialogListener(new DialogManager.OnCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                // After the image code dialog is confirmed, the phone and account check is retried
                // with the phone joined as countryCode-number; for example, 86 and 13800000000
                // become 86-13800000000.
                presenter.checkPhoneAndMis(phoneEdit.getCountryCode() + "-" + phoneEdit.getText(), accountEdit.getText(), Utils.getDeviceId(VerifyAccountAndPhoneActivity
                        .this), null);
            }

            @Override
            public void onNegativeClick() {
            }
        });
        // commitAllowingStateLoss lets the dialog be added even when this callback arrives after
        // the activity saved its state, where commit would throw.
        getFragmentManager().beginTransaction().add(fragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }


    @Override
    public void onRiskWarning(@NonNull String message) {
        Utils.log(this, "检查手机号和mis是否匹配 错误次数过多，得到一个警告" + message);
        SpannableString spannableString = new SpannableString(message);
        // Colours the whole message text, from 0 to its length, with one colour before showing it
        // in a dialog that only has an acknowledge button.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, message
                .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(spannableString);
        builder.setPositiveButton(getString(R.string.sso_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onRiskDenied(@NonNull String message) {

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Closes any open dialog and lets the presenter clear its disposables once the screen is
        // destroyed.
        dialogManager.dismissDialog();
        presenter.clearDisposables();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the country picker. A cancelled pick or missing data leaves the current
        // code unchanged.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String countryCode = data.getStringExtra("country_code");

                phoneEdit.setCountryCode(countryCode);
            }
        } else if (requestCode == 102 && data != null && resultCode == Activity.RESULT_OK) {
            // For request 102, the token extra holds login JSON, which the presenter passes to
            // accountLogin with the device ID; an empty value is ignored.
            String loginResultJson = data.getStringExtra("token");

            if (!TextUtils.isEmpty(loginResultJson)) {
                presenter.accountLogin(loginResultJson, Utils.getDeviceId(this));
            }
        }
    }

    @Override
    public boolean onForgetPasswordAccountFound(String account) {
        if (1 == target) {
            // Only mode 1 handles the found account. It fills the account field and shows an alert
            // whose positive action opens the password reset page in the web view, then returns
            // true; other modes return false.
            dialogManager.showAlertDialog(getString(R.string.sso_forget_password_account_message), new DialogManager.OnCustomDialogListener() {
                @Override
                public void onPositiveClick() {
                    HostFactory.Hosts hosts = HostFactory.getHosts();
                    // non-production environments use the test password reset page
                    String url = hosts instanceof HostFactory.DevHosts || hosts instanceof HostFactory.TestHosts
                            || hosts instanceof HostFactory.PpeHosts
                            ? "http://account.test.example/pwdFind?redirect_url=http%3A%2F%2Faccount.test.example%2Flogin%3Fredirect_url%3Dhttp%253A%252F%252Fim.test.example"
                            : "https://account.example/home/pwdFind?redirect_url=https%3A%2F%2Faccount.example%2Fhome%2Flogin%3Fredirect_url%3Dhttps%253A%252F%252Faccount.example";
                    CommonWebViewActivity.start(VerifyAccountAndPhoneActivity.this, url);
                }

                @Override
                public void onNegativeClick() {
                }
            }, getString(R.string.sso_cancel), getString(R.string.sso_next_step));
            accountEdit.setText(account);
            return true;
        }
        return false;
    }

    @Override
    public void onLoginSuccess(@NotNull LoginResponse response) {
        // Pattern 1 packs the ticket fields into JSON for JTLoginActivity.launchOtherLoginSuccess
        // and finishes, but if building it fails the error is only printed and the screen stays.
        // Pattern 2 hands the fields to processLoginSuccess, but only when the response and its
        // data are present.
        if (1 == GlobalLoginPattern.getLoginPattern()) {
            Utils.log(this, "三方passport登录成功");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ssoid", response.getData().getSsoid());
                jsonObject.put("tgc", response.getData().getTgc());
                jsonObject.put("tgcCookieExpireTime", response.getData().getTgcCookieExpireTime());
                jsonObject.put("tgcCookieName", response.getData().getTgcCookieName());
                jsonObject.put("account", response.getData().getAccount());
                jsonObject.put("firstLoginType", response.getData().getFirstLoginType());
                JTLoginActivity.launchOtherLoginSuccess(this, jsonObject.toString());
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (2 == GlobalLoginPattern.getLoginPattern() && response != null && response.getData() != null) {
            processLoginSuccess(response.getData().getSsoid(), response.getData().getTgc(),
                    response.getData().getTgcCookieExpireTime(), response.getData().getTgcCookieName(),
                    response.getData().getAccount(), response.getData().getFirstLoginType());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleBackFrom(intent);
    }

    private void handleBackFrom(Intent intent) {
        if (null != intent) {
            String from = intent.getStringExtra("intent_key_back_from");
            if (TextUtils.isEmpty(from)) {
                return;
            }
            // Only the other_login_success marker is acted on. The keys read below match those
            // written in the pattern 1 branch of onLoginSuccess.
            if ("other_login_success".equals(from)) {
                String result = intent.getStringExtra("login_result");
                Utils.log(VerifyAccountAndPhoneActivity.this, "走了new intent中的 登录成功");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    // Malformed JSON is printed and ignored, so nothing is stored and the screen
                    // stays open.
                    JSONObject jsonObject = new JSONObject(result);

                    // optString and optInt fall back to "" and 0 for missing keys.
                    processLoginSuccess(jsonObject.optString("ssoid"), jsonObject.optString("tgc"), jsonObject.optInt
                                    ("tgcCookieExpireTime"), jsonObject.optString("tgcCookieName"), jsonObject.optString("account"),
                            jsonObject.optString("firstLoginType"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void processLoginSuccess(String ssoid, String tgc, int tgcCookieExpireTime, String cookieName, String
            account, String firstLoginType) {
        Utils.log(VerifyAccountAndPhoneActivity.this, "VerifyAccountAndPhoneActivity   processLoginSuccess " +
                "走了processLoginSuccess");
        loginAccount = account;
        // The ticket is kept in memory on LoginInfo and, encrypted through TokenManager, in
        // preferences. An empty encryption result leaves the stored ticket untouched, but the
        // cookie name is always written.
        LoginInfo.getInstance().setTgc(tgc);
        TokenManager tokenManager = new TokenManager();
        String encryptTgc = tokenManager.encrypt(tgc);
        if (!TextUtils.isEmpty(encryptTgc)) {
            QuickPreferences.getInstance().putString2("key_tgc", encryptTgc);
        }
        QuickPreferences.getInstance().putString2("key_tgc_cookie", cookieName);
        try {
            CookieManager mCookieManager = CookieManager.getInstance();
            mCookieManager.setAcceptCookie(true);
            // Sets the ticket cookie on the SSO host in the form
            // name=encoded-ticket;Expires=encoded-expiry, with both values URL-encoded as UTF-8.
            mCookieManager.setCookie(HostFactory.hosts.getSsoHost(), cookieName + "=" + URLEncoder.encode(tgc,
                    "UTF-8") + ";Expires=" + URLEncoder.encode("" + tgcCookieExpireTime,
                    "UTF-8"));
            // flush, available from Lollipop on, writes the cookie to storage at once. A failure
            // anywhere in this block is only printed, and the login still continues below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mCookieManager.flush();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            Intent data = new Intent();
            // The result JSON carries the ssoid, the client ID, the account (or an empty string
            // when null) and firstLoginType (or null when empty).
            String loginResult = new Gson().toJson(new LoginResult(ssoid, HostFactory.hosts.getClientId(), loginAccount == null ?
                    "" : loginAccount, TextUtils.isEmpty(firstLoginType) ? null : firstLoginType));
            // the client app receives the result itself instead of this screen finishing
            if (isDxClientApp()) {
                onLoginResult(loginResult);
            } else {
                data.putExtra("login_result", loginResult);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
            // The fade transition is applied on both branches; a failure while building the result
            // is printed and leaves the screen open.
            overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDxClientApp() {
        // the builder may be null
        return SsoLoginAgent.instance.getBuilder() != null && AppInfo.getInstance().getDxClientId().equals
                (SsoLoginAgent.instance.getBuilder().getAppKey());
    }

    /**
     * Receives the login result when running inside the client app; subclasses override it.
     */
    public void onLoginResult(String loginResult) {

    }
}
