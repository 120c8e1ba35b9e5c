/*
 * Runs a two-step screen for changing the phone number bound to an account. In the first step the
 * user submits an SMS code for the current number, and in the second step they enter a new number
 * with its own code. The activity is the view side of RebindPhoneContract: RxBinding streams over
 * the text fields decide when the captcha and commit buttons are enabled, clicks are forwarded to
 * the presenter, and the presenter reports back through callbacks such as oldCountDown and
 * verifyOldSmsSuccess. pagerPosition holds the current step and decides which fields the commit
 * button submits.
 */
package com.meituan.epassport.modules.bindphone.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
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
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.bindphone.RebindPhoneContract;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.CountDownHandler;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Every method first asks PatchProxy.isSupport whether changeQuickRedirect offers a replacement
 * for it. If it does, the call goes through PatchProxy.accessDispatch, the method returns (with
 * the dispatched value, where one is needed), and the body below is skipped.
 */
public class RebindPhoneActivity extends BaseActivity implements RebindPhoneContract.View {

    /**
     * Static hook read by every PatchProxy check in this class; each anonymous class declares its
     * own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public StepView mStepView;
    /**
     * Holds the two step pages: the old-number page first and the new-number page second.
     * showNextPager is the only place that moves it forward.
     */
    public ViewFlipper mMFlipper;
    /**
     * Filled once from the intent as "+<code> <number>". The old-phone validators cut this text at
     * its first space.
     */
    public EditText mOldPhoneEdit;
    public EditText mOldMsgEdit;
    public ImageView mOldClearOne;
    public ImageView mOldClearTwo;
    public Button mOldCaptchaBtn;
    /**
     * Its text is the selected country-code entry from the popup list, and
     * AccountUtils.getCountryCode parses it back into a code whenever the new number is submitted.
     */
    public TextView mHeadCode;
    public EditText mNewPhoneEdit;
    public EditText mNewMsgEdit;
    public ImageView mNewClearOne;
    public ImageView mNewClearTwo;
    public Button mNewCaptchaBtn;
    /**
     * One button serves both steps. Its label and enabled state are reset by stepPosition and
     * rewritten by whichever combineLatest stream emitted last.
     */
    public Button mCommitBtn;

    public RebindPhoneContract.Presenter mPresenter;
    /**
     * Stays null until showBindDialogFragment runs. publishBindObservable checks it at call time.
     */
    public BindResumeDialog mBindResumeDialog;

    /**
     * Country code of the current number, taken from the intent with 86 as the default when the
     * extra is absent.
     */
    public int mInterCode;
    /**
     * 0 while the current number is being verified and 1 on the new-number step. showNextPager
     * caps it at 1, and nothing here moves it back.
     */
    public int pagerPosition;
    /**
     * Current number as passed in the intent. The first-step requests send this value rather than
     * the edit field's text.
     */
    public String mPhoneNum;

    public PopupListAdapter mCountryListAdapter;
    public ListPopupWindow mCountryListPopup;
    public ImageView mCodeArrow;

    public RebindPhoneActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "659daf3cace67ad12180c7bdbc592d49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "659daf3cace67ad12180c7bdbc592d49");
            return;
        }
        pagerPosition = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a5c18d0d4d014d9ef637046fc1fa5a7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a5c18d0d4d014d9ef637046fc1fa5a7e");
            return;
        }

        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_rebind_activity, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.theme.getBackIcon());
        setToolbarTitle(R.string.biz_rebind_phone);
        mPresenter = createPresenter();
        findViews();
        initViews();
        subscribeEvent();
        stepPosition(pagerPosition);
        setBackPressedCallback(AccountGlobal.INSTANCE.getBackPressedCallback());
    }

    /**
     * Builds the presenter around this view and the shared SchedulerProvider, then lets
     * InjectManager fill in its dependencies before anyone uses it.
     */
    public RebindPhoneContract.Presenter createPresenter() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de5bcc7569beaac26afa899e90a006e0", 4611686018427387904L)) {
            return (RebindPhoneContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de5bcc7569beaac26afa899e90a006e0");
        }

        RebindPhonePresenter rebindPhonePresenter = new RebindPhonePresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(this).inject(rebindPhonePresenter);
        return rebindPhonePresenter;
    }

    @Override
    public void onPause() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2babbfb364ec67301c9c14912c7ea378", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2babbfb364ec67301c9c14912c7ea378");
            return;
        }

        super.onPause();
        mPresenter.releaseRebind();
    }

    /**
     * Besides binding the views, reads the intent and writes the current number into mOldPhoneEdit
     * in the "+86 138..." shape that the old-phone checks depend on. With a null intent the field
     * keeps its layout text and mInterCode stays 0.
     */
    private void findViews() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4faa64f9b2cfe9828fd8ea0760e4dc98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4faa64f9b2cfe9828fd8ea0760e4dc98");
            return;
        }

        mStepView = (StepView) findViewById(R.id.step_header);
        mMFlipper = (ViewFlipper) findViewById(R.id.mFlipper);

        mOldPhoneEdit = (EditText) findViewById(R.id.old_phone_edit);
        mOldMsgEdit = (EditText) findViewById(R.id.old_msg_edit);
        mOldCaptchaBtn = (Button) findViewById(R.id.old_captcha_btn);
        Intent intent = getIntent();

        if (intent != null) {
            mInterCode = intent.getIntExtra(BizConstants.interCodeKey, 86);
            mPhoneNum = intent.getStringExtra(BizConstants.phoneNumKey);
            mOldPhoneEdit.setText("+" + mInterCode + " " + mPhoneNum);
        }
        mOldClearOne = (ImageView) findViewById(R.id.old_clear_one);
        mOldClearTwo = (ImageView) findViewById(R.id.old_clear_two);

        View interCode = findViewById(R.id.inter_code_layout);
        // The theme decides whether the country-code selector for the new number is shown at all.
        interCode.setVisibility(BizThemeManager.theme.showInterCode() ? View.VISIBLE : View.GONE);
        mCodeArrow = (ImageView) findViewById(R.id.code_arrow);
        mHeadCode = (TextView) findViewById(R.id.head_code);
        mNewPhoneEdit = (EditText) findViewById(R.id.new_phone_edit);
        mNewMsgEdit = (EditText) findViewById(R.id.new_msg_edit);
        mNewCaptchaBtn = (Button) findViewById(R.id.new_captcha_btn);
        mNewClearOne = (ImageView) findViewById(R.id.new_clear_one);
        mNewClearTwo = (ImageView) findViewById(R.id.new_clear_two);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(BizThemeManager.theme.getButtonBackground());

    }

    /**
     * Sets up the country popup and a two-entry step header.
     */
    private void initViews() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acf2c19dcef65ddebacc91fc21ca2c8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acf2c19dcef65ddebacc91fc21ca2c8f");
            return;
        }

        initPopupWindow();
        mStepView.setAdapter(new StepView.StepAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public int[] stepTitleResIds = {R.string.check_previous_phone, R.string.bind_new_phone};

            @Override
            public String getTitle(int position) {

                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "7eb532c053d7bf13c1c590ac59fe199a", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "7eb532c053d7bf13c1c590ac59fe199a");
                }

                // Positions 0 and 1 map to the two step titles. For example, position 1 yields the
                // bind_new_phone string, and any position of 2 or more yields null.
                if (position < stepTitleResIds.length) {
                    return getString(stepTitleResIds[position]);
                }

                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void subscribeEvent() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48300d13077c683fd8b61fb6c8638c91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48300d13077c683fd8b61fb6c8638c91");
            return;
        }

        // The old-step observables are not shared, so each subscription below attaches its own
        // listener to the field.
        Observable<CharSequence> oldPhoneTextChange = RxTextView.textChanges(mOldPhoneEdit);
        Observable<CharSequence> oldMsgTextChange = RxTextView.textChanges(mOldMsgEdit);
        Observable<Boolean> oldPhoneFocusChange = RxView.focusChanges(mOldPhoneEdit);
        Observable<Boolean> oldMsgFocusChange = RxView.focusChanges(mOldMsgEdit);
        // Hands each clear icon, with its field's text and focus streams, to ObservableUtil, and
        // wires the same icons to empty their fields.
        ObservableUtil.bindVisibility(mOldClearOne, oldPhoneTextChange, oldPhoneFocusChange);
        ObservableUtil.bindVisibility(mOldClearTwo, oldMsgTextChange, oldMsgFocusChange);
        ObservableUtil.bindClearText(mOldClearOne, mOldPhoneEdit);
        ObservableUtil.bindClearText(mOldClearTwo, mOldMsgEdit);

        oldPhoneTextChange
                .map(new Func1<CharSequence, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(CharSequence charSequence) {

                        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "9f4ba8e1a6e9940b2228827a1b7c94ff", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "9f4ba8e1a6e9940b2228827a1b7c94ff");
                        }

                        // The old phone field shows "+<code> <number>"; validate only the number part.
                        String oldPhoneStr = charSequence.toString();
                        // For "+86 138****1234" the index is 3, so the substring starts at 4 and
                        // gives "138****1234". With no space, indexOf returns -1 and substring(0)
                        // keeps the whole text.
                        int index = oldPhoneStr.indexOf(" ");
                        String phoneStr = oldPhoneStr.substring(index + 1);
                        return RegularUtils.isMaskedNumber(phoneStr);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean enable) {

                        if (PatchProxy.isSupport(new Object[]{enable}, this, changeQuickRedirect, false, "1077f6e988567ac4b5ef0daa29991df5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{enable}, this, changeQuickRedirect, false, "1077f6e988567ac4b5ef0daa29991df5");
                            return;
                        }

                        EpassportPrint.printLog("J", "mOldCaptchaBtn::enable=" + enable);
                        mOldCaptchaBtn.setEnabled(enable);
                    }
                });
        // combineLatest emits only after both fields have produced a value, then on every later
        // change to either of them. It recomputes whether the first-step submission may be sent.
        Observable
                .combineLatest(oldPhoneTextChange, oldMsgTextChange, new Func2<CharSequence, CharSequence, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(CharSequence phoneNum, CharSequence smsCode) {

                        if (PatchProxy.isSupport(new Object[]{phoneNum, smsCode}, this, changeQuickRedirect, false, "34e681db937f6e1fb918e8708964870f", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{phoneNum, smsCode}, this, changeQuickRedirect, false, "34e681db937f6e1fb918e8708964870f");
                        }

                        String oldPhoneStr = phoneNum.toString();
                        int index = oldPhoneStr.indexOf(" ");
                        String phoneStr = oldPhoneStr.substring(index + 1);
                        EpassportPrint.printLog("J", "phoneNum=" + phoneNum + ",phoneStr=" + phoneStr);
                        // The emptiness check looks at the whole field, prefix included. The
                        // number check on the part after the space is what rejects a field holding
                        // only the code prefix.
                        return !(TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(smsCode)) && RegularUtils.isMaskedNumber(phoneStr);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean enable) {

                        if (PatchProxy.isSupport(new Object[]{enable}, this, changeQuickRedirect, false, "a93edc426b740b0597f9898be528def4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{enable}, this, changeQuickRedirect, false, "a93edc426b740b0597f9898be528def4");
                            return;
                        }

                        EpassportPrint.printLog("J", "mCommitBtn::enable=" + enable);
                        mCommitBtn.setEnabled(enable);
                    }
                });
        // Requests the SMS for the current number using the intent values, with false marking the
        // first step.
        RxView.clicks(mOldCaptchaBtn)
                .subscribe(new Action1<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Void aVoid) {

                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "d788079af799424b99de2d29bc22435e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "d788079af799424b99de2d29bc22435e");
                            return;
                        }

                        mPresenter.verifyOldSms(mPhoneNum, mInterCode + "", false);
                    }
                });

        // share() lets the visibility binding, the enable check and combineLatest use one listener
        // on the new-phone field. Subscribers that attach after the first one only see changes
        // made after they subscribed.
        Observable<CharSequence> newPhoneTextChange = RxTextView.textChanges(mNewPhoneEdit).share();
        Observable<CharSequence> newMsgTextChange = RxTextView.textChanges(mNewMsgEdit);
        Observable<Boolean> newPhoneFocusChange = RxView.focusChanges(mNewPhoneEdit);
        Observable<Boolean> newMsgFocusChange = RxView.focusChanges(mNewMsgEdit);
        ObservableUtil.bindVisibility(mNewClearOne, newPhoneTextChange, newPhoneFocusChange);
        ObservableUtil.bindVisibility(mNewClearTwo, newMsgTextChange, newMsgFocusChange);
        ObservableUtil.bindClearText(mNewClearOne, mNewPhoneEdit);
        ObservableUtil.bindClearText(mNewClearTwo, mNewMsgEdit);

        // Tapping the country code opens the selection popup.
        RxView.clicks(mHeadCode)
                .subscribe(new Action1<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Void aVoid) {

                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "de73e937af7d295fc6e4833106740ff4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "de73e937af7d295fc6e4833106740ff4");
                            return;
                        }

                        showPopupWindow();
                    }
                });

        // The label comparison reads the button text when each change arrives. So while the sent
        // or countdown label is showing, typing a valid number does not re-enable the button.
        newPhoneTextChange.map(new Func1<CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence charSequence) {

                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "a5e17d4f531e68d08ec90f74e3aa0922", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "a5e17d4f531e68d08ec90f74e3aa0922");
                }

                // Only enable while no countdown is running on the button.
                return RegularUtils.isMaskedNumber(charSequence.toString()) && TextUtils.equals(mNewCaptchaBtn.getText(), getString(R.string.biz_retrieve_code));
            }
        }).subscribe(new Action1<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean enable) {

                if (PatchProxy.isSupport(new Object[]{enable}, this, changeQuickRedirect, false, "1cffd42bb1eef27aec7d1deb4617f583", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{enable}, this, changeQuickRedirect, false, "1cffd42bb1eef27aec7d1deb4617f583");
                    return;
                }

                mNewCaptchaBtn.setEnabled(enable);
            }
        });
        // Same rule as the first step, but applied to the new number as typed, with no prefix to
        // strip.
        Observable
                .combineLatest(newPhoneTextChange, newMsgTextChange, new Func2<CharSequence, CharSequence, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(CharSequence phoneNum, CharSequence smsCode) {

                        if (PatchProxy.isSupport(new Object[]{phoneNum, smsCode}, this, changeQuickRedirect, false, "afd5aa69ec5f87121de8ede873c6ddbe", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{phoneNum, smsCode}, this, changeQuickRedirect, false, "afd5aa69ec5f87121de8ede873c6ddbe");
                        }

                        return !(TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(smsCode)) && RegularUtils.isMaskedNumber(phoneNum.toString());
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean enable) {

                        if (PatchProxy.isSupport(new Object[]{enable}, this, changeQuickRedirect, false, "0ed58fc5584cf34c4376c420fc4d5e6f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{enable}, this, changeQuickRedirect, false, "0ed58fc5584cf34c4376c420fc4d5e6f");
                            return;
                        }

                        mCommitBtn.setEnabled(enable);
                    }
                });
        // Requests a code for the typed new number, with the code parsed from mHeadCode and true
        // marking the second step.
        RxView.clicks(mNewCaptchaBtn)
                .subscribe(new Action1<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Void aVoid) {

                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "e58fac2b6524ad6dbdbbb5cc6b3798a8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "e58fac2b6524ad6dbdbbb5cc6b3798a8");
                            return;
                        }

                        mPresenter.verifyOldSms(mNewPhoneEdit.getText().toString(), AccountUtils.getCountryCode(mHeadCode.getText().toString()) + "", true);
                    }
                });
        RxView.clicks(mCommitBtn)
                .subscribe(new Action1<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Void aVoid) {

                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "64b3d209d9996555a04139a2a8fb6900", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "64b3d209d9996555a04139a2a8fb6900");
                            return;
                        }

                        // On the first step, this puts back the biz_retrieve_code label that the
                        // check at 330 compares against, and makes the new captcha button
                        // clickable again for a valid new number before submitting.
                        if (pagerPosition == 0) {
                            countDownReset();
                        }

                        // Step 0 submits the old code with the intent's number and country code
                        // and the flag false. Step 1 submits the new code, the typed number and
                        // the parsed country code with the flag true. The move to step 1 does not
                        // happen here; it waits for the presenter to call verifyOldSmsSuccess.
                        if (pagerPosition == 0) {
                            mPresenter.rebindByNewSms(mOldMsgEdit.getText().toString(), mPhoneNum, mInterCode + "", false);
                        } else if (pagerPosition == 1) {
                            mPresenter.rebindByNewSms(mNewMsgEdit.getText().toString(), mNewPhoneEdit.getText().toString(), AccountUtils.getCountryCode(mHeadCode.getText().toString()) + "", true);
                        }
                    }
                });
    }

    /**
     * Puts the new captcha button back to its idle label and enables it only when the new phone
     * field already holds a valid number. An empty field leaves it disabled.
     */
    private void countDownReset() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f02da636a96871c7bdb66a23f62f1d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f02da636a96871c7bdb66a23f62f1d9");
            return;
        }

        mNewCaptchaBtn.setText(R.string.biz_retrieve_code);
        mNewCaptchaBtn.setEnabled(RegularUtils.isMaskedNumber(mNewPhoneEdit.getText().toString()));
    }

    /**
     * The popup has a transparent background, sits under mHeadCode and is modal. Closing it turns
     * the arrow back down. Its rows come from BizConstants.interCodes through
     * PopupListAdapter.createItems.
     */
    private void initPopupWindow() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "482d2d1c184a219d48fd014bb4f9a5b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "482d2d1c184a219d48fd014bb4f9a5b1");
            return;
        }

        mCountryListPopup = new ListPopupWindow(this);
        mCountryListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCountryListPopup.setAnchorView(mHeadCode);
        mCountryListPopup.setModal(true);
        mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7031b1cac477390b174ee08d306393a0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7031b1cac477390b174ee08d306393a0");
                    return;
                }

                mCodeArrow.setImageResource(R.drawable.epassport_ic_arrow_down);
            }
        });
        List<PopupListAdapter.ItemModel> popupListData = PopupListAdapter.createItems(Arrays.asList(BizConstants.interCodes), true);
        mCountryListAdapter = new PopupListAdapter(this, popupListData);
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }

    /**
     * Does nothing while the popup is already open. getListView is read after show() because
     * ListPopupWindow creates its list view when shown. The item-click subscription is made again
     * on each opening.
     */
    public void showPopupWindow() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67447cc9940e661f6b7132d35086cd3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67447cc9940e661f6b7132d35086cd3d");
            return;
        }

        if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
            mCountryListPopup.show();
            mCodeArrow.setImageResource(R.drawable.epassport_ic_arrow_up);
            ListView listView = mCountryListPopup.getListView();
            if (listView != null) {
                RxAdapterView
                        .itemClicks(listView)
                        .subscribe(new Action1<Integer>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(Integer position) {
                                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "ab5651ae79fef6eeeec6ec452ca3c748", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "ab5651ae79fef6eeeec6ec452ca3c748");
                                    return;
                                }

                                // Move the selection mark from the previous entry to the tapped one.
                                for (PopupListAdapter.ItemModel item : mCountryListAdapter.getItems()) {
                                    if (item.isSelected()) {
                                        item.setSelected(false);
                                        break;
                                    }
                                }

                                PopupListAdapter.ItemModel item = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(position);
                                item.setSelected(true);
                                // The row's text becomes mHeadCode's text, and the country code is
                                // later parsed from it for the second-step requests.
                                mHeadCode.setText(item.getText());
                                mCountryListAdapter.notifyDataSetChanged();

                                // Dismissing also fires the dismiss listener, which resets the
                                // arrow icon.
                                mCountryListPopup.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Moves from step 0 to step 1 at most once; a repeated call leaves the page and position as
     * they are. The new captcha button starts disabled until the new phone field emits a valid
     * number.
     */
    private void showNextPager() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4c57a1d0deec54cfe5ec62edb7e4cd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4c57a1d0deec54cfe5ec62edb7e4cd2");
            return;
        }

        if (pagerPosition < 1) {
            pagerPosition++;
            stepPosition(pagerPosition);
            mNewCaptchaBtn.setEnabled(false);
            mMFlipper.showNext();
        }

        // This runs after stepPosition has set the step-1 label, so the commit button ends up
        // reading the complete string. It is also set on calls that do not advance.
        mCommitBtn.setText(getString(R.string.complete));
    }

    /**
     * Moves the header marker and disables commit until the matching combineLatest stream emits
     * again. Position 0 labels the button "next step", position 1 labels it "sign up", and any
     * other value leaves the text unchanged.
     */
    private void stepPosition(int stepPosition) {

        if (PatchProxy.isSupport(new Object[]{stepPosition}, this, changeQuickRedirect, false, "c9dc723676250d7dee48e7fd3f6fafcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stepPosition}, this, changeQuickRedirect, false, "c9dc723676250d7dee48e7fd3f6fafcf");
            return;
        }

        mStepView.setStepPosition(stepPosition);
        mCommitBtn.setEnabled(false);

        if (stepPosition == 0) {
            mCommitBtn.setText(R.string.biz_next_step);
        } else if (stepPosition == 1) {
            mCommitBtn.setText(R.string.biz_sign_up);
        }
    }

    @Override
    public void oldSmsAlreadySend() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27aa705331622006b37555b593df0e31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27aa705331622006b37555b593df0e31");
            return;
        }

        mOldCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        mOldCaptchaBtn.setEnabled(false);
    }

    @Override
    public void oldCountDown(Integer second) {

        if (PatchProxy.isSupport(new Object[]{second}, this, changeQuickRedirect, false, "89e66d06012d95ccf45a3f1869d2fb13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{second}, this, changeQuickRedirect, false, "89e66d06012d95ccf45a3f1869d2fb13");
            return;
        }

        mOldCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", second));

        if (second == 0) {
            mOldCaptchaBtn.setText(R.string.biz_retrieve_code);
            mOldCaptchaBtn.setEnabled(true);
        }
    }

    @Override
    public void newSmsAlreadySend() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f4aaedc5632c516f8b600af605ad9a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f4aaedc5632c516f8b600af605ad9a2");
            return;
        }

        mNewCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        mNewCaptchaBtn.setEnabled(false);
    }

    @Override
    public void newCountDown(Integer second) {

        if (PatchProxy.isSupport(new Object[]{second}, this, changeQuickRedirect, false, "b938f85bc775887447b4e84a780b7cfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{second}, this, changeQuickRedirect, false, "b938f85bc775887447b4e84a780b7cfa");
            return;
        }

        // This uses the same label rule as oldCountDown. The 0 case restores the exact
        // biz_retrieve_code text that the check at 330 needs, and enables the button only for a
        // valid number in the new phone field.
        mNewCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", second));

        if (second == 0) {
            mNewCaptchaBtn.setText(R.string.biz_retrieve_code);
            mNewCaptchaBtn.setEnabled(RegularUtils.isMaskedNumber(mNewPhoneEdit.getText().toString()));
        }
    }

    @Override
    public void showToast(String errorMsg) {

        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "622dae99be3573f175526abd72b52477", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "622dae99be3573f175526abd72b52477");
            return;
        }

        ToastUtil.show(this, errorMsg);
    }

    /**
     * Builds a one-button notice. The left click does nothing, and the right click dismisses the
     * dialog and finishes the activity.
     */
    public void showSuccessDialog() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d08a952326dfb3e56c90e5769cac6a08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d08a952326dfb3e56c90e5769cac6a08");
            return;
        }

        SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment.Builder()
                .setContent("注册正常")
                .setRightText("我知道了")
                .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLeftClick(View view, DialogFragment dialog) {
                    }

                    @Override
                    public void onRightClick(View view, DialogFragment dialog) {

                        if (PatchProxy.isSupport(new Object[]{view, dialog}, this, changeQuickRedirect, false, "2b5ac2689073c9a935940f224e95f4aa", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{view, dialog}, this, changeQuickRedirect, false, "2b5ac2689073c9a935940f224e95f4aa");
                            return;
                        }

                        dialog.dismiss();
                        finish();
                    }
                })
                .build();

        simpleDialogFragment.show(getSupportFragmentManager(), "showSuccessDialog");
    }

    @Override
    public Observable<Void> publishBindObservable() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23aa4d41b43ff215de185a86e2912805", 4611686018427387904L)) {
            return (Observable<Void>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23aa4d41b43ff215de185a86e2912805");
        }

        return mBindResumeDialog == null ? Observable.empty() : mBindResumeDialog.getResumeEvents();
    }

    @Override
    public void showBindDialogFragment(String content) {

        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "9489b5c18a9bf86ae06866a3b7133fcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "9489b5c18a9bf86ae06866a3b7133fcd");
            return;
        }

        mBindResumeDialog = new BindResumeDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        mBindResumeDialog.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(mBindResumeDialog, "resumeDialog").commitAllowingStateLoss();
    }

    @Override
    public void verifyOldSmsSuccess() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11e448a43799fda7e4b1812ea5b41f14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11e448a43799fda7e4b1812ea5b41f14");
            return;
        }

        ToastUtil.show(this, getString(R.string.biz_mobile_verify_success));
        CountDownHandler.getInstance().stop();
        showNextPager();
    }

    @Override
    public void verifyNewSmsSuccess(String token) {

        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "135b9363f37d4166df32b103df2f74e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "135b9363f37d4166df32b103df2f74e9");
            return;
        }

        EPassportSDK.IBindPhoneCallback callback = AccountGlobal.INSTANCE.getBindPhoneCallback();

        if (callback == null) {
            ToastUtil.show(this, getString(R.string.bind_success));
            finish();
        } else {
            callback.onBindPhoneSuccess(this, AccountGlobal.INSTANCE.getBindPhoneData(), token);
        }
    }

    @Override
    public void verifyNewSmsFailure(Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "401681f2864d4a1c6a2437740e4bdedd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "401681f2864d4a1c6a2437740e4bdedd");
            return;
        }

        EPassportSDK.IBindPhoneCallback callback = AccountGlobal.INSTANCE.getBindPhoneCallback();

        if (callback != null) {
            callback.onBindPhoneFailure(this, throwable);
        }
    }

}
