/*
 * Screen where a signed-in user changes a password by typing the current one and a new one.
 * onCreate reads the from_weak_pw extra first, because findViews and changeSuccess both branch on
 * it. It then builds the presenter before wiring the views, since the complete-button handler
 * calls into mPresenter. Streams of text changes from the two fields drive the clear icons and
 * enable the complete button only while both fields hold text. A click hands both strings to
 * ChangePwdPresenter, which reports back through changeSuccess or changeFailed. In the
 * weak-password flow the left button logs the account out, and a successful change sets RESULT_OK.
 */
package com.meituan.epassport.modules.reset.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

/**
 * Serves as the ChangePwdContract.View for its presenter. Every method below starts with the same
 * PatchProxy guard: when isSupport reports support, the call is handed to accessDispatch and the
 * rest of the body is skipped.
 */
public class ChangePwdActivity extends BaseActivity implements ChangePwdContract.View {

    /**
     * Read by the PatchProxy guards of this class's own methods; each anonymous class below
     * declares its own field of the same name for its guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public EditText mOriginPwd;
    public EditText mNewPwd;
    public ImageView mOriginClear;
    public ImageView mNewClear;
    public ToggleButton mOriginEye;
    public ToggleButton mNewEye;
    public Button mCompleteButton;
    public ChangePwdPresenter mPresenter;
    /**
     * False for a normal launch; onCreate sets it from the from_weak_pw intent extra before any
     * view setup reads it.
     */
    public boolean isFromWeakPassword;

    public ChangePwdActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc1d5342089adebad863514bcc534501", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc1d5342089adebad863514bcc534501");
        } else {
            this.isFromWeakPassword = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "396b8e4be705ccf453687b8c302fc3a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "396b8e4be705ccf453687b8c302fc3a1");
            return;
        }
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_activity_change_pwd, true);
        setToolbarTitle(R.string.change_pwd);
        setBackButtonImage(BizThemeManager.theme.getBackIcon());
        // Must be read before findViews, which uses it to decide whether to show the weak-password
        // hint and replace the left button's listener.
        isFromWeakPassword = getIntent().getBooleanExtra("from_weak_pw", false);

        // Created before handleInteraction so that the complete-button subscriber never finds
        // mPresenter null.
        mPresenter = createPresenter();

        findViews();
        handleInteraction();
    }

    public ChangePwdPresenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8fcbbe7f4d82056a0c1224abb628986", 4611686018427387904L)) {
            return (ChangePwdPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8fcbbe7f4d82056a0c1224abb628986");
        }
        final ChangePwdPresenter presenter = new ChangePwdPresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(this)
                .inject(presenter);
        return presenter;
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7854aa1598e1e77ec325ead78dc82ffc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7854aa1598e1e77ec325ead78dc82ffc");
            return;
        }
        mOriginPwd = (EditText) findViewById(R.id.origin_pwd);
        mNewPwd = (EditText) findViewById(R.id.new_pwd);
        mOriginEye = (ToggleButton) findViewById(R.id.origin_pwd_eye);
        mNewEye = (ToggleButton) findViewById(R.id.new_pwd_eye);
        mOriginClear = (ImageView) findViewById(R.id.origin_pwd_clear);
        mNewClear = (ImageView) findViewById(R.id.new_pwd_clear);
        mCompleteButton = (Button) findViewById(R.id.complete_button);


        mCompleteButton.setBackgroundResource(BizThemeManager.theme.getButtonBackground());
        // Both toggles start checked and both fields start with the visible-password input type,
        // so the passwords are shown at first. The checked state and the input type must agree,
        // because the click handlers below read isChecked to choose the next input type.
        mOriginEye.setChecked(true);
        mNewEye.setChecked(true);
        mOriginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Only in the weak-password flow: the hint is made visible and the left button gets a
        // listener that starts a logout and closes this screen.
        if (isFromWeakPassword) {
            findViewById(R.id.weak_pw_hint).setVisibility(View.VISIBLE);
            setLeftClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f53e9f268dec8a5907afb405b25e8c77", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f53e9f268dec8a5907afb405b25e8c77");
                        return;
                    }
                    EPassportSDK.getInstance().logout(ChangePwdActivity.this, new EPassportSDK.ILogoutCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLogoutFailure(String message) {

                        }

                        @Override
                        public void onLogoutSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0785dbaa7a1457de9219ad41dcd2f4a7", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0785dbaa7a1457de9219ad41dcd2f4a7");
                                return;
                            }
                            // Shown only once logout reports success.
                            ToastUtil.show(ChangePwdActivity.this, "该账号已强制登出");
                        }
                    });
                    // Called right after logout is started rather than from its callback, so the
                    // screen closes without waiting for the logout result.
                    finish();
                }
            });
        }
        // A part type of 0 leaves mNewPwd unfiltered; any other value applies EditTextFilter's
        // filters with the argument 16. The original-password field never gets these filters.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            EditTextFilter.applyInputFilters(mNewPwd, 16);
        }
    }


    /**
     * Sets up every subscription on this screen. It relies on findViews having already filled each
     * view field, which onCreate's call order ensures.
     */
    private void handleInteraction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "965c8f0d52d3e3bdc0970939501f270e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "965c8f0d52d3e3bdc0970939501f270e");
            return;
        }
        // RxBinding's textChanges emits the field's current text as soon as it is subscribed and
        // then once per edit. Each stream feeds both the clear-icon binding and the button-enable
        // check below.
        Observable<CharSequence> originInput = RxTextView.textChanges(mOriginPwd);
        Observable<CharSequence> newInput = RxTextView.textChanges(mNewPwd);

        Observable<Boolean> originFocus = RxView.focusChanges(mOriginPwd);
        Observable<Boolean> newFocus = RxView.focusChanges(mNewPwd);

        // ObservableUtil binds each clear icon to its own field's text and focus streams, and
        // makes a tap on the icon clear that same field.
        ObservableUtil.bindVisibility(mOriginClear, originInput, originFocus);
        ObservableUtil.bindVisibility(mNewClear, newInput, newFocus);
        ObservableUtil.bindClearText(mOriginClear, mOriginPwd);
        ObservableUtil.bindClearText(mNewClear, mNewPwd);


        // A ToggleButton flips its checked state before its click listener runs, so isChecked here
        // is the state after the tap. Starting from checked, the first tap yields false and masks
        // the password; a second tap yields true and shows it again.
        RxView.clicks(mOriginEye)
                .map(new Func1<Void, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(Void v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8d5d1ca5512783a520da5a7d69aba521", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8d5d1ca5512783a520da5a7d69aba521");
                        }
                        return mOriginEye.isChecked();
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean show) {
                        if (PatchProxy.isSupport(new Object[]{show}, this, changeQuickRedirect, false, "a570ec3b132c9a35e2381496cb1cb0bd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{show}, this, changeQuickRedirect, false, "a570ec3b132c9a35e2381496cb1cb0bd");
                            return;
                        }
                        // True selects the visible-password variation and false the masked
                        // password variation; the text class stays the same in both cases.
                        if (show) {
                            mOriginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            mOriginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        // Changing the input type can move the cursor, so the cursor is put back
                        // at the end of the text. An empty field is skipped.
                        Editable editable = mOriginPwd.getText();
                        if (!TextUtils.isEmpty(editable)) {
                            Selection.setSelection(editable, editable.length());
                        }
                    }
                });


        // The same toggle logic as the original-password eye, applied to the new-password field
        // and its own toggle.
        RxView.clicks(mNewEye)
                .map(new Func1<Void, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(Void v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "aa5343070e9bde7df25e8bbca6f6924d", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "aa5343070e9bde7df25e8bbca6f6924d");
                        }
                        return mNewEye.isChecked();
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean show) {
                        if (PatchProxy.isSupport(new Object[]{show}, this, changeQuickRedirect, false, "787c1ccdfd340f74ea2716700570acf6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{show}, this, changeQuickRedirect, false, "787c1ccdfd340f74ea2716700570acf6");
                            return;
                        }
                        if (show) {
                            mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        Editable editable = mNewPwd.getText();
                        if (!TextUtils.isEmpty(editable)) {
                            Selection.setSelection(editable, editable.length());
                        }
                    }
                });

        // Holds one Boolean stream per field, each true while that field contains at least one
        // character. The order in the list matches the order of args in the combiner below.
        List<Observable<Boolean>> combineObservables = new ArrayList<>();
        combineObservables.add(originInput.map(new Func1<CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence input) {
                if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, "e253f4623df772af2f51b7ec68f9380d", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, "e253f4623df772af2f51b7ec68f9380d");
                }
                return !TextUtils.isEmpty(input);
            }
        }));
        combineObservables.add(newInput.map(new Func1<CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence input) {
                if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, "d83de567ca97b668395e3f711e3152a9", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, "d83de567ca97b668395e3f711e3152a9");
                }
                return !TextUtils.isEmpty(input);
            }
        }));


        // combineLatest waits until both fields have emitted, which textChanges does at once, and
        // then re-evaluates on every edit. Example: original "abc" and new "" give [true, false],
        // the loop returns false at the second element, and the button is disabled. Typing "x"
        // into the new field gives [true, true], so the button is enabled.
        Observable.combineLatest(combineObservables, new FuncN<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(Object... args) {
                if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "20bdb69a703e5d33d6f4944d9d14a8ae", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "20bdb69a703e5d33d6f4944d9d14a8ae");
                }
                for (Object o : args) {
                    if (!(Boolean) o) {
                        return false;
                    }
                }
                return true;
            }
        }).subscribe(new Action1<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean enabled) {
                if (PatchProxy.isSupport(new Object[]{enabled}, this, changeQuickRedirect, false, "79b1f7b83c694f7873a801e2c509eb25", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{enabled}, this, changeQuickRedirect, false, "79b1f7b83c694f7873a801e2c509eb25");
                    return;
                }
                // Emptiness is the only condition on the button; this class makes no other check
                // on the passwords.
                mCompleteButton.setEnabled(enabled);

            }
        });

        // Sends the text of both fields exactly as typed, with no trimming. A disabled button
        // takes no clicks, so both strings are non-empty when they get here.
        RxView.clicks(mCompleteButton)
                .subscribe(new Action1<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Void aVoid) {
                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "ef178ce183d4c6b490cc9d8628e93962", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "ef178ce183d4c6b490cc9d8628e93962");
                            return;
                        }
                        mPresenter.changePassword(
                                mOriginPwd.getText().toString(),
                                mNewPwd.getText().toString()
                        );
                    }
                });
    }

    /**
     * Called by the presenter when the response's isSuccess is true.
     */
    @Override
    public void changeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7bbb55129f274a8f7987bda68b934c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7bbb55129f274a8f7987bda68b934c6");
            return;
        }
        ToastUtil.show(ChangePwdActivity.this, getString(R.string.password_changed));
        // RESULT_OK is set only in the weak-password flow. After a normal launch the screen
        // finishes without setting a result, so a caller waiting for one gets the platform
        // default.
        if (isFromWeakPassword) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Receives responses that arrived but are marked unsuccessful; errors thrown in the request
     * chain are handled by the presenter's error callback instead.
     */
    @Override
    public void changeFailed(BizApiResponse<IntResult> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "bf3d3bcc90ea1837c66e2cfdf26adfa7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "bf3d3bcc90ea1837c66e2cfdf26adfa7");
            return;
        }
        // getErrorMsg is given the change_password_failed text, and whatever string it returns is
        // shown in the toast.
        ToastUtil.show(this, result.getErrorMsg(getString(R.string.change_password_failed)));
    }
    
}
