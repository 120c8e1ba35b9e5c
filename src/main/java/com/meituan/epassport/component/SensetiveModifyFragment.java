/*
 * Shows a dialog that makes the user re-enter each account field flagged as sensitive on the User
 * (login name, shop name, contact) and sends the new values through SensetiveModifyPresenter.
 * onCreate reads the User argument and records a hash of each original value. onViewCreated shows
 * only the flagged sections, prefills them, and wires the buttons and one text watcher shared by
 * all three inputs. Every edit re-runs isInputValid, which enables the modify button only when
 * each flagged field's trimmed text hashes differently from its original. The presenter drives the
 * View callbacks, and onComplete writes the new values into the User, clears its flags, saves it
 * and reports it to the listener.
 */
package com.meituan.epassport.component;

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

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.EncodingUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Acts both as the presenter's View and as the TextWatcher for all three inputs, so a single
 * afterTextChanged handles edits in any of them.
 */
public class SensetiveModifyFragment extends SimpleDialogFragment implements SensetiveModifyConcat.View, TextWatcher {
    /**
     * Consulted by PatchProxy at the top of each method to decide whether a replacement body
     * should run instead of the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //修改前的hash值
    public int loginHash;
    public int shopNameHash;
    public int contactHash;
    public User user;
    /**
     * Created in onCreate, used by the modify button, and unsubscribed in onDestroy.
     */
    public SensetiveModifyPresenter presenter;
    public SimpleActionBar actionBar;
    public LinearLayout accountWrapper;
    public LinearLayout shopWrapper;
    public LinearLayout contactWrapper;
    public TextView loginHint;
    public TextView shopNameHint;
    public TextView contactHint;
    public EditText accountInput;
    public EditText shopNameInput;
    public EditText contactInput;
    public Button modifyButton;

    public SensetiveModifyFragment() {
        // When PatchProxy reports a registered replacement, accessDispatch runs it and the body is
        // skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95feb7f9fdf04ca71845ec8d1080b47c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95feb7f9fdf04ca71845ec8d1080b47c");
            return;
        }
        // All three start at 0 and are replaced in onCreate once the User is known.
        loginHash = 0;
        shopNameHash = 0;
        contactHash = 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3cbc34d7ec709b156d3e427755f5250b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3cbc34d7ec709b156d3e427755f5250b");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The null checks allow for a missing dialog or window. ADJUST_RESIZE makes the window
        // resize when the keyboard opens, rather than being covered by it.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "703346d7fc798069ef00dbbefa01fb6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "703346d7fc798069ef00dbbefa01fb6e");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // user is set from the arguments in onCreate; without it there is nothing to edit, so the
        // dialog closes before any view is bound.
        if (this.user == null) {
            dismiss();
            return;
        }
        actionBar = (SimpleActionBar) view.findViewById(R.id.weak_action_bar);
        accountWrapper = (LinearLayout) view.findViewById(R.id.lv_account_wrapper);
        loginHint = (TextView) view.findViewById(R.id.tv_hint_login);
        shopWrapper = (LinearLayout) view.findViewById(R.id.lv_shop_wrapper);
        shopNameHint = (TextView) view.findViewById(R.id.tv_hint_shopname);
        contactWrapper = (LinearLayout) view.findViewById(R.id.lv_contact_wrapper);
        contactHint = (TextView) view.findViewById(R.id.tv_hint_contact);
        accountInput = (EditText) view.findViewById(R.id.et_account);
        contactInput = (EditText) view.findViewById(R.id.et_contact);
        shopNameInput = (EditText) view.findViewById(R.id.et_shopname);

        // Only fields whose flag is exactly 1 are shown. isInputValid, checkInputValid and
        // buildChangeMap test the same flags, so hidden fields are never validated or sent.
        accountWrapper.setVisibility(user.getLoginSensitive() == 1 ? View.VISIBLE : View.GONE);
        shopWrapper.setVisibility(user.getNameSensitive() == 1 ? View.VISIBLE : View.GONE);
        contactWrapper.setVisibility(user.getContactSensitive() == 1 ? View.VISIBLE : View.GONE);



        // Null values prefill as empty text, and the caret is then placed at the end of each
        // value.
        shopNameInput.setText(user.getName() == null ? "" : user.getName());
        accountInput.setText(user.getLogin() == null ? "" : user.getLogin());
        contactInput.setText(user.getContact() == null ? "" : user.getContact());

        shopNameInput.setSelection(user.getName() == null ? 0 : user.getName().length());
        accountInput.setSelection(user.getLogin() == null ? 0 : user.getLogin().length());
        contactInput.setSelection(user.getContact() == null ? 0 : user.getContact().length());

        modifyButton = (Button) view.findViewById(R.id.btn_modify);
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "243b4271f91d99b16fd4466c2adce543", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "243b4271f91d99b16fd4466c2adce543");
                    return;
                }
                // checkInputValid rejects empty or non-BMP text with a toast. Only after it passes
                // is the map of flagged fields built and handed to the presenter, whose results
                // come back through the View callbacks below.
                if (checkInputValid()) {
                    HashMap<String, String> option = buildChangeMap();
                    presenter.modifySensitiveInfo(option);
                }
            }
        });

        actionBar.setLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4a2ee754b806b38c201b70b94b4bc317", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4a2ee754b806b38c201b70b94b4bc317");
                    return;
                }
                // Back does more than close the dialog: it logs the account out and dismisses at
                // once, without waiting for the logout result. dismissAllowingStateLoss lets this
                // run even after the host has saved its state.
                if (!isActive()) return;
                EPassportSDK.getInstance().logout(getActivity(), new EPassportSDK.ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd547cec7712fa48eb026d504ba6c430", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd547cec7712fa48eb026d504ba6c430");
                            return;
                        }
                        // The forced-logout toast appears only on success; a logout failure is
                        // ignored.
                        ToastUtil.show(V2SdkDelegate.context, "该账号已强制登出");
                    }

                    @Override
                    public void onLogoutFailure(String reason) {
                    }
                });
                dismissAllowingStateLoss();
            }
        });

        // Watchers are attached after the prefill, so the setText calls above do not trigger
        // afterTextChanged. The button keeps its initial state until the first edit.
        shopNameInput.addTextChangedListener(this);
        contactInput.addTextChangedListener(this);
        accountInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after each edit in any of the three inputs. The button's enabled state mirrors
     * isInputValid, which also refreshes the hints and backgrounds.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "fa9439808674970e616f6aecd6da010c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "fa9439808674970e616f6aecd6da010c");
            return;
        }
        if (isInputValid()) {
            modifyButton.setEnabled(true);
        } else {
            modifyButton.setEnabled(false);
        }
    }

    /**
     * Compares the trimmed hash of each flagged input with the original hash from onCreate, and
     * returns true only if every flagged field changed; unflagged fields are skipped and leave
     * isValid true. For example, with an original login "abc", typing " abc " trims back to "abc",
     * matches the stored hash and keeps the button disabled, while "abd" differs and passes.
     */
    private boolean isInputValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "baed3654d7546d4d90ca2aff6ea0f437", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "baed3654d7546d4d90ca2aff6ea0f437");
        }
        // A null Editable counts as 0, the same value an empty string hashes to.
        int loginHash = this.accountInput.getText() == null ? 0 : this.accountInput.getText().toString().trim().hashCode();
        int shopNameHash = this.shopNameInput.getText() == null ? 0 : this.shopNameInput.getText().toString().trim().hashCode();
        int contactHash = this.contactInput.getText() == null ? 0 : this.contactInput.getText().toString().trim().hashCode();

        // Both drawables are loaded fresh on every call and applied to each input's parent
        // wrapper.
        Drawable notify = ContextCompat.getDrawable(getContext(), R.drawable.biz_sensetive_modify_item_bg);
        Drawable success = ContextCompat.getDrawable(getContext(), R.drawable.biz_sensetive_modify_item_bg_success);

        boolean isValid = true;
        if (user.getLoginSensitive() == 1) {
            // &= keeps isValid false once any flagged field is unchanged, while the later fields
            // still get their hint and background updated. An unchanged field shows its hint on
            // the plain background; a changed field hides the hint and uses the success
            // background.
            isValid &= (loginHash != this.loginHash);

            this.loginHint.setVisibility(loginHash != this.loginHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroundCompat((View) this.accountInput.getParent(), loginHash != this.loginHash ? success : notify);
        }

        if (user.getNameSensitive() == 1) {
            isValid &= (shopNameHash != this.shopNameHash);

            this.shopNameHint.setVisibility(shopNameHash != this.shopNameHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroundCompat((View) this.shopNameInput.getParent(), shopNameHash != this.shopNameHash ? success : notify);
        }

        if (user.getContactSensitive() == 1) {
            isValid &= (contactHash != this.contactHash);
            this.contactHint.setVisibility(contactHash != this.contactHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroundCompat((View) this.contactInput.getParent(), contactHash != this.contactHash ? success : notify);
        }

        return isValid;
    }

    /**
     * Each flagged field must be non-empty after trimming and pass EncodingUtil.isBmpOnly. Fields
     * are checked in the order login, shop name, contact; the first failure shows its message and
     * returns false, so nothing is sent.
     */
    private boolean checkInputValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45ff05f3842da0a86ae2f39d1066b08a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45ff05f3842da0a86ae2f39d1066b08a");
        }
        if (user.getLoginSensitive() == 1) {
            String input = this.accountInput.getText() == null ? "" : this.accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                showMessage("请输入登录名...");
                return false;
            }

            if (!EncodingUtil.isBmpOnly(input)) {
                showMessage("登录名存在非法字符");
                return false;
            }
        }

        if (user.getNameSensitive() == 1) {
            String input = this.shopNameInput.getText() == null ? "" : this.shopNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                showMessage("请输入商家名称...");
                return false;
            }

            if (!EncodingUtil.isBmpOnly(input)) {
                showMessage("商家名称存在非法字符");
                return false;
            }
        }

        if (user.getContactSensitive() == 1) {
            String input = this.contactInput.getText() == null ? "" : this.contactInput.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                showMessage("请输入联系人信息...");
                return false;
            }

            if (!EncodingUtil.isBmpOnly(input)) {
                showMessage("联系人存在非法字符");
                return false;
            }
        }

        return true;
    }

    /**
     * Keys are login, name and contact, each holding trimmed text and added only for flagged
     * fields. All three flags at 1 give a three-entry map; no flags give an empty map.
     */
    private HashMap<String, String> buildChangeMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1affe0b5d8be8083821463e8875e380a", 4611686018427387904L)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1affe0b5d8be8083821463e8875e380a");
        }
        HashMap<String, String> changeMap = new HashMap<>();
        if (user.getLoginSensitive() == 1) {
            changeMap.put("login", this.accountInput.getText().toString().trim());
        }

        if (user.getNameSensitive() == 1) {
            changeMap.put("name", this.shopNameInput.getText().toString().trim());
        }

        if (user.getContactSensitive() == 1) {
            changeMap.put("contact", this.contactInput.getText().toString().trim());
        }

        return changeMap;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ffbd6e4a29c840fd492119d774aa78d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ffbd6e4a29c840fd492119d774aa78d3");
            return;
        }
        super.onCreate(savedInstanceState);
        // presenter and user are set here, before onViewCreated, which relies on both.
        this.presenter = new SensetiveModifyPresenter(this);
        // Expects the User under the key "user"; a missing entry leaves user null, and
        // onViewCreated then dismisses.
        this.user = (User) getArguments().get("user");

        if (this.user != null) {
            // Null or empty originals are stored as 0, which matches "".hashCode(). A field that
            // started empty and is left empty therefore still counts as unchanged.
            this.loginHash = TextUtils.isEmpty(this.user.getLogin()) ? 0 : this.user.getLogin().hashCode();
            this.shopNameHash = TextUtils.isEmpty(this.user.getName()) ? 0 : this.user.getName().hashCode();
            this.contactHash = TextUtils.isEmpty(this.user.getContact()) ? 0 : this.user.getContact().hashCode();
        }
    }

    @Override
    public int mode() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f4518b688ebe3bfe04239b68fe2269be", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f4518b688ebe3bfe04239b68fe2269be");
        }
        // The transparent window background lets the inflated layout's own background define how
        // the dialog looks. Inflating with a null root means no parent is used to apply the layout
        // root's params.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.v2_fragment_sensetive_modify, null);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63692d529e777bd07952832a929265c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63692d529e777bd07952832a929265c0");
            return;
        }
        super.onDestroy();
        // The null check covers a destroy where onCreate never created the presenter.
        if (this.presenter != null) {
            this.presenter.unsubscribe();
        }
    }

    /**
     * Presenter-facing alias that forwards to SimpleDialogFragment's showLoading; dismissLoading2
     * below does the same for dismissLoading.
     */
    @Override
    public void showLoading2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b063aa1044bd5d5ecb7058c280bbdf84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b063aa1044bd5d5ecb7058c280bbdf84");
            return;
        }
        showLoading();
    }

    @Override
    public void dismissLoading2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0d016738d9ef47c8a45f2a7691ca518", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0d016738d9ef47c8a45f2a7691ca518");
            return;
        }
        dismissLoading();
    }

    @Override
    public void onPostSuccess(Object data) {

    }

    @Override
    public void onComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb5645570f10c96a0f5695ce5c59a402", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb5645570f10c96a0f5695ce5c59a402");
            return;
        }
        // Called by the presenter when a change succeeds. Clearing all three flags before saving
        // means the stored User no longer marks any field as sensitive.
        this.user.setContactSensitive(0);
        this.user.setNameSensitive(0);
        this.user.setLoginSensitive(0);

        // New values are read from the inputs at completion time, trimmed as in buildChangeMap,
        // and copied over all three fields. Hidden fields still hold their prefilled value, so a
        // null original becomes an empty string.
        String newAccount = accountInput.getText().toString().trim();
        String newShop = shopNameInput.getText().toString().trim();
        String newContact = contactInput.getText().toString().trim();

        user.setContact(newContact);
        user.setName(newShop);
        user.setLogin(newAccount);

        //持久化最新的user
        StoreDelegate.saveUser(getContext(), this.user);

        // listener, when set, receives the updated User after it has been saved.
        if (listener != null) {
            listener.onChanged(this.user);
        }
    }

    @Override
    public void onPostFailure(EpassportException data) {

    }

    @Override
    public void showMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "00a2d2a16927e3d55645a435c028df1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "00a2d2a16927e3d55645a435c028df1c");
            return;
        }
        // Serves both validation errors from checkInputValid and messages the presenter passes to
        // the View.
        ToastUtil.show(V2SdkDelegate.context, message);
    }

    @Override
    public boolean isActive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f133b3afa49a93836cc438a5fcac719e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f133b3afa49a93836cc438a5fcac719e");
        }
        // The back-button handler uses this to skip the logout when the host is no longer alive.
        return Utils.isActivityAlive(this);
    }
}
