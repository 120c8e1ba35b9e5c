/*
 * Shows a dialog that makes the user edit account fields flagged as sensitive: login name,
 * merchant name and contact. onCreate reads a TokenBaseModel from the "user" argument and records
 * hash codes of the original values. onViewCreated shows only the rows the model's NeedChangeModel
 * flags and prefills them. Every edit runs hasChanges, which enables the confirm button only when
 * each shown field differs from its original. Confirming validates the fields and hands each shown
 * one to the presenter. clearInput, a View callback, clears the flags, stores the new values,
 * persists the model and notifies the callback; skipping persists the model unchanged, and the
 * back button logs the user out.
 */
package com.meituan.epassport.manage;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.extra.Utils;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EncodingUtil;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 敏感信息修改页
 */
public class SensitiveModifyFragment extends SimpleDialogFragment implements TextWatcher,
        SensitiveModifyConcat.View {

    /**
     * Static hook consulted by PatchProxy: each method below first asks PatchProxy.isSupport with
     * it and its own id, and when that is true runs accessDispatch instead of its own body,
     * returning the dispatched result where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //动作条
    public SimpleActionBar actionBar;
    //data model
    public TokenBaseModel tokenModel;

    //登录名更改
    public LinearLayout accountWrapper;
    /**
     * Hint shown under the login row while the login text still matches the original; hasChanges
     * hides it once the text differs.
     */
    public TextView loginHintText;
    //商户名更改
    public LinearLayout shopWrapper;
    /**
     * Hint for the merchant row, toggled by hasChanges the same way as loginHintText.
     */
    public TextView shopNameHintText;
    //联系人更改
    public LinearLayout contactWrapper;
    /**
     * Hint for the contact row, toggled by hasChanges the same way as loginHintText.
     */
    public TextView contactHintText;

    //login account
    public EditText accountEdit;
    //shop name
    public EditText shopNameEdit;
    //contact
    public EditText contactEdit;
    /**
     * Confirm button; afterTextChanged enables it only while hasChanges returns true.
     */
    public Button modifyButton;
    //忽略
    public TextView skipButton;
    /**
     * Created in onCreate with this fragment as its view; onDestroy clears its subscriptions.
     */
    public SensitiveModifyPresenter presenter;

    /**
     * Hash of the original login set in onCreate, or 0 when that login is null or empty;
     * hasChanges compares it with the hash of the trimmed current text.
     */
    public int originalLoginHash = 0;
    /**
     * Original merchant name hash, 0 for null or empty, compared in hasChanges.
     */
    public int originalShopNameHash = 0;
    /**
     * Original contact hash, 0 for null or empty, compared in hasChanges.
     */
    public int originalContactHash = 0;

    /**
     * Has no setup of its own; state is filled in onCreate from the arguments.
     */
    public SensitiveModifyFragment() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15652751)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15652751);
            return;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14420014)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14420014);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // With adjust-resize the dialog window shrinks when the soft keyboard opens, so the edit
        // rows and buttons can stay visible; the null checks skip this when no dialog or window
        // exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object[] args = {view, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16316054)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16316054);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Without the model, its change flags or the account there is nothing to edit, so the
        // dialog closes before any view is looked up; the view fields then stay null.
        if (tokenModel == null || tokenModel.getNeedChange() == null || tokenModel.getBizAcct() == null) {
            dismiss();
            return;
        }


        //初始化view
        actionBar = (SimpleActionBar) view.findViewById(R.id.weak_action_bar);
        // Each label goes through EpassportTextUtils.translate with a key and a local string
        // resource as the second argument.
        actionBar.setTitle(EpassportTextUtils.translate("ep_sdk_modifying_sensitive_information",
                StringUtils.getString(R.string.epassport_title_sensetive_modify)));

        accountWrapper = (LinearLayout) view.findViewById(R.id.lv_account_wrapper);
        loginHintText = (TextView) view.findViewById(R.id.tv_hint_login);
        loginHintText.setText(EpassportTextUtils.translate("ep_sdk_login_name_contains_sensitive_information",
                StringUtils.getString(R.string.epassport_sensetive_account)));

        shopWrapper = (LinearLayout) view.findViewById(R.id.lv_shop_wrapper);
        this.shopNameHintText = (TextView) view.findViewById(R.id.tv_hint_shopname);
        this.shopNameHintText.setText(EpassportTextUtils.translate("ep_sdk_the_merchant_name_contains_sensitive_information_please_modify_it",
                StringUtils.getString(R.string.epassport_sensetive_shopname)));

        contactWrapper = (LinearLayout) view.findViewById(R.id.lv_contact_wrapper);
        contactHintText = (TextView) view.findViewById(R.id.tv_hint_contact);
        contactHintText.setText(EpassportTextUtils.translate("ep_sdk_the_contact_person_has_sensitive_information_please_modify_it",
                StringUtils.getString(R.string.epassport_sensetive_contact)));

        ((TextView) view.findViewById(R.id.tv_account)).setText(EpassportTextUtils.translate("ep_sdk_login_name",
                StringUtils.getString(R.string.epassport_str_loginname)));
        ((TextView) view.findViewById(R.id.tv_shopname)).setText(EpassportTextUtils.translate("ep_sdk_merchant_namej23",
                StringUtils.getString(R.string.epassport_str_shopname)));
        ((TextView) view.findViewById(R.id.tv_contact)).setText(EpassportTextUtils.translate("ep_sdk_contact_person",
                StringUtils.getString(R.string.epassport_str_contcat)));

        accountEdit = (EditText) view.findViewById(R.id.et_account);
        contactEdit = (EditText) view.findViewById(R.id.et_contact);
        shopNameEdit = (EditText) view.findViewById(R.id.et_shopname);

        NeedChangeModel need = tokenModel.getNeedChange();
        // The login row appears for either the sensitive-login flag or the repetition flag;
        // submitChanges, hasChanges and validateInputs use the same either-flag test, so they act
        // on exactly the rows shown here.
        accountWrapper.setVisibility(need.isNeedChangeLogin() || need.isNeedChangeRepetition() ? View.VISIBLE : View.GONE);
        shopWrapper.setVisibility(need.isNeedChangeName() ? View.VISIBLE : View.GONE);
        contactWrapper.setVisibility(need.isNeedChangeContact() ? View.VISIBLE : View.GONE);

        AccountInfo info = tokenModel.getBizAcct();
        // Null values become empty text, so the trims and hash codes taken later never see a null
        // string.
        shopNameEdit.setText(info.getName() == null ? "" : info.getName());
        accountEdit.setText(info.getLogin() == null ? "" : info.getLogin());
        contactEdit.setText(info.getContact() == null ? "" : info.getContact());

        // Places the caret at the end of the prefilled text; 0 for a null value matches the empty
        // text set just above.
        shopNameEdit.setSelection(info.getName() == null ? 0 : info.getName().length());
        accountEdit.setSelection(info.getLogin() == null ? 0 : info.getLogin().length());
        contactEdit.setSelection(info.getContact() == null ? 0 : info.getContact().length());

        modifyButton = (Button) view.findViewById(R.id.btn_modify);
        modifyButton.setText(EpassportTextUtils.translate("ep_sdk_confirm_modifications",
                StringUtils.getString(R.string.epassport_sensetive_btn_modify)));

        // Clicks are routed to private methods so that each one passes through its own PatchProxy
        // check.
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChanges(v);
            }
        });

        skipButton = (TextView) view.findViewById(R.id.skipBtn);
        skipButton.setText(EpassportTextUtils.translate("ep_sdk_not_modify_temporarily","暂不修改"));


        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipModification(v);
            }
        });

        // Skip is shown only when the repetition flag is set and the login flag is not. For
        // example, login=false and repetition=true shows it; login=true hides it whatever
        // repetition is; both false hides it as well.
        skipButton.setVisibility(need.isNeedChangeLogin() || !need.isNeedChangeRepetition() ? View.GONE : View.VISIBLE);

        actionBar.showBackButton();
        // Back does not just close the dialog: it logs the user out through forceLogout.
        actionBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceLogout(v);
            }
        });

        // The listeners are attached only after the fields are filled, so the setText calls above
        // do not run hasChanges.
        shopNameEdit.addTextChangedListener(this);
        contactEdit.addTextChangedListener(this);
        accountEdit.addTextChangedListener(this);

    }

    /**
     * Sends nothing unless validateInputs passes. It then makes one presenter call per flagged
     * field, up to three, each with the trimmed text, in the order login, name, contact.
     */
    private void submitChanges(View v) {
        Object[] args = {v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6232828)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6232828);
            return;
        }
        //提交修改
        if (validateInputs()){
            if (tokenModel.getNeedChange() != null && (tokenModel.getNeedChange().isNeedChangeLogin() || tokenModel.getNeedChange().isNeedChangeRepetition())){
                presenter.modifyLogin(accountEdit.getText().toString().trim());
            }

            if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeName()){
                presenter.modifyName(shopNameEdit.getText().toString().trim());
            }
            if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeContact()){
                presenter.modifyContact(contactEdit.getText().toString().trim());
            }
        }
    }

    /**
     * Persists the model with its flags and values unchanged and passes it to the inherited
     * callback. The dialog is dismissed only while the activity is alive; dismissAllowingStateLoss
     * avoids an exception if state was already saved.
     */
    private void skipModification(View v) {
        Object[] args = {v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16257854)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16257854);
            return;
        }
        //跳过修改
        EPassportPersistUtil.saveTokenBaseModel(tokenModel);
        if (callback != null){
            callback.onComplete(tokenModel);
        }
        if (isInputValid()){
            dismissAllowingStateLoss();
        }
    }

    /**
     * Nothing happens when the activity is no longer alive. Otherwise the logout result closes the
     * dialog either way, and a toast is shown only on success.
     */
    private void forceLogout(View v) {
        Object[] args = {v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7308089)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7308089);
            return;
        }
        //强制退出
        if (!isInputValid()){
            return;
        }
        EPassportSdkManager.logout(getActivity(), new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                ToastUtil.show(getContext(), EpassportTextUtils.translate("ep_sdk_this_account_has_been_forced_to_log_out",
                        StringUtils.getString(R.string.epassport_error_force_logout)));
                dismissAllowingStateLoss();
            }

            @Override
            public void onLogoutError(String msg) {
                dismissAllowingStateLoss();
            }
        });
    }


    /**
     * Required by SensitiveModifyConcat.View; data delivered here is ignored.
     */
    @Override
    public void onDataReceived(Object data) {
        //SensitiveModifyConcat.View implement
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for any of the three fields, since this fragment is the shared watcher, and recomputes
     * the button state from all fields at once rather than from the edited one.
     */
    @Override
    public void afterTextChanged(Editable s) {
        Object[] args = {s};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12677397)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12677397);
            return;
        }
        //文字发生变化的时候
        boolean changed = hasChanges();
        if (changed){
            modifyButton.setEnabled(true);
        } else {
            modifyButton.setEnabled(false);
        }
    }

    /**
     * Besides returning the result, this updates each shown row's hint and its parent background.
     * changed starts true and is ANDed once per flagged field. For example, with login and name
     * flagged, a new login and the original name give true & true & false = false. With no field
     * flagged it returns true.
     */
    private boolean hasChanges() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4273791)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4273791);
        }
        //检查输入内容是否与之前的不同
        int newLoginHash = this.accountEdit.getText() == null ? 0 : this.accountEdit.getText().toString().trim().hashCode();
        int newShopNameHash = this.shopNameEdit.getText() == null ? 0 : this.shopNameEdit.getText().toString().trim().hashCode();
        int newContactHash = this.contactEdit.getText() == null ? 0 : this.contactEdit.getText().toString().trim().hashCode();

        // Both drawables are loaded on every call; the edit's parent gets the success background
        // once its text differs from the original.
        Drawable normalBG = ContextCompat.getDrawable(getContext(), R.drawable.epassport_sensetive_modify_item_bg);
        Drawable changedBG = ContextCompat.getDrawable(getContext(), R.drawable.epassport_sensetive_modify_item_bg_success);

        boolean changed = true;
        //whether to change login name
        if (tokenModel.getNeedChange() != null && (tokenModel.getNeedChange().isNeedChangeLogin() || tokenModel.getNeedChange().isNeedChangeRepetition())){
            changed &=  newLoginHash != originalLoginHash;
            loginHintText.setVisibility(newLoginHash == originalLoginHash ? View.VISIBLE : View.GONE);
            ViewUtils.setBackgroundCompat((View) accountEdit.getParent(), newLoginHash == originalLoginHash ? normalBG : changedBG);
        }
        //whether to change shop name
        if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeName()){
            changed &=  newShopNameHash != originalShopNameHash;
            shopNameHintText.setVisibility(newShopNameHash == originalShopNameHash ? View.VISIBLE : View.GONE);
            ViewUtils.setBackgroundCompat((View) shopNameEdit.getParent(), newShopNameHash == originalShopNameHash ? normalBG : changedBG);
        }
        //whether to change contact
        if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeContact()){
            changed &=  newContactHash != originalContactHash;
            contactHintText.setVisibility(newContactHash == originalContactHash ? View.VISIBLE : View.GONE);
            ViewUtils.setBackgroundCompat((View) contactEdit.getParent(), newContactHash == originalContactHash ? normalBG : changedBG);
        }



        return changed;
    }

    /**
     * Checks the flagged fields in the order login, merchant name, contact. The first one that is
     * empty after trimming, or that fails EncodingUtil.isBmpOnly, shows its own message and makes
     * this return false, so only one message appears per attempt. Unflagged fields are never
     * checked.
     */
    private boolean validateInputs(){
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9428486)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9428486);
        }
        //检查输入
        //login account
        if (tokenModel.getNeedChange() != null && (tokenModel.getNeedChange().isNeedChangeLogin() || tokenModel.getNeedChange().isNeedChangeRepetition())){
            String newl = this.accountEdit.getText() == null ? "" : this.accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(newl)){
                showMessage(EpassportTextUtils.translate("ep_sdk_please_enter_login_name_v2",
                        StringUtils.getString(R.string.epassport_sub_account_login_hint2)));
                return false;
            }
            if (!EncodingUtil.isBmpOnly(newl)){
                showMessage(EpassportTextUtils.translate("ep_sdk_login_name_contains_illegal_characters",
                        StringUtils.getString(R.string.epassport_login_failed_account_error)));
                return false;
            }
        }
        //shop
        if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeName()){
            String news = this.shopNameEdit.getText() == null ? "" : this.shopNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(news)){
                showMessage(EpassportTextUtils.translate("ep_sdk_please_enter_merchant_name_v2",
                        StringUtils.getString(R.string.epassport_input_merchant_name)));
                return false;
            }
            if (!EncodingUtil.isBmpOnly(news)){
                showMessage(EpassportTextUtils.translate("ep_sdk_merchant_name_contains_illegal_characters",
                        StringUtils.getString(R.string.epassport_error_merchant_name)));
                return false;
            }
        }

        //contact
        if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeContact()){
            String newc = this.contactEdit.getText() == null ? "" : this.contactEdit.getText().toString().trim();
            if (TextUtils.isEmpty(newc)){
                showMessage(EpassportTextUtils.translate("ep_sdk_please_enter_contact_information_v2",
                        StringUtils.getString(R.string.epassport_input_contact)));
                return false;
            }
            if (!EncodingUtil.isBmpOnly(newc)){
                showMessage(EpassportTextUtils.translate("ep_sdk_contact_person_contains_illegal_characters",
                        StringUtils.getString(R.string.epassport_error_contact)));
                return false;
            }
        }
        return true;
    }

    /**
     * The presenter is created before the arguments are read, so onDestroy always finds it even
     * when the model is missing. getArguments() must be non-null here or the call fails, so the
     * fragment has to be created with an arguments bundle holding the model under "user".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10997236)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10997236);
            return;
        }
        super.onCreate(savedInstanceState);
        presenter = new SensitiveModifyPresenter(this);
        tokenModel = (TokenBaseModel) getArguments().get("user");
        // With no model or account the original hashes stay 0; onViewCreated then dismisses the
        // dialog.
        if (tokenModel == null || tokenModel.getBizAcct() == null) return;
        AccountInfo info = tokenModel.getBizAcct();
        // Hashes are taken from the untrimmed originals, while hasChanges hashes trimmed text.
        originalLoginHash = TextUtils.isEmpty(info.getLogin()) ? 0 : info.getLogin().hashCode();
        originalShopNameHash = TextUtils.isEmpty(info.getName()) ? 0 : info.getName().hashCode();
        originalContactHash = TextUtils.isEmpty(info.getContact()) ? 0 : info.getContact().hashCode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] args = {inflater, container, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11333374)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11333374);
        }
        // Makes the dialog window transparent so only the inflated layout's own background shows;
        // getDialog() is used without a null check here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with a null parent, so the layout root is not attached to a container by this
        // call.
        return inflater.inflate(R.layout.epassport_fragment_sensetive_modify, null);
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12210402)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12210402);
            return;
        }
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter drop its pending subscriptions when the fragment goes away.
            presenter.clearSubscriptions();
        }
    }


    @Override
    public void dismissLoading() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 877649)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 877649);
            return;
        }
        hideProgressDialog();
    }

    @Override
    public void showLoading() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16758623)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16758623);
            return;
        }
        showProgressDialog();
    }

    /**
     * Needs tokenModel, its flags and account, and all three edit views to be set, so it relies on
     * onViewCreated having completed. Clearing every flag means a later read of the persisted
     * model asks for no further changes.
     */
    @Override
    public void clearInput() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14885415)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14885415);
            return;
        }
        tokenModel.getNeedChange().setNeedChangeLogin(false);
        tokenModel.getNeedChange().setNeedChangeContact(false);
        tokenModel.getNeedChange().setNeedChangeName(false);
        tokenModel.getNeedChange().setNeedChangeRepetition(false);

        // All three fields are copied back, not just the flagged ones; the unflagged edits were
        // prefilled with the original values, so those values are stored again, now trimmed.
        String  newl = this.accountEdit.getText().toString().trim();
        String news = this.shopNameEdit.getText().toString().trim();
        String newc = this.contactEdit.getText().toString().trim();

        tokenModel.getBizAcct().setContact(newc);
        tokenModel.getBizAcct().setLogin(newl);
        tokenModel.getBizAcct().setName(news);

        EPassportPersistUtil.saveTokenBaseModel(tokenModel);

        // Same ending as skipModification: the persisted model goes to the inherited callback,
        // then the dialog closes if the activity is alive.
        if (callback != null){
            callback.onComplete(tokenModel);
        }
        if (isInputValid()){
            dismissAllowingStateLoss();
        }

    }

    @Override
    public void showMessage(String msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14987525)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14987525);
            return;
        }
        // Anchoring the toast to the action bar places it near the top of the dialog.
        ToastUtil.showWithAnchor(getContext(), msg, actionBar);
    }
    @Override
    public boolean isInputValid() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 716469)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 716469);
        }
        // True while the host activity is alive; skipModification, forceLogout and clearInput use
        // it as the guard before dismissing or logging out.
        return Utils.isActivityAlive(this);
    }

}
