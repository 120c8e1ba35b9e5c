/*
 * Screen that binds a phone number to the current account through an SMS code. onCreate builds the
 * presenter, then initView looks up the views and initEvent turns their text, focus and click
 * streams into presenter calls. The send-code button calls bindByRetrieve and the complete button
 * calls bindByMobile. The presenter reports back through the View methods below (label, countdown,
 * success, failure, resume dialog). initView must run before initEvent, because initEvent
 * dereferences the view fields it fills; the country-code popup exists only when the theme's
 * showInterCode() is true.
 */
package com.meituan.epassport.modules.bindphone.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.bindphone.BindPhoneContract;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

public class BindPhoneActivity extends BaseActivity implements BindPhoneContract.View {

    /**
     * Created once in onCreate; the activity releases its bind work on every pause and its
     * countdown on destroy.
     */
    public BindPhoneContract.Presenter mPresenter;

    public TextView mTvPhoneLeft;
    public TextView mTvMsgCodeLeft;

    public AutoCompleteTextView mTvPhone;
    public ImageView mIvClearPhone;
    public AutoCompleteTextView mTvMsgCode;
    public ImageView mIvClearMsgCode;
    public Button mBtnSentMsgCode;
    public Button mCompleteBtn;
    public TextView mForgetAccOrPwdMobile;
    public View mTvWaimaiSignUp;

    public ViewGroup mVGCountry;
    public ViewGroup mVGPhone;
    public ViewGroup mVGMsgCode;
    public ImageView mIvCountryArrow;
    public TextView mTvCountryLeft;
    public TextView mTvCountryCode;
    public ListPopupWindow mCountryListPopup;
    public PopupListAdapter mCountryListAdapter;
    public BindResumeDialog mBindResumeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout's login-only parts are not removed here: initView hides the warning text and
        // sign-up view and relabels the main button.
        initContentView(R.layout.biz_mobile_login, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.theme.getBackIcon());
        setToolbarTitle(getString(R.string.biz_bind_phone));

        mPresenter = createPresenter();
        // Must precede initEvent, which subscribes to these view fields and would hit null
        // references otherwise.
        initView();

        initEvent();
        setBackPressedCallback(AccountGlobal.INSTANCE.getBackPressedCallback());
    }

    /**
     * The presenter gets this activity as its view and the shared scheduler provider, then
     * InjectManager fills its injected dependencies before it is returned.
     */
    public BindPhoneContract.Presenter createPresenter() {
        BindPhonePresenter presenter = new BindPhonePresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseBind runs at every pause, while releaseCountdown is left to onDestroy, so the two
        // are released at different points in the lifecycle.
        mPresenter.releaseBind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.releaseCountdown();
    }

    @SuppressWarnings("unchecked")
    private void initEvent() {
        // RxBinding's textChanges emits the field's current text as soon as it is subscribed, so
        // every combineLatest below gets a first value without waiting for typing.
        Observable<CharSequence> phoneObservable = RxTextView.textChanges(mTvPhone);
        Observable<CharSequence> countryCodeObservable = RxTextView.textChanges(mTvCountryCode);
        Observable<MobileLoginInfo> mobileLoginInfoObservable;
        Observable<RetrieveInfo> retrieveInfoObservable;

        final Observable<CharSequence> smsCodeObservable = RxTextView.textChanges(mTvMsgCode);
        mTvMsgCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Pressing Enter in the SMS code field triggers the send-code button while it is
                // enabled. Returning false leaves the key event unconsumed, so the field still
                // handles it.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && mBtnSentMsgCode.isEnabled()) {
                    mBtnSentMsgCode.performClick();
                }

                return false;
            }

        });

        // focusChanges likewise emits the current focus state at subscribe time; together with the
        // text streams it drives the clear icons' visibility.
        final Observable<Boolean> phoneEnableStateObservable = RxView.focusChanges(mTvPhone);
        final Observable<Boolean> smsCodeEnableStateObservable = RxView.focusChanges(mTvMsgCode);
        ObservableUtil.bindVisibility(mIvClearPhone, phoneObservable, phoneEnableStateObservable);
        ObservableUtil.bindVisibility(mIvClearMsgCode, smsCodeObservable, smsCodeEnableStateObservable);
        ObservableUtil.bindClearText(mIvClearPhone, mTvPhone);
        ObservableUtil.bindClearText(mIvClearMsgCode, mTvMsgCode);

        // With showInterCode() false, the popup and adapter stay null and initView has hidden the
        // country row; showCountryListPopupWindow's null check then makes it a no-op.
        if (BizThemeManager.theme.showInterCode()) {
            mCountryListAdapter = new PopupListAdapter(this, PopupListAdapter.createItems(Arrays.asList(BizConstants.interCodes), true));
            mCountryListPopup = new ListPopupWindow(this);
            // INPUT_METHOD_NEEDED lets the popup work alongside the soft keyboard opened by the
            // phone or code fields.
            mCountryListPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mCountryListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the down arrow that showCountryListPopupWindow switched to up,
                    // whether the popup closes by a selection or by an outside tap.
                    mIvCountryArrow.setImageResource(R.drawable.epassport_ic_arrow_down);

                }
            });
            mCountryListPopup.setModal(true);
            mCountryListPopup.setAnchorView(mVGCountry);
            mCountryListPopup.setAdapter(mCountryListAdapter);

            // A tap on the code text shows the adapter's existing items, so a previously marked
            // selection is kept.
            RxView.clicks(mTvCountryCode)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onCountryCodeClick(aVoid);
                        }

                        void onCountryCodeClick(Void aVoid) {
                            showCountryListPopupWindow();
                        }
                    });
            RxView.clicks(mIvCountryArrow)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void __) {
                            onArrowClick(__);
                        }

                        void onArrowClick(Void __) {
                            // A tap on the arrow replaces the adapter items with a fresh list
                            // built from BizConstants.interCodes before showing, unlike a tap on
                            // the code text.
                            mCountryListAdapter.setItems(PopupListAdapter.createItems(Arrays.asList(BizConstants.interCodes), true));
                            showCountryListPopupWindow();
                        }
                    });
        }

        // The send-code button is enabled only when the phone text is non-empty, passes
        // isMaskedNumber, and the button still shows the biz_retrieve_code label. While the label
        // reads e.g. "42s后重试", or the sent label, typing a valid number still yields false and the
        // button stays disabled.
        List<Observable<Boolean>> codeEnableCombineValue = new ArrayList<>();
        codeEnableCombineValue.add(phoneObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s) {
                // The || chain binds tighter than ?:, so the expression reads as (empty || not
                // masked || label differs) ? false : true.
                return TextUtils.isEmpty(s) ||
                        !RegularUtils.isMaskedNumber(s.toString())
                        || !TextUtils.equals(mBtnSentMsgCode.getText(), getString(R.string.biz_retrieve_code)) ? false : true;
            }

        }));
        // combineLatest over a one-element list just forwards that element; args[0] is the Boolean
        // from the map above.
        Observable.combineLatest(codeEnableCombineValue, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... args) {
                return (Boolean) args[0];
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mBtnSentMsgCode.setEnabled(aBoolean);
            }
        });
        // The country-code stream is included only so a change of country re-emits; the intercode
        // itself is read from mTvCountryCode at emission time, not from args[1].
        List<Observable<?>> retrieveInputValue = new ArrayList<>();
        retrieveInputValue.add(phoneObservable);
        retrieveInputValue.add(countryCodeObservable);
        retrieveInfoObservable = Observable.combineLatest(retrieveInputValue, new FuncN<RetrieveInfo>() {
            @Override
            public RetrieveInfo call(Object... args) {
                RetrieveInfo retrieveInfo = new RetrieveInfo();
                // partType is read from the global account params each time a RetrieveInfo is
                // built, not captured once.
                retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                retrieveInfo.setMobile(args[0].toString());
                retrieveInfo.setIntercode(AccountUtils.getCountryCode(mTvCountryCode.getText().toString()));
                return retrieveInfo;
            }
        });
        // withLatestFrom pairs each click with the most recent RetrieveInfo. Because textChanges
        // emits at subscribe time, a value is already present before the first click; clicks with
        // an empty mobile are dropped before reaching the presenter.
        RxView.clicks(mBtnSentMsgCode)
                .share()
                .withLatestFrom(retrieveInfoObservable, new Func2<Void, RetrieveInfo, RetrieveInfo>() {
                    @Override
                    public RetrieveInfo call(Void aVoid, RetrieveInfo retrieveInfo) {
                        return retrieveInfo;
                    }
                })
                .filter(new Func1<RetrieveInfo, Boolean>() {
                    @Override
                    public Boolean call(RetrieveInfo retrieveInfo) {
                        return !TextUtils.isEmpty(retrieveInfo.getMobile());
                    }

                })
                .subscribe(new Action1<RetrieveInfo>() {

                    @Override
                    public void call(RetrieveInfo retrieveInfo) {
                        mPresenter.bindByRetrieve(retrieveInfo);
                    }
                });

        // The intercode is set only when the theme shows the country row; otherwise the
        // MobileLoginInfo leaves it unset.
        mobileLoginInfoObservable = Observable.combineLatest(phoneObservable, smsCodeObservable, new Func2<CharSequence, CharSequence, MobileLoginInfo>() {
            @Override
            public MobileLoginInfo call(CharSequence phoneNumber, CharSequence msgCode) {
                MobileLoginInfo mobileLoginInfo = new MobileLoginInfo();
                if (BizThemeManager.theme.showInterCode()) {
                    mobileLoginInfo.setInterCode(AccountUtils.getCountryCode(mTvCountryCode.getText().toString()));
                }
                mobileLoginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                mobileLoginInfo.setMobile(phoneNumber);
                mobileLoginInfo.setSmsCode(msgCode);
                return mobileLoginInfo;
            }
        });

        // The complete button needs only both fields to be non-empty; unlike the send-code button,
        // it does no phone-format or label check.
        Observable.combineLatest(phoneObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s) {
                return !TextUtils.isEmpty(s);
            }
        }), smsCodeObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s) {
                return !TextUtils.isEmpty(s);
            }
        }), new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean phone, Boolean smsCode) {
                return phone && smsCode;
            }
        })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mCompleteBtn.setEnabled(aBoolean);
                    }

                });

        // Each click takes the latest MobileLoginInfo. The filter re-reads the live view texts,
        // adding the country code when it is shown, and passes the info to bindByMobile only when
        // all required fields are non-empty.
        RxView.clicks(mCompleteBtn)
                .share()
                .withLatestFrom(mobileLoginInfoObservable, new Func2<Void, MobileLoginInfo, MobileLoginInfo>() {
                    @Override
                    public MobileLoginInfo call(Void aVoid, MobileLoginInfo mobileLoginInfo) {
                        return mobileLoginInfo;
                    }
                })
                .filter(new Func1<MobileLoginInfo, Boolean>() {
                    @Override
                    public Boolean call(MobileLoginInfo mobileLoginInfo) {
                        if (BizThemeManager.theme.showInterCode()) {
                            return TextUtils.isEmpty(mTvCountryCode.getText()) ||
                                    TextUtils.isEmpty(mTvPhone.getText()) ||
                                    TextUtils.isEmpty(mTvMsgCode.getText()) ? false : true;
                        }

                        return TextUtils.isEmpty(mTvPhone.getText()) ||
                                TextUtils.isEmpty(mTvMsgCode.getText()) ? false : true;
                    }

                })
                .subscribe(new Action1<MobileLoginInfo>() {
                    @Override
                    public void call(MobileLoginInfo mobileLoginInfo) {
                        mPresenter.bindByMobile(mobileLoginInfo);
                    }
                });
    }

    /**
     * Shows the country popup unless it is null or already showing. getListView is read only after
     * show(), since ListPopupWindow builds its list view in show(); each show then attaches a new
     * item-click subscription to that list.
     */
    public void showCountryListPopupWindow() {
        if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
            mCountryListPopup.show();
            mIvCountryArrow.setImageResource(R.drawable.epassport_ic_arrow_up);
            ListView listView = mCountryListPopup.getListView();
            if (listView != null) {
                RxAdapterView.itemClicks(listView)
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                onCountrySelected(integer);
                            }

                            // Clears the first selected item found (the loop stops at it), marks
                            // the tapped position as selected, and copies its text into
                            // mTvCountryCode. That text change re-emits retrieveInfoObservable;
                            // the dismiss then resets the arrow icon through the dismiss listener.
                            void onCountrySelected(Integer position) {
                                for (PopupListAdapter.ItemModel itemModel : mCountryListAdapter.getItems()) {
                                    if (itemModel.isSelected()) {
                                        itemModel.setSelected(false);
                                        break;
                                    }
                                }
                                PopupListAdapter.ItemModel itemModel =
                                        (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(position);
                                itemModel.setSelected(true);
                                mTvCountryCode.setText(itemModel.getText());
                                mCountryListAdapter.notifyDataSetChanged();
                                mCountryListPopup.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Looks up every view field used by initEvent and the View callbacks, hides the country row
     * when showInterCode() is false, and restyles the main button as the complete button with the
     * theme's background.
     */
    private void initView() {
        mVGCountry = (ViewGroup) findViewById(R.id.biz_container_country);
        mVGCountry.setVisibility(BizThemeManager.theme.showInterCode() ? View.VISIBLE : View.GONE);
        mVGPhone = (ViewGroup) findViewById(R.id.biz_container_phone);
        mVGMsgCode = (ViewGroup) findViewById(R.id.biz_container_msgcode);
        mIvCountryArrow = (ImageView) findViewById(R.id.biz_ic_country_code_arrow);
        mTvCountryLeft = (TextView) findViewById(R.id.biz_tv_country_code_left);
        mTvPhoneLeft = (TextView) findViewById(R.id.biz_tv_phone_left);
        mTvMsgCodeLeft = (TextView) findViewById(R.id.biz_tv_msgcode_left);
        mTvCountryCode = (TextView) findViewById(R.id.biz_tv_country_code);
        mTvPhone = (AutoCompleteTextView) findViewById(R.id.biz_tv_phone);
        mTvMsgCode = (AutoCompleteTextView) findViewById(R.id.biz_tv_msgcode);
        mIvClearPhone = (ImageView) findViewById(R.id.biz_ic_clear_phone);
        mIvClearMsgCode = (ImageView) findViewById(R.id.biz_ic_clear_msgcode);
        mBtnSentMsgCode = (Button) findViewById(R.id.biz_btn_getCode);
        mCompleteBtn = (Button) findViewById(R.id.biz_login_btn_mobile);
        mCompleteBtn.setText(getString(R.string.biz_complete));
        mCompleteBtn.setBackgroundResource(BizThemeManager.theme.getButtonBackground());

        mForgetAccOrPwdMobile = (TextView) findViewById(R.id.biz_mobile_login_warning_tv);
        mForgetAccOrPwdMobile.setVisibility(View.GONE);
        // findViewById returns null when no view carries this id, hence the null check before
        // hiding it.
        mTvWaimaiSignUp = findViewById(R.id.biz_waimai_sign_up_tv);
        if (mTvWaimaiSignUp != null) {
            mTvWaimaiSignUp.setVisibility(View.GONE);
        }
    }

    /**
     * Once the label changes away from biz_retrieve_code, the send-code enable stream keeps
     * emitting false on phone edits until countdown(0) restores the label.
     */
    @Override
    public void smsAlreadySend() {
        mBtnSentMsgCode.setText(R.string.biz_retrieve_code_send);
    }

    @Override
    public void setBtnEnabled(boolean isEnable) {
        mBtnSentMsgCode.setEnabled(isEnable);
    }

    @Override
    public void countdown(Integer secondsLeft) {
        // For secondsLeft = 60 the label reads "60s后重试", using the device's default locale for the
        // number.
        mBtnSentMsgCode.setText(String.format(Locale.getDefault(), "%ds后重试", secondsLeft));
        // At zero the formatted text is replaced at once, so "0s后重试" is never left visible. The
        // button is re-enabled directly, without waiting for a phone text change, if the phone
        // number is valid.
        if (secondsLeft == 0) {
            mBtnSentMsgCode.setText(R.string.biz_retrieve_code);
            mBtnSentMsgCode.setEnabled(!TextUtils.isEmpty(mTvPhone.getText())
                    && RegularUtils.isMaskedNumber(mTvPhone.getText().toString()));
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * When a global bind callback is registered, it receives this activity, the stored bind data
     * and the message, and is then reset; the activity is not finished in that branch. Without a
     * callback, a success toast is shown and the activity finishes itself.
     */
    @Override
    public void bindSuccess(String message) {
        EPassportSDK.IBindPhoneCallback bindPhoneCallback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if (bindPhoneCallback != null) {
            bindPhoneCallback.onBindPhoneSuccess(this, AccountGlobal.INSTANCE.getBindPhoneData(), message);
            AccountGlobal.INSTANCE.resetBindPhoneCallback(this);
        } else {
            ToastUtil.show(this, getString(R.string.bind_success));
            finish();
        }
    }

    /**
     * Neither branch finishes the activity, so the user stays on the form. A registered callback
     * is notified once and then reset, otherwise a failure toast is shown.
     */
    @Override
    public void bindFailure(Throwable error) {
        EPassportSDK.IBindPhoneCallback bindPhoneCallback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if (bindPhoneCallback != null) {
            bindPhoneCallback.onBindPhoneFailure(this, error);
            AccountGlobal.INSTANCE.resetBindPhoneCallback(this);
        } else {
            ToastUtil.show(this, getString(R.string.bind_phone_failure_message));
        }
    }

    /**
     * Returns null when the theme hides the country code, since the popup is then never created.
     */
    public ListPopupWindow getCountryListPopup() {
        return mCountryListPopup;
    }

    /**
     * @return 对话框不存在时返回 Observable.c()，存在时返回对话框的继续绑定事件
     */
    @Override
    public Observable<Void> publishBindObservable() {
        // Before showBindDialogFragment has run, the field is null and an empty Observable
        // completes at once. Afterwards the resume events of the most recently created dialog are
        // returned, since each call to showBindDialogFragment replaces the field.
        return mBindResumeDialog == null ? Observable.empty() : mBindResumeDialog.getResumeEvents();
    }

    @Override
    public void showBindDialogFragment(String bindCode) {
        // The bind code reaches the dialog as the "content" argument, and the dialog is added
        // under the "resumeDialog" tag. commitAllowingStateLoss lets the transaction go through
        // even after the activity's state is saved, where commit would throw an
        // IllegalStateException.
        mBindResumeDialog = new BindResumeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", bindCode);
        mBindResumeDialog.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(mBindResumeDialog, "resumeDialog").commitAllowingStateLoss();
    }
}
