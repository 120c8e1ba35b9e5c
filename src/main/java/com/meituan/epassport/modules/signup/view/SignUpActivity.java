/*
 * Runs a two-step sign-up screen: step 0 checks a phone number with an SMS code, and step 1
 * collects an account name and password. The two steps are pages of a ViewFlipper under a StepView
 * header. onCreate builds the presenter, looks up the views, wires RxBinding streams that enable
 * buttons and send clicks to the presenter, then applies step 0. Results come back through the
 * SignUpContract.View methods implemented here, such as showNextPager, countdownMsgCode,
 * signUpSuccess and signUpFailure. pagerPosition is the shared state that decides what the single
 * commit button says and does. Most methods begin with a PatchProxy guard that can hand the call
 * to accessDispatch and skip the body below.
 */
package com.meituan.epassport.modules.signup.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.modules.signup.SignUpUtils;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.callbacks.EpassportSignUpHook;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class SignUpActivity extends BaseActivity implements SignUpContract.View {
    /**
     * Every PatchProxy.isSupport guard in this class checks this field to decide whether a
     * method's body is replaced by accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public StepView mStepView;
    public ViewFlipper mMFlipper;
    public TextView mHeadCode;
    public EditText mPhoneEdit;
    public EditText mMsgEdit;
    public Button mCaptchaBtn;
    public ImageView mClearOne;
    public ImageView mClearTwo;
    public EditText mAccountEdit;
    public ImageView mClearAcc;
    public EditText mPasswordEdit;
    public ImageView mClearPassword;
    public ToggleButton mPasswordEye;
    public Button mCommitBtn;
    public ImageView mCodeArrow;

    /**
     * Assigned in onCreate by createPresenter. The click subscribers read this field when they
     * fire, so it must be set before any click can arrive.
     */
    public SignUpContract.Presenter mPresenter;
    /**
     * Built once in initPopupWindow and anchored to mHeadCode. showPopupWindow shows it only when
     * it is not already showing.
     */
    public ListPopupWindow mCountryListPopup;
    /**
     * Its item models carry the selected flag. The item-click handler clears the old selection and
     * sets the new one.
     */
    public PopupListAdapter mCountryListAdapter;
    /**
     * 0 is the phone-and-code page and 1 is the account-and-password page, matching the flipper
     * order and the StepView titles. It only moves forward, through showNextPager, which caps it
     * at 1.
     */
    public int pagerPosition;

    public SignUpActivity() {
        // If a patch takes over the constructor, pagerPosition still starts at Java's default int
        // value of 0, so step 0 is shown either way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9383e3fcc5fde897aa0d7fb01a25c65c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9383e3fcc5fde897aa0d7fb01a25c65c");
        } else {
            pagerPosition = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "92559f08ad55ce99e77cef205da1d430", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "92559f08ad55ce99e77cef205da1d430");
            // Returning here skips super.onCreate and all setup below, so a dispatched patch owns
            // the whole creation step.
            return;
        }
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_sign_up_activity, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.theme.getBackIcon());
        setToolbarTitle(R.string.biz_sign_up);

        // The presenter is created before the views are wired, so the click handlers set up in
        // subscribeEvent find a non-null mPresenter.
        mPresenter = createPresenter();

        // The order matters. initViews and subscribeEvent use the fields that findViews assigns,
        // and stepPosition needs mStepView and mCommitBtn.
        findViews();
        initViews();
        subscribeEvent();

        // Sets page 0's header position and button text, and disables the commit button until the
        // phone/code stream enables it.
        stepPosition(pagerPosition);

        // stepPosition(1), signUpSuccess and signUpFailure fetch this hook through getSignUpHook.
        // onDestroy unregisters it.
        EpassportPlugins.getInstance().registerSignUpHook(new EpassportSignUpHook());
    }

    public SignUpContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82971695c0f50c0fcbeca42678007da6", 4611686018427387904L)) {
            return (SignUpContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82971695c0f50c0fcbeca42678007da6");
        }
        // The presenter gets this activity as its view plus the shared scheduler provider.
        // InjectManager then fills its dependencies before it is returned.
        SignUpPresenter presenter = new SignUpPresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0207d15677b3f49d1d166c1f11fbf474", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0207d15677b3f49d1d166c1f11fbf474");
            return;
        }
        super.onPause();
        // Each pause calls the presenter's unsubscribe. The view-side Rx subscriptions made in
        // subscribeEvent are not part of this call.
        mPresenter.unsubscribe();
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb4fb40677519c48d9fad36976ee1a3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb4fb40677519c48d9fad36976ee1a3e");
            return;
        }
        mStepView = (StepView) findViewById(R.id.step_header);
        mMFlipper = (ViewFlipper) findViewById(R.id.mFlipper);
        // The country-code row is hidden unless the theme's showInterCode is true. mHeadCode's
        // text is still read as the country code for the code request and the code check.
        findViewById(R.id.inter_code_layout).setVisibility(BizThemeManager.theme.showInterCode() ? View.VISIBLE : View.GONE);
        mCodeArrow = (ImageView) findViewById(R.id.code_arrow);
        mHeadCode = (TextView) findViewById(R.id.head_code);
        mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
        mMsgEdit = (EditText) findViewById(R.id.msg_edit);
        mCaptchaBtn = (Button) findViewById(R.id.captcha_btn);
        mClearOne = (ImageView) findViewById(R.id.clear_one);
        mClearTwo = (ImageView) findViewById(R.id.clear_two);
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mClearAcc = (ImageView) findViewById(R.id.clear_acc);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mClearPassword = (ImageView) findViewById(R.id.clear_password);
        mPasswordEye = (ToggleButton) findViewById(R.id.password_eye);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        // The commit button's background comes from the active theme, not from the layout.
        mCommitBtn.setBackgroundResource(BizThemeManager.theme.getButtonBackground());
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fa0a1e8aea8028b7514188ce35ad0ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fa0a1e8aea8028b7514188ce35ad0ba");
            return;
        }
        // Runs first because the popup anchors to mHeadCode, which findViews has already assigned.
        initPopupWindow();
        // The header has two titles, indexed by pagerPosition. getTitle returns null for any index
        // of 2 or more; for example, position 2 gives null.
        mStepView.setAdapter(new StepView.StepAdapter() {
            private int[] titleResIds = new int[]{R.string.biz_check_phone_number,
                    R.string.biz_optimize_acc_info};

            @Override
            public int getCount() {
                return titleResIds.length;
            }

            @Override
            public String getTitle(int position) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "90ea203f80f80823eea3975438f1317e", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "90ea203f80f80823eea3975438f1317e");
                }
                if (position < titleResIds.length) {
                    return getString(titleResIds[position]);
                } else {
                    return null;
                }
            }

        });
        // Caps phone input at 15 characters. Text that would make the field longer is cut, so
        // pasting 18 digits into an empty field keeps only the first 15.
        mPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    }

    private void subscribeEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17d985f29f22dbb776c93e5de730ecc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17d985f29f22dbb776c93e5de730ecc3");
            return;
        }
        // share lets the clear-icon binding, the captcha rule and the commit rule below use one
        // upstream subscription to the phone field. The account stream is shared the same way for
        // its two consumers.
        Observable<CharSequence> phoneTextChange = RxTextView.textChanges(mPhoneEdit).share();
        Observable<CharSequence> msgTextChange = RxTextView.textChanges(mMsgEdit);

        Observable<Boolean> phoneVisibleChange = RxView.focusChanges(mPhoneEdit);
        Observable<Boolean> msgVisibleChange = RxView.focusChanges(mMsgEdit);

        // Each clear icon's visibility is driven by its own field's text stream and focus stream.
        // Tapping the icon clears only that field.
        ObservableUtil.bindVisibility(mClearOne, phoneTextChange, phoneVisibleChange);
        ObservableUtil.bindVisibility(mClearTwo, msgTextChange, msgVisibleChange);

        ObservableUtil.bindClearText(mClearOne, mPhoneEdit);
        ObservableUtil.bindClearText(mClearTwo, mMsgEdit);

        Observable<CharSequence> accountTextChange = RxTextView.textChanges(mAccountEdit).share();
        Observable<CharSequence> passwordTextChange = RxTextView.textChanges(mPasswordEdit);

        Observable<Boolean> accountVisibleChange = RxView.focusChanges(mAccountEdit);
        Observable<Boolean> passwordVisibleChange = RxView.focusChanges(mPasswordEdit);

        ObservableUtil.bindVisibility(mClearAcc, accountTextChange, accountVisibleChange);
        ObservableUtil.bindVisibility(mClearPassword, passwordTextChange, passwordVisibleChange);

        ObservableUtil.bindClearText(mClearAcc, mAccountEdit);
        ObservableUtil.bindClearText(mClearPassword, mPasswordEdit);

        // The captcha button is enabled only when the phone text passes
        // RegularUtils.isMaskedNumber and the button currently shows the biz_retrieve_code string.
        phoneTextChange.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phoneText) {
                if (PatchProxy.isSupport(new Object[]{phoneText}, this, changeQuickRedirect, false, "d22f0eafc4fb905f1ad313ede91e6900", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{phoneText}, this, changeQuickRedirect, false, "d22f0eafc4fb905f1ad313ede91e6900");
                }
                // For example, a phone number that passes isMaskedNumber still gives false while
                // the button shows any other text. Typing therefore cannot re-enable the button
                // while it shows different text.
                return RegularUtils.isMaskedNumber(phoneText.toString()) && TextUtils.equals(mCaptchaBtn.getText(), getString(R.string.biz_retrieve_code));
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean pass) {
                if (PatchProxy.isSupport(new Object[]{pass}, this, changeQuickRedirect, false, "42d7d1f526e3db027226c76bcc0913aa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{pass}, this, changeQuickRedirect, false, "42d7d1f526e3db027226c76bcc0913aa");
                    return;
                }
                mCaptchaBtn.setEnabled(pass);
            }
        });

        // Step 0 rule: the commit button is enabled only when the phone and the code are both
        // non-empty and the phone passes isMaskedNumber. A valid phone with an empty code field
        // gives false.
        Observable.combineLatest(phoneTextChange, msgTextChange, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phone, CharSequence msg) {
                if (PatchProxy.isSupport(new Object[]{phone, msg}, this, changeQuickRedirect, false, "e56d8e331b9d231b56b20965222f3b10", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{phone, msg}, this, changeQuickRedirect, false, "e56d8e331b9d231b56b20965222f3b10");
                }
                return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(msg) && RegularUtils.isMaskedNumber(phone.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean pass) {
                if (PatchProxy.isSupport(new Object[]{pass}, this, changeQuickRedirect, false, "34f224840b4de9d6780ac4903d05deef", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{pass}, this, changeQuickRedirect, false, "34f224840b4de9d6780ac4903d05deef");
                    return;
                }
                mCommitBtn.setEnabled(pass);
            }
        });

        // Sends the typed phone and the country code parsed from mHeadCode. The code is turned
        // into a String by appending "".
        RxView.clicks(mCaptchaBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void captchaVoid) {
                if (PatchProxy.isSupport(new Object[]{captchaVoid}, this, changeQuickRedirect, false, "f33a9abbf854218d456afda1f9e0c135", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{captchaVoid}, this, changeQuickRedirect, false, "f33a9abbf854218d456afda1f9e0c135");
                    return;
                }
                mPresenter.requestMsgCode(mPhoneEdit.getText().toString(), AccountUtils.getCountryCode(mHeadCode.getText().toString()) + "");
            }
        });

        RxView.clicks(mHeadCode).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "f2af5c2d2c383e547f7ca8bb7fefcdd2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "f2af5c2d2c383e547f7ca8bb7fefcdd2");
                    return;
                }
                showPopupWindow();
            }
        });

        // A single button serves both pages, so the click is routed by pagerPosition. Any value
        // other than 0 or 1 does nothing.
        RxView.clicks(mCommitBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "a1607a06674604cae09eaaf46c13d8d7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "a1607a06674604cae09eaaf46c13d8d7");
                    return;
                }
                if (pagerPosition == 0) {
                    // On page 0 the presenter gets the SMS code, the phone and the country code,
                    // in that argument order.
                    mPresenter.verifyMsgCode(mMsgEdit.getText().toString(), mPhoneEdit.getText().toString(), AccountUtils.getCountryCode(mHeadCode.getText().toString()) + "");
                } else if (pagerPosition == 1) {
                    // On page 1 the account and password texts go to checkPhone.
                    mPresenter.checkPhone(mAccountEdit.getText().toString(), mPasswordEdit.getText().toString());
                }
            }
        });

        // Step 1 rule: the button needs a non-empty account and a non-empty password. This stream
        // and the phone/code stream both write mCommitBtn's enabled state, and whichever emitted
        // most recently decides it.
        Observable.combineLatest(accountTextChange, passwordTextChange, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence account, CharSequence password) {
                if (PatchProxy.isSupport(new Object[]{account, password}, this, changeQuickRedirect, false, "43e343da982296f9a92028cb2584a6c1", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{account, password}, this, changeQuickRedirect, false, "43e343da982296f9a92028cb2584a6c1");
                }
                return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean pass) {
                if (PatchProxy.isSupport(new Object[]{pass}, this, changeQuickRedirect, false, "1c5d09885eef25c6420e7723ed9c64c8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{pass}, this, changeQuickRedirect, false, "1c5d09885eef25c6420e7723ed9c64c8");
                    return;
                }
                mCommitBtn.setEnabled(pass);
            }
        });

        // The click listener runs after the ToggleButton has flipped, so isChecked gives the new
        // state. Checked means the password is shown.
        RxView.clicks(mPasswordEye).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "d85d50432ed91793cecdabd77bf18ecb", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "d85d50432ed91793cecdabd77bf18ecb");
                }
                return mPasswordEye.isChecked();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean show) {
                if (PatchProxy.isSupport(new Object[]{show}, this, changeQuickRedirect, false, "d591463521c2cdb1cbd68f94b708a281", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{show}, this, changeQuickRedirect, false, "d591463521c2cdb1cbd68f94b708a281");
                    return;
                }
                // When shown, the field uses the visible-password variation; when not, it uses the
                // masked password variation. Both keep the text class.
                if (show)
                    mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else
                    mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Changing the input type can move the cursor, so a non-empty password gets its
                // cursor put back after the last character. An empty field is left as it is.
                Editable editable = mPasswordEdit.getText();
                if (!TextUtils.isEmpty(editable))
                    Selection.setSelection(editable, editable.length());
            }
        });
    }

    private void initPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfdb07c9b565d92b11b6942ba255899f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfdb07c9b565d92b11b6942ba255899f");
            return;
        }
        mCountryListPopup = new ListPopupWindow(this);
        // The transparent background leaves the look of the list to the adapter's item views.
        mCountryListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCountryListPopup.setAnchorView(mHeadCode);// 设置锚点view
        mCountryListPopup.setModal(true);
        // Puts the arrow back to "down" on every dismissal, whether from an item tap or another
        // dismissal. This pairs with the "up" arrow that showPopupWindow sets.
        mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a65c34458c4cdbfaf9f38aaca38fef2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a65c34458c4cdbfaf9f38aaca38fef2");
                    return;
                }
                mCodeArrow.setImageResource(R.drawable.epassport_ic_arrow_down);
            }
        });
        // Items come from BizConstants.interCodes in array order, so adapter position n is
        // interCodes[n].
        mCountryListAdapter = new PopupListAdapter(this,
                PopupListAdapter.createItems(Arrays.asList(BizConstants.interCodes), true));
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }

    public void showPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa04fe132de4384bea134e66aa383491", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa04fe132de4384bea134e66aa383491");
            return;
        }

        // A missing popup or one that is already open makes a tap on mHeadCode do nothing.
        if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
            mCountryListPopup.show();
            mCodeArrow.setImageResource(R.drawable.epassport_ic_arrow_up);
            // The ListView is only available once the popup is showing, which is why it is fetched
            // after show(). A new item-click subscription is made each time the popup opens.
            ListView listView = mCountryListPopup.getListView();
            if (listView != null) {
                RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {
                        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "1b3933bff09969d2dfd4d03839bbefcb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "1b3933bff09969d2dfd4d03839bbefcb");
                            return;
                        }
                        // Clears the first selected item and stops there. For example, if item 0
                        // was selected and the user taps item 3, item 0 is cleared, item 3 is
                        // selected and mHeadCode shows item 3's text.
                        for (PopupListAdapter.ItemModel itemModel : mCountryListAdapter.getItems()) {
                            if (itemModel.isSelected()) {
                                itemModel.setSelected(false);
                                break;
                            }
                        }

                        PopupListAdapter.ItemModel itemModel = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(position);
                        itemModel.setSelected(true);
                        mHeadCode.setText(itemModel.getText());
                        // The adapter is told to refresh so the selection marks redraw. Dismissing
                        // then fires the listener that restores the down arrow.
                        mCountryListAdapter.notifyDataSetChanged();
                        mCountryListPopup.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void showNextPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a769c99bdbeeb3e01551d384a862e2fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a769c99bdbeeb3e01551d384a862e2fa");
            return;
        }
        // Only one step forward is possible. The first call moves 0 to 1 and flips to the account
        // page; later calls change nothing.
        if (pagerPosition < 1) {
            ++pagerPosition;
            // The button is relabeled and disabled before the flipper changes page, so the new
            // page never appears with an enabled commit button.
            stepPosition(pagerPosition);
            mMFlipper.showNext();
        }
    }

    /**
     * Works on the value passed in, which shadows the field of the same name. Callers pass the
     * field itself.
     */
    private void stepPosition(int pagerPosition) {
        if (PatchProxy.isSupport(new Object[]{pagerPosition}, this, changeQuickRedirect, false, "71cf1b05a2295b307d588c14bd57c448", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pagerPosition}, this, changeQuickRedirect, false, "71cf1b05a2295b307d588c14bd57c448");
            return;
        }
        mStepView.setStepPosition(pagerPosition);
        // Disabling on every step change means the button stays off until the current page's
        // enable stream emits true.
        mCommitBtn.setEnabled(false);
        if (pagerPosition == 0) {
            mCommitBtn.setText(R.string.biz_next_step);
        } else if (pagerPosition == 1) {
            mCommitBtn.setText(R.string.biz_sign_up);
            // Only the sign-up step hands the button to the registered hook. This relies on
            // onCreate having registered one first.
            EpassportPlugins.getInstance().getSignUpHook().onSignUpButtonReady(mCommitBtn);
        }
    }

    @Override
    public void countdownMsgCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37fbc94c2f0dfbf70d9f530a3db2f80f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37fbc94c2f0dfbf70d9f530a3db2f80f");
            return;
        }
        // SignUpUtils drives the captcha button. The phone-text rule above enables it again only
        // while its text equals biz_retrieve_code.
        SignUpUtils.startCountdown(mCaptchaBtn);
    }

    @Override
    public void showToast(String err) {
        if (PatchProxy.isSupport(new Object[]{err}, this, changeQuickRedirect, false, "8f4b3525818d29324fb5a9203a8b53f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{err}, this, changeQuickRedirect, false, "8f4b3525818d29324fb5a9203a8b53f0");
            return;
        }
        ToastUtil.show(this, err);
    }

    /**
     * Returns the popup built in initPopupWindow. It has no PatchProxy guard, unlike most methods
     * here.
     */
    public ListPopupWindow getCountryListPopup() {
        return mCountryListPopup;
    }

    public void showSuccessDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc32f6e1cf47bdae203226bca205fddd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc32f6e1cf47bdae203226bca205fddd");
            return;
        }
        // A dialog with fixed content text and only a right-button label. The left handler is
        // empty, and the right button dismisses the dialog and finishes this activity.
        new SimpleDialogFragment.Builder().setContent("注册正常").setRightText("我知道了")
                .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftClick(View view, DialogFragment dialogFragment) {
                    }

                    @Override
                    public void onRightClick(View view, DialogFragment dialogFragment) {
                        if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "db98a889c81af5c618b059d8442f00c6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "db98a889c81af5c618b059d8442f00c6");
                            return;
                        }
                        dialogFragment.dismiss();
                        finish();
                    }
                }).build().show(getSupportFragmentManager(), "showSuccessDialog");
    }


    @Override
    public void signUpSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "c8b915c8730c8860e391aea9a2bcc0bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "c8b915c8730c8860e391aea9a2bcc0bc");
            return;
        }
        // The user is saved first. After that, exactly one receiver is notified: the global
        // callback if one is set, otherwise the registered hook.
        BizPersistUtil.saveUser(this, user);
        EPassportSDK.ISignUpCallback callback = AccountGlobal.INSTANCE.getSignUpCallback();
        if (callback != null) {
            callback.onSignUpSuccess(this, user);
            // After the global callback has been invoked, resetSignUpCallback is called with this
            // activity.
            AccountGlobal.INSTANCE.resetSignUpCallback(this);
        } else {
            EpassportPlugins.getInstance().getSignUpHook().onSignUpSuccess(this, user);
        }
    }

    @Override
    public void signUpFailure(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "1fe2cd557d6a3b42c65f31aaff1e53e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "1fe2cd557d6a3b42c65f31aaff1e53e7");
            return;
        }
        EPassportSDK.ISignUpCallback callback = AccountGlobal.INSTANCE.getSignUpCallback();
        // Same precedence as on success: the global callback wins, and the hook hears the failure
        // only when no callback is set.
        if (callback != null) {
            callback.onSignUpFailure(this, error);
            AccountGlobal.INSTANCE.resetSignUpCallback(this);
        } else {
            EpassportPlugins.getInstance().getSignUpHook().onSignUpFailure(this, error);
        }
    }

    @Override
    public void handleThrowable(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "5ad21a63ec9ca2b2dae4fea21be392b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "5ad21a63ec9ca2b2dae4fea21be392b7");
            return;
        }
        // Errors passed here are shown through BizErrorHelper, not through showToast.
        BizErrorHelper.showError(this, t);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e4c3611f27c622da75b96d800fbb8da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e4c3611f27c622da75b96d800fbb8da");
            return;
        }
        super.onDestroy();
        // Unregistering is the counterpart of the registerSignUpHook call in onCreate.
        EpassportPlugins.getInstance().unregisterSignUpHook();
    }
}
