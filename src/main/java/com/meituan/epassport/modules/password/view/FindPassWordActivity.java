/*
 * Runs a multi-step recovery screen that resets a password by business account or by phone, or
 * looks up a tenant account for a phone number. The LAUNCH_TYPE extra picks the mode, and
 * switchMode relabels one shared layout of ViewFlipper pages and sets the step titles. The shared
 * page index mPosition decides what the commit button sends to the presenter. The presenter
 * answers through the FindPasswordContract.View callbacks, moving on with showNextPager, filling
 * the account list or showing the finish dialog. Each page change also sends start and end
 * tracking events for the old and new page.
 */
package com.meituan.epassport.modules.password.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.password.FindPasswordContract;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.presenter.FindPassWordPresenter;
import com.meituan.epassport.modules.signup.SignUpUtils;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Acts as the presenter's view through FindPasswordContract.View, and as the keyboard detector's
 * listener so the country-code popup can react to the soft keyboard.
 */
public class FindPassWordActivity extends BaseActivity
        implements FindPasswordContract.View, KeyboardStatusDetector.KeyboardVisibilityListener {

    /**
     * Intent extra key read once in onCreate; when it is missing the mode falls back to 1, which
     * is TYPE_ACCOUNT.
     */
    public static final String LAUNCH_TYPE = "launch_type";

    public static final String TAG = "FindActivity";

    public static final int LOGIN_REQUEST = 1;

    /**
     * Mode values matched against mModeType; account mode uses a captcha page, phone mode an
     * account list, and tenant mode a two-step lookup that ends by returning a result.
     */
    public static final int TYPE_ACCOUNT = 1;

    public static final int TYPE_PHONE = 2;

    public static final int TYPE_TENANT = 3;


    /**
     * Set once in onCreate from the launch extra; almost every handler reads it to choose between
     * the three flows.
     */
    public int mModeType;

    public ViewFlipper mFlipper;
    public StepView mStepView;
    public KeyboardStatusDetector mKeyboardDetector;
    public ImageView mIvClearFirstOne;
    public ImageView mIvClearFirstTwo;
    public ImageView mIvClearSecondOne;
    public ImageView mIvClearThirdOne;
    /**
     * Written only by onKeyboardVisibilityChanged; showPopupWindow reads it to decide whether a
     * tap hides the keyboard or opens the list.
     */
    public boolean isKeyboardVisible;

    public View mCodeLayout;
    public TextView mCodeText;
    public EditText mCodeEdit;
    public TextView mCallService;

    public TextView mAccountText;
    public EditText mAccountEdit;
    public Button mCaptchaPhoneBtn;

    public ListPopupWindow mCountryListPopup;
    public LinearLayout mAccountCheck;
    public TextView mHeadCode;

    public LinearLayout mCaptcha;
    public TextView mCaptchaPhone;
    public EditText mCaptchaEdit;
    public Button mCaptchaBtn;

    public EditText mResetPwdEdit;
    public ImageView mIvArrow;
    public RelativeLayout mHeadCodeArrow;
    public PopupListAdapter mCountryListAdapter;

    public ListView mAccountList;
    public StepView.StepAdapter mStepAdapter;
    /**
     * Index of the visible flipper page, starting at 0. Only showNextPager changes it, and never
     * past 2; the commit handlers, stepPosition and the tracking ids all key on it.
     */
    public int mPosition;
    public TextView mChooseViewHint;
    public LinearLayout mHeadCodeLayout;

    public Button mCommitBtn;

    public FindPasswordContract.Presenter mPresenter;
    public ToggleButton passwordEye;
    public TextView mAnotherWayTv;

    /**
     * The order matters: findView must bind the widgets before switchMode and setListener use
     * them, and switchMode creates mCountryListPopup before any listener can open it. switchMode's
     * stepPosition(0) also starts tracking for the first page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_pass_word_activity, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.theme.getBackIcon());
        Intent intent = getIntent();
        mModeType = intent.getIntExtra(LAUNCH_TYPE, 1);
        mPresenter = createPresenter();
        findView();
        switchMode();
        setListener();
    }

    /**
     * Builds the presenter around this view and the shared scheduler provider, and lets
     * InjectManager fill its dependencies before onCreate stores it.
     */
    public FindPasswordContract.Presenter createPresenter() {
        FindPassWordPresenter presenter = new FindPassWordPresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is detached on every pause, so its callbacks to this view stop from then
        // on.
        mPresenter.detach();
    }

    private void findView() {
        mStepView = (StepView) findViewById(R.id.step_header);
        mIvClearFirstOne = (ImageView) findViewById(R.id.biz_iv_clear_one);
        mIvClearFirstTwo = (ImageView) findViewById(R.id.biz_iv_clear_two);
        mCodeLayout = findViewById(R.id.biz_code_layout);
        mCodeText = (TextView) findViewById(R.id.code_text);
        mCodeEdit = (EditText) findViewById(R.id.code_edit);
        mAccountText = (TextView) findViewById(R.id.account_text);
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mCaptchaPhoneBtn = (Button) findViewById(R.id.code_btn);
        // Caps the code field at 15 characters; the same field holds the business number in
        // account mode and the phone number in the other modes.
        mCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        mHeadCodeLayout = (LinearLayout) findViewById(R.id.head_code_layout);
        mHeadCodeArrow = (RelativeLayout) findViewById(R.id.head_code_arrow);
        mHeadCode = (TextView) findViewById(R.id.head_code);
        mIvArrow = (ImageView) findViewById(R.id.biz_ic_arrow);
        mIvClearSecondOne = (ImageView) findViewById(R.id.biz_iv_clear_second_one);
        mAccountCheck = (LinearLayout) findViewById(R.id.account_check);
        mAccountList = (ListView) findViewById(R.id.account_list);
        mChooseViewHint = (TextView) findViewById(R.id.choose_account_hint);
        mCaptcha = (LinearLayout) findViewById(R.id.captcha);
        mCaptchaPhone = (TextView) findViewById(R.id.captcha_phone);
        mCaptchaEdit = (EditText) findViewById(R.id.captcha_edit);
        mCaptchaBtn = (Button) findViewById(R.id.captcha_btn);
        mIvClearThirdOne = (ImageView) findViewById(R.id.biz_iv_clear_third_one);
        mResetPwdEdit = (EditText) findViewById(R.id.reset_password);
        // The extra input filters go on the new-password field only when the account params carry
        // a non-zero password rule; with rule 0 the field keeps its layout settings.
        if (AccountGlobal.INSTANCE.getAccountParams().getPasswordRule() != 0) {
            EditTextFilter.applyInputFilters(mResetPwdEdit, 16);
        }
        passwordEye = (ToggleButton) findViewById(R.id.password_eye);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        // Colours come from the current BizThemeManager theme, so the button and service link
        // follow the host's theme.
        mCommitBtn.setBackgroundResource(BizThemeManager.theme.getButtonBackground());
        mCallService = (TextView) findViewById(R.id.call_service);
        mCallService.setTextColor(BizThemeManager.theme.getThemeColor());
        mFlipper = (ViewFlipper) findViewById(R.id.mFlipper);
        mAnotherWayTv = (TextView) findViewById(R.id.another_way_tv);
    }

    @Override
    public void showNextPager() {
        if (mPosition == 2) {
            return;
        }
        mPosition++;
        mFlipper.showNext();
        stepPosition(mPosition);
    }

    /**
     * Reuses the same widgets for each mode. In account mode the code field takes a business
     * number, shown only when the theme asks for tenant input, and the account field takes the
     * account with an email-style keyboard. Page 1 is the captcha page. Phone mode turns the code
     * field into the phone number and the account field into the SMS code, and page 1 becomes the
     * account list.
     */
    private void switchMode() {
        if (mModeType == TYPE_ACCOUNT) {
            mCodeLayout.setVisibility(
                    BizThemeManager.theme.isShowTenantInput() ? View.VISIBLE : View.GONE);
            setToolbarTitle(R.string.biz_forget_password);
            mAccountText.setText(R.string.biz_business_account);
            mCodeText.setText(R.string.biz_business_number);
            mCodeEdit.setHint(R.string.biz_please_input_bus_num);
            mAccountEdit.setHint(R.string.biz_please_input_bus_acc);
            mCaptchaPhoneBtn.setVisibility(View.GONE);
            mHeadCodeLayout.setVisibility(View.GONE);
            mAccountEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mAccountCheck.setVisibility(View.GONE);
            mCaptcha.setVisibility(View.VISIBLE);
            // Three step titles; getTitle returns null for an index past the array so the step
            // header can handle positions it has no title for.
            mStepAdapter = new StepView.StepAdapter() {

                public int[] titles = {
                        R.string.biz_input_account,
                        R.string.biz_captcha_phone_number,
                        R.string.biz_rewrite_password};

                @Override
                public String getTitle(int position) {
                    if (position < titles.length) {
                        return getString(titles[position]);
                    }
                    return null;
                }

                @Override
                public int getCount() {
                    return 3;
                }
            };
        } else if (mModeType == TYPE_PHONE) {
            mCodeLayout.setVisibility(View.VISIBLE);
            setToolbarTitle(R.string.biz_forget_acc_pw);
            mCodeText.setText(R.string.biz_phone_number);
            mAccountText.setText(R.string.biz_captcha_number);
            mCodeEdit.setHint(R.string.biz_please_input_phone_number);
            mAccountEdit.setHint(R.string.biz_please_captcha_number);
            mCaptchaPhoneBtn.setVisibility(View.VISIBLE);
            mHeadCodeLayout.setVisibility(
                    BizThemeManager.theme.showInterCode()
                            ? View.VISIBLE : View.GONE);
            // The country popup is created only in phone and tenant modes, so in account mode
            // mCountryListPopup stays null; showPopupWindow and onKeyboardVisibilityChanged both
            // check for that.
            initPopupWindow();
            mAccountCheck.setVisibility(View.VISIBLE);
            mCaptcha.setVisibility(View.GONE);
            mStepAdapter = new StepView.StepAdapter() {

                public int[] titles = {
                        R.string.biz_captcha_phone_number,
                        R.string.biz_choose_account,
                        R.string.biz_rewrite_password};

                @Override
                public String getTitle(int position) {
                    if (position < titles.length) {
                        return getString(titles[position]);
                    }
                    return null;
                }

                @Override
                public int getCount() {
                    return 3;
                }
            };

        } else if (mModeType == TYPE_TENANT) {
            switchForgetTenant();
        }

        // The adapter set by the branch above is installed, page 0 is announced, and commit starts
        // disabled until a text watcher sees input.
        mStepView.setAdapter(mStepAdapter);
        stepPosition(0);
        mCommitBtn.setEnabled(false);
    }

    /**
     * Same setup as phone mode except for the title and the step list. mCodeLayout's visibility is
     * not touched here, so the code row keeps the visibility the layout gives it.
     */
    private void switchForgetTenant() {
        setToolbarTitle(R.string.biz_forget_tenant);
        mCodeText.setText(R.string.biz_phone_number);
        mAccountText.setText(R.string.biz_captcha_number);
        mCodeEdit.setHint(R.string.biz_please_input_phone_number);
        mAccountEdit.setHint(R.string.biz_please_captcha_number);
        mCaptchaPhoneBtn.setVisibility(View.VISIBLE);
        mHeadCodeLayout.setVisibility(
                BizThemeManager.theme.showInterCode()
                        ? View.VISIBLE : View.GONE);
        initPopupWindow();
        mAccountCheck.setVisibility(View.VISIBLE);
        mCaptcha.setVisibility(View.GONE);
        // Two titles and a count of 2, since the tenant flow ends when an account row is tapped on
        // page 1.
        mStepAdapter = new StepView.StepAdapter() {
            public int[] titles = {
                    R.string.biz_captcha_phone_number,
                    R.string.pretty_choose_account};

            @Override
            public String getTitle(int position) {
                if (position < titles.length) {
                    return getString(titles[position]);
                }
                return null;
            }
            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    @Override
    public void showAccountList(AccInfo accInfo) {
        if (accInfo == null || accInfo.getList() == null || accInfo.getList().isEmpty()) {
            return;
        }
        AccountAdapter adapter = new AccountAdapter();
        adapter.setAccounts(accInfo.getList());
        mAccountList.setAdapter(adapter);
    }

    /**
     * Parses the header label: it drops the first character and keeps everything before the first
     * '('. For a label "+852(x)" that gives "852". The label must hold a '(' after its first
     * character. An empty label falls back to "86".
     */
    private String getInterCode(String text) {
        if (!TextUtils.isEmpty(text))
            return text.substring(1, text.indexOf('('));
        return "86";
    }

    /**
     * The popup is modal, anchored under the country-code row and drawn on a transparent
     * background. Its items come from BizConstants.interCodes.
     */
    private void initPopupWindow() {
        mCountryListPopup = new ListPopupWindow(this);
        mCountryListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCountryListPopup.setAnchorView(mHeadCodeLayout);
        mCountryListPopup.setModal(true);

        mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup in any way, by a pick, an outside tap or a keyboard change,
                // turns the arrow back down.
                mIvArrow.setImageResource(R.drawable.epassport_ic_arrow_down);
            }
        });

        List<String> interCodes = Arrays.asList(BizConstants.interCodes);
        mCountryListAdapter = new PopupListAdapter(this,
                PopupListAdapter.createItems(interCodes, true)
        );
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }

    public void showPopupWindow() {
        // While the keyboard is up, a tap only hides it; the list opens on a later tap.
        // onKeyboardVisibilityChanged reopens only a list that is already showing.
        if (isKeyboardVisible) {
            AccountUtils.hideKeyboard(this);
        } else {
            if (mCountryListPopup != null) {
                if (!mCountryListPopup.isShowing()) {
                    mCountryListPopup.show();
                    mIvArrow.setImageResource(R.drawable.epassport_ic_arrow_up);
                    ListView listView = mCountryListPopup.getListView();
                    if (listView != null) {
                        // Each tap unmarks the previously selected item, marks the tapped one and
                        // copies its text into mHeadCode, which getInterCode parses later. The
                        // list is then refreshed and the popup closed.
                        RxAdapterView.itemClicks(listView).subscribe(
                                new Action1<Integer>() {
                                    @Override
                                    public void call(Integer position) {
                                        // The loop stops at the first marked item because this
                                        // handler never leaves more than one item marked.
                                        for (PopupListAdapter.ItemModel model : mCountryListAdapter.getItems()) {
                                            if (model.isSelected()) {
                                                model.setSelected(false);
                                                break;
                                            }
                                        }
                                        PopupListAdapter.ItemModel selected = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(position);
                                        selected.setSelected(true);

                                        mHeadCode.setText(selected.getText());
                                        mCountryListAdapter.notifyDataSetChanged();
                                        mCountryListPopup.dismiss();
                                    }
                                }
                        );
                    }
                }
            }

        }
    }

    /**
     * The keyboard detector feeds isKeyboardVisible, which showPopupWindow and onKeyboardVisibilityChanged
     * rely on.
     */
    private void setListener() {
        // The detector is attached before any click listener can call showPopupWindow, so
        // isKeyboardVisible is reported from the start.
        mKeyboardDetector = new KeyboardStatusDetector();
        mKeyboardDetector.attachToActivity(FindPassWordActivity.this);
        mKeyboardDetector.setVisibilityListener(this);

        mHeadCodeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

        // The keyboard is hidden before dispatch. Phone and tenant modes share
        // clickPhoneCommitBtn, and the current mPosition then picks the request.
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.hideKeyboard(FindPassWordActivity.this);
                if (mModeType == TYPE_PHONE) {
                    clickPhoneCommitBtn();
                } else if (mModeType == TYPE_ACCOUNT) {
                    clickAccountCommitBtn();
                } else if (mModeType == TYPE_TENANT) {
                    clickPhoneCommitBtn();
                }
            }
        });


        // Several watchers write the same enabled flag, so the field edited last decides it, and
        // stepPosition resets it when the page changes. With the tenant input shown, both fields
        // must be filled: for example a code of "123" with an empty account leaves commit
        // disabled.
        mAccountEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (BizThemeManager.theme.isShowTenantInput()) {
                    if (s.length() == 0 || mCodeEdit.length() == 0) {
                        mCommitBtn.setEnabled(false);
                    } else {
                        mCommitBtn.setEnabled(true);
                    }
                } else {
                    mCommitBtn.setEnabled(s.length() != 0);
                }
            }
        });

        Observable<CharSequence> codeTextChange = RxTextView.textChanges(mCodeEdit);
        Observable<CharSequence> accountTextChange = RxTextView.textChanges(mAccountEdit);
        Observable<Boolean> codeFocusChange = RxView.focusChanges(mCodeEdit);
        Observable<Boolean> accountFocusChange = RxView.focusChanges(mAccountEdit);

        // Each clear icon is driven by its field's text and focus streams, and tapping it clears
        // that field; the same pairing repeats for the captcha and new-password fields below.
        ObservableUtil.bindVisibility(mIvClearFirstOne, codeTextChange, codeFocusChange);
        ObservableUtil.bindVisibility(mIvClearFirstTwo, accountTextChange, accountFocusChange);
        ObservableUtil.bindClearText(mIvClearFirstOne, mCodeEdit);
        ObservableUtil.bindClearText(mIvClearFirstTwo, mAccountEdit);

        // Enter on key down acts like tapping commit. Returning false leaves the key event
        // unconsumed, so the field still handles it as usual.
        mAccountEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });

        Observable<CharSequence> captchaTextChange = RxTextView.textChanges(mCaptchaEdit);
        Observable<Boolean> captchaFocusChange = RxView.focusChanges(mCaptchaEdit);
        ObservableUtil.bindVisibility(mIvClearSecondOne, captchaTextChange, captchaFocusChange);
        ObservableUtil.bindClearText(mIvClearSecondOne, mCaptchaEdit);

        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });

        Observable<CharSequence> resetTextChange = RxTextView.textChanges(mResetPwdEdit);
        Observable<Boolean> resetFocusChange = RxView.focusChanges(mResetPwdEdit);
        mResetPwdEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });
        ObservableUtil.bindVisibility(mIvClearThirdOne, resetTextChange, resetFocusChange);
        ObservableUtil.bindClearText(mIvClearThirdOne, mResetPwdEdit);

        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });

        // On the captcha page, any non-empty code enables commit.
        mCaptchaEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mCommitBtn.setEnabled(s.length() != 0);
            }
        });

        // On the last page, commit is enabled as soon as the new password has at least one
        // character.
        mResetPwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() == 0) {
                    mCommitBtn.setEnabled(false);
                } else {
                    mCommitBtn.setEnabled(true);
                }
            }
        });

        // Besides the tenant-input check, this decides the SMS button. It is enabled only when
        // RegularUtils.isMaskedNumber accepts the input and the button text equals
        // biz_retrieve_code. While the button shows any other text, typing cannot re-enable it.
        mCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (BizThemeManager.theme.isShowTenantInput()) {
                    if (s.length() == 0 || mAccountEdit.length() == 0) {
                        mCommitBtn.setEnabled(false);
                    } else {
                        mCommitBtn.setEnabled(true);
                    }
                }
                mCaptchaPhoneBtn.setEnabled(RegularUtils.isMaskedNumber(s.toString())
                        ? TextUtils.equals(mCaptchaPhoneBtn.getText(), getString(R.string.biz_retrieve_code))
                        : false);
            }
        });

        // In phone mode, the page is advanced first and the chosen account's login and part_key
        // are then sent to the presenter; a null row still advances but sends nothing. In tenant
        // mode, the row's part_key and login go back to the caller as "tenant" and "login" with
        // RESULT_OK, and the screen closes. Account mode ignores list taps.
        mAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mModeType == TYPE_PHONE) {
                    showNextPager();
                    AccInfo.Account account =
                            (AccInfo.Account) parent.getAdapter().getItem(
                                    position);
                    if (account != null) {
                        mPresenter.checkAccount(account.login);
                        mPresenter.requestSmsCode(account.part_key);
                    }
                }
                if (mModeType == TYPE_TENANT) {
                    Intent intent = new Intent();
                    AccInfo.Account account = (AccInfo.Account) parent
                            .getAdapter().getItem(position);
                    intent.putExtra("tenant", account.part_key);
                    intent.putExtra("login", account.login);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // The captcha-page button only tells the presenter setNextEnabled(false); any request it
        // leads to comes from the presenter.
        mCaptchaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setNextEnabled(false);
            }
        });

        // An empty phone number shows a toast and sends nothing. Otherwise the number goes to the
        // presenter with the country code parsed from the header label.
        mCaptchaPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputPhoneNumber = mCodeEdit.getText().toString();
                if (TextUtils.isEmpty(inputPhoneNumber)) {
                    ToastUtil.show(v.getContext(), "请输入手机号");
                    return;
                }
                String iCode = getInterCode(mHeadCode.getText().toString());
                mPresenter.checkSmsCode(inputPhoneNumber, iCode);
            }

        });

        mCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the service number from the account
                // params filled in; the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone());
                intent.setData(data);
                startActivity(intent);
            }
        });

        // The eye listener is set up last because it fires once at once; see setToggleEyeListener.
        setToggleEyeListener();
        // The alternative-route link appears only in phone mode, and only when the theme supplies
        // both a text and a click listener.
        if (mModeType == TYPE_PHONE && !TextUtils.isEmpty(BizThemeManager.theme.getAnotherWayText()) && BizThemeManager.theme.getAnotherWayListener() != null) {
            mAnotherWayTv.setVisibility(View.VISIBLE);
            mAnotherWayTv.setText(BizThemeManager.theme.getAnotherWayText());
            mAnotherWayTv.setTextColor(BizThemeManager.theme.getThemeColor());
            mAnotherWayTv.setOnClickListener(BizThemeManager.theme.getAnotherWayListener());
        }
    }

    /**
     * Sets up the commit button and service link for the page being entered, then moves tracking
     * and the step header there. mPosition equals position for every caller here, so the
     * service-link check reads the same page.
     */
    private void stepPosition(int position) {
        if (position == 0) {

            mCommitBtn.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            // On page 1, phone and tenant modes hide commit because the choice is made by tapping
            // a list row; account mode shows it disabled until a captcha is typed.
            mCommitBtn.setEnabled(false);
            mCommitBtn.setVisibility(mModeType == TYPE_PHONE ? View.GONE : View.VISIBLE);
            if (mModeType == TYPE_TENANT) {
                mCommitBtn.setVisibility(View.GONE);
                mChooseViewHint.setText(getString(R.string.find_tenant_id));
            }
        } else if (position == 2) {
            // The last page relabels commit and disables it until the new-password watcher sees
            // input.
            mCommitBtn.setText("确认");
            mCommitBtn.setEnabled(false);
            mCommitBtn.setVisibility(View.VISIBLE);
        }

        // The service-phone link shows only on the account flow's captcha page, and only when
        // AccountGlobal says a service phone is set; every other page hides it.
        if (mModeType == TYPE_ACCOUNT && mPosition == 1
                && AccountGlobal.INSTANCE.isServicePhone()) {
            mCallService.setVisibility(View.VISIBLE);
            mCallService.setTextColor(
                    ContextCompat.getColor(this, BizThemeManager.theme.getThemeColor()));
        } else {
            mCallService.setVisibility(View.GONE);
        }
        // Ends tracking for the previous page before starting the new one. For position 0 this
        // passes -1, which exitTrack ignores. Moving to page 2 ends page 1 and starts page 2.
        exitTrack(position - 1);
        enterTrack(position);
        mStepView.setStepPosition(position);
    }

    /**
     * Each page sends its own field: page 0 the business number and account, page 1 the captcha
     * code, page 2 the new password. The page changes only when the presenter later calls
     * showNextPager.
     */
    private void clickAccountCommitBtn() {
        switch (mPosition) {
            case 0:
                mPresenter.resetPassword(mCodeEdit.getText().toString(),
                        mAccountEdit.getText().toString());
                break;
            case 1:
                mPresenter.getMaskPhone(mCaptchaEdit.getText().toString());
                break;
            case 2:
                mPresenter.queryAccounts(mResetPwdEdit.getText().toString());
                break;
        }
    }


    /**
     * Page 0 sends the SMS code, the phone number and the parsed country code. Page 1 has no case
     * because commit is hidden there and the list row does the work. Page 2 sends the new
     * password.
     */
    private void clickPhoneCommitBtn() {
        switch (mPosition) {
            case 0:
                String captcha = mAccountEdit.getText().toString();
                String phoneNo = mCodeEdit.getText().toString();
                String interCode = getInterCode(mHeadCode.getText().toString());
                mPresenter.resetPasswordBySms(captcha, phoneNo, interCode);
                break;
            case 2:
                mPresenter.queryPhoneMask(mResetPwdEdit.getText().toString());
                break;
        }
    }

    @Override
    public void getMaskPhoneSuccess(PhoneInfo phoneInfo) {
        mCaptchaPhone.setText(String.format(getString(R.string.biz_phone_captcha),
                phoneInfo.maskMobile));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(FindPassWordActivity.this, msg);
    }

    /**
     * The captcha-page button counts down here, while countdownSmsCode targets the SMS button on
     * the first page.
     */
    @Override
    public void countdownSmsPassword() {
        countdown(mCaptchaBtn);
    }

    @Override
    public void countdownSmsCode() {
        countdown(mCaptchaPhoneBtn);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return FindPassWordActivity.this;
    }

    /**
     * SignUpUtils runs the countdown on the button it is given; the SMS button's text check in the
     * code watcher depends on the label it leaves.
     */
    private void countdown(final Button button) {
        SignUpUtils.startCountdown(button);
    }


    /**
     * Each click is turned into the toggle's checked state, which picks visible or masked password
     * input. The cursor is then moved to the end of any existing text so typing continues after
     * the last character.
     */
    private void setToggleEyeListener() {
        RxView.clicks(passwordEye).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return passwordEye.isChecked();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean passwordVisible) {
                if (passwordVisible) {
                    mResetPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mResetPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                Editable editable = mResetPwdEdit.getText();
                if (!TextUtils.isEmpty(editable)) {
                    Selection.setSelection(editable, editable.length());
                }
            }
        });
        // CompoundButton.performClick flips the checked state before the click listener runs. This
        // call therefore flips the toggle's starting state and applies the matching input type at
        // once.
        passwordEye.performClick();
    }

    /**
     * When the host has registered a forgot callback, it takes over completely: no dialog, no
     * finish and no tracking here. Otherwise a one-button dialog closes the screen when its right
     * button is tapped, and a view event is tracked for the account and phone modes only.
     */
    @Override
    public void showFinishDialog() {
        if (AccountGlobal.INSTANCE.mIForgotCallback != null) {
            AccountGlobal.INSTANCE.mIForgotCallback.onResetPasswordSuccess(this);
        } else {
            new SimpleDialogFragment.Builder()
                    .setContent("修改成功,下次登录请使用新密码")
                    .setRightText("我知道了")
                    .setListener(new SimpleDialogFragment
                            .OnDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(View view, DialogFragment dialogFragment) {
                        }
                        @Override
                        public void onRightClick(View view, DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                            finish();
                        }
                    }).build().show(getSupportFragmentManager(),
                    "FindPasswordSuccess");
            if (mModeType == TYPE_ACCOUNT) {
                StatUtil.trackView("40629573", "c_r9unl5q4", "b_0kxsp3ib");
            } else if (mModeType == TYPE_PHONE) {
                StatUtil.trackView("40629595", "c_pgewb66i", "b_pjocosgo");
            }
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
        this.isKeyboardVisible = keyboardVisible;
        if (mCountryListPopup != null && mCountryListPopup.isShowing()) {
            mCountryListPopup.dismiss();
            if (!keyboardVisible)
                mCountryListPopup.show();
        }
    }

    /**
     * Maps the mode and page to a tracking page id. In account and phone modes any page from 2 up
     * shares the last id. In tenant mode any non-zero page maps to the second id. An unknown mode
     * gives an empty string.
     */
    private String getPageId(int position) {
        switch (mModeType) {
            case TYPE_ACCOUNT:
                if (position == 0) {
                    return "40629561";
                } else if (position == 1) {
                    return "40629565";
                } else {
                    return "40629573";
                }
            case TYPE_PHONE:
                if (position == 0) {
                    return "40629587";
                } else if (position == 1) {
                    return "40629592";
                } else {
                    return "40629595";
                }
            case TYPE_TENANT:
                if (position == 0) {
                    return "40629537";
                } else {
                    return "40629545";
                }
            default:
                return "";
        }
    }

    /**
     * Follows the same mode and page pattern as getPageId, so both tracking calls always get a
     * matching id pair for a page.
     */
    private String getCid(int position) {
        switch (mModeType) {
            case TYPE_ACCOUNT:
                if (position == 0) {
                    return "c_urq7mieh";
                } else if (position == 1) {
                    return "c_fas57u0t";
                } else {
                    return "c_r9unl5q4";
                }
            case TYPE_PHONE:
                if (position == 0) {
                    return "c_zcfttpbk";
                } else if (position == 1) {
                    return "c_f67equv8";
                } else {
                    return "c_pgewb66i";
                }
            case TYPE_TENANT:
                if (position == 0) {
                    return "c_30t2kapa";
                } else {
                    return "c_8ru3gypf";
                }
            default:
                return "";
        }
    }

    /**
     * Starts tracking for the page about to be shown, using the id pair for the current mode.
     */
    private void enterTrack(int position) {
        StatUtil.trackPageStart(getPageId(position), getCid(position));
    }

    /**
     * A negative position means there is no previous page, as when page 0 is first shown, so
     * nothing is ended.
     */
    private void exitTrack(int position) {
        if (position < 0) {
            return;
        }
        StatUtil.trackPageEnd(getPageId(position), getCid(position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exitTrack(mPosition);
    }

    /**
     * A watcher with empty methods, so each anonymous watcher overrides only afterTextChanged; its
     * super calls do nothing. It is static, so it holds no reference to the activity.
     */
    private static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
