/*
 * Screen for changing the signed-in login name. It shows the current login, takes a new one, and
 * sends it to a ChangeAccountContract.Presenter when the complete button is clicked. onCreate
 * builds the presenter before findViews and handleInteraction. The presenter reports back through
 * changeSuccess, which saves the new account locally, shows a toast and closes, or changeFailed,
 * which toasts the response message. onPause is passed on to the presenter. Every method,
 * including the anonymous callbacks, first lets PatchProxy forward the call to a patch and skip
 * the body.
 */
package com.meituan.epassport.modules.reset.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChangeAccountActivity extends BaseActivity implements ChangeAccountContract.View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate through createPresenter and later used by onPause and the click handler.
     */
    public ChangeAccountContract.Presenter mPresenter;

    public EditText mNewAccount;
    public ImageView mClear;
    public Button mCompleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this, changeQuickRedirect,false,"4e25a4986e1c36afead9067714a8099a",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4e25a4986e1c36afead9067714a8099a");
            return;
        }
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_activity_change_account, true);
        setToolbarTitle(R.string.change_account);
        setBackButtonImage(BizThemeManager.theme.getBackIcon());
        mPresenter = createPresenter();
        // findViews fills the view fields that handleInteraction subscribes to, so it has to run
        // first.
        findViews();
        handleInteraction();
    }

    /**
     * Creates the presenter with this view and the shared scheduler provider, then injects its
     * dependencies. It also stores the presenter in mPresenter, which onCreate assigns again with
     * the same object.
     */
    public ChangeAccountContract.Presenter createPresenter() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,"261146a518d7c37c7fc330e2be2e4e83",4611686018427387904L)){
            return (ChangeAccountContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "261146a518d7c37c7fc330e2be2e4e83");
        }
        mPresenter = new ChangeAccountPresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(this).inject(mPresenter);
        return mPresenter;
    }


    @Override
    public void onPause() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,"ecf690c2317cf92a4bb8ad0c7ae24992",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecf690c2317cf92a4bb8ad0c7ae24992");
            return;
        }
        super.onPause();
        // mPresenter is non-null here because onCreate set it before the activity could pause; the
        // presenter hears of the pause after the activity's own onPause.
        mPresenter.onPause();
    }

    private void findViews() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,"e26efc66d7c56a906e554dd7782a39ba",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e26efc66d7c56a906e554dd7782a39ba");
            return;
        }
        TextView originAccount = (TextView) findViewById(R.id.origin_account);
        mNewAccount = (EditText) findViewById(R.id.user_account);
        mClear = (ImageView) findViewById(R.id.username_clear);
        mCompleteButton = (Button) findViewById(R.id.complete_button);
        // The button background comes from the active theme, like the back icon set in onCreate.
        mCompleteButton.setBackgroundResource(BizThemeManager.theme.getButtonBackground());
        // Shows the login that EPassportSDK currently holds, under a fixed label for the original
        // account.
        originAccount.setText(String.format("原账号: %s", EPassportSDK.getInstance().getLogin(this)));
    }

    private void handleInteraction() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,"de55be575f2a1f8cef742a624312274d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de55be575f2a1f8cef742a624312274d");
            return;
        }
        // Both streams come from the new-account field, and the same text stream drives the clear
        // icon and the complete button.
        Observable<CharSequence> textChange = RxTextView.textChanges(mNewAccount);
        Observable<Boolean> focusChange = RxView.focusChanges(mNewAccount);

        // ObservableUtil ties mClear to the field's text and focus streams and to clearing the
        // field's text.
        ObservableUtil.bindVisibility(mClear, textChange, focusChange);
        ObservableUtil.bindClearText(mClear, mNewAccount);

        // The complete button is enabled only while the field holds text. RxTextView emits the
        // current text on subscribe, so an empty field starts with the button disabled. For
        // example, typing "a" enables it, and deleting it disables it again.
        textChange
                .map(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        if(PatchProxy.isSupport(new Object[]{charSequence},this, changeQuickRedirect,false,"bca60708ebda94947bc90d9ee78a3354",4611686018427387904L)){
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "bca60708ebda94947bc90d9ee78a3354");
                        }
                        return !TextUtils.isEmpty(charSequence);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean filled) {
                        if(PatchProxy.isSupport(new Object[]{filled},this, changeQuickRedirect,false,"48adcaafc5096a5f7d67a6eaa813830d",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{filled}, this, changeQuickRedirect, false, "48adcaafc5096a5f7d67a6eaa813830d");
                            return;
                        }
                        mCompleteButton.setEnabled(filled);
                    }
                });

        // Each click sends the field's current text, exactly as typed, to the presenter; nothing
        // is trimmed or checked here.
        RxView.clicks(mCompleteButton)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(PatchProxy.isSupport(new Object[]{aVoid},this, changeQuickRedirect,false,"44b8aec1cfab496053f61d6ae2f7d50b",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "44b8aec1cfab496053f61d6ae2f7d50b");
                            return;
                        }
                        mPresenter.changeAccount(mNewAccount.getText().toString());
                    }
                });
    }

    @Override
    public void changeSuccess() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,"9a20fdcaf7857e702755120a58ca3e51",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a20fdcaf7857e702755120a58ca3e51");
            return;
        }
        // The saved value is read from the field at the moment of success rather than being passed
        // in by the presenter.
        BizPersistUtil.saveAccount(this, mNewAccount.getText().toString());
        ToastUtil.show(this, getString(R.string.account_changed));
        finish();
    }

    @Override
    public void changeFailed(BizApiResponse<IntResult> error) {
        if(PatchProxy.isSupport(new Object[]{error},this, changeQuickRedirect,false,"89226479060490c09379da9ecf22c80f",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "89226479060490c09379da9ecf22c80f");
            return;
        }
        // getErrorMsg is given the change_account_failed text, and whatever it returns is shown as
        // a toast.
        ToastUtil.show(this, error.getErrorMsg(getString(R.string.change_account_failed)));
    }
}
