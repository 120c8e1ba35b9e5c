/*
 * Screen for changing the logged-in user's username. onCreate fills the field with the current
 * name and attaches an enable rule to it that delegates to checkInput, which requires a weighted
 * length of at least 4. It also binds the submit button to the field and installs the modify-name
 * network service as the button's click action. On success the returned name is copied into the
 * stored User and saved through UserCenter. A snackbar then confirms the change, and the activity
 * finishes after a delay with RESULT_OK.
 */
package com.meituan.passport.addifun.information;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 修改用户名
 */
public class ModifyUserNameActivity extends BaseActivity {
    /**
     * Redirect handle shared by every PatchProxy check in this class and its anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request service that takes one String parameter and returns a User. It is configured in
     * onCreate and then run by the submit button as its click action.
     */
    private INetWorkService<OneParam<String>, User> service;
    private PassportButton mButtonSubmit;
    /**
     * Read in onCreate to prefill the field and written in onSuccess to store the new name.
     */
    private UserCenter userCenter;
    private PassportEditText mEditTextUserName;

    public ModifyUserNameActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13b83423140581196d6f07e112f1c2f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13b83423140581196d6f07e112f1c2f6", new Class[0], Void.TYPE);
        }
    }

    /**
     * Weighted length: each char counts 1, or 2 when Utils.isDoubleWidthChar accepts it. For "ab"
     * followed by two double-width chars, that is 4 chars + 2 = 6. Chars are UTF-16 units, so a
     * surrogate pair is two units. A null userName throws.
     */
    public static int getUserNameLength(String userName) {
        if (PatchProxy.isSupport(new Object[]{userName}, null, changeQuickRedirect, true, "ac023fc5dd0f422613b87b60769b624d", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{userName}, null, changeQuickRedirect, true, "ac023fc5dd0f422613b87b60769b624d", new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // An empty string skips the loop and returns 0, which checkInput rejects.
        int length = userName.length();
        int doubleWidthCount = 0;
        for (int i = 0; i < length; i++) {
            if (Utils.isDoubleWidthChar(userName.charAt(i))) {
                doubleWidthCount++;
            }
        }
        return length + doubleWidthCount;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "0d20255865eeb3d497c4ebe3992e4cf6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "0d20255865eeb3d497c4ebe3992e4cf6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate and setContentView must run before findViewById, which finds nothing
        // until the layout is inflated.
        super.onCreate(bundle);
        setContentView(R.layout.passport_activity_user_modify_username);
        ActionBar supportActionBar = getSupportActionBar();
        // The action bar can be absent, for example under a theme without one, so the up arrow is
        // set only when it exists.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        this.userCenter = UserCenter.getInstance(this);
        this.mEditTextUserName = (PassportEditText) findViewById(R.id.user_name);
        this.mButtonSubmit = (PassportButton) findViewById(R.id.submit);
        // The button and the field's enable rule are tied to the same edit text. checkInput,
        // through the controler below, decides whether the text is acceptable.
        this.mButtonSubmit.bindEditText(this.mEditTextUserName);
        this.mEditTextUserName.setEnableControler(new PassportEditText.EnableControler() {

            @Override
            public boolean isEnable(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "c4b7590504f0632c77858e68366416a5", 4611686018427387904L, new Class[]{Editable.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "c4b7590504f0632c77858e68366416a5", new Class[]{Editable.class}, Boolean.TYPE)).booleanValue();
                }
                return checkInput(editable);
            }
        });
        // A logged-in user sees the current username, and anyone else sees an empty field. The
        // same condition is evaluated again on the next line.
        this.mEditTextUserName.setText(this.userCenter.isLogin() ? this.userCenter.getUser().username : "");
        // Places the caret after the prefilled text; for "abcd" the selection index is 4.
        this.mEditTextUserName.setSelection((this.userCenter.isLogin() ? this.userCenter.getUser().username : "").length());
        this.service = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_MODIFY_USER_NAME);
        // The request parameter is built from the edit text's param action rather than from a
        // fixed string.
        this.service.setParams(new OneParam(Param.create(this.mEditTextUserName.getParamAction())));
        this.service.setActivity(this);
        // The service result is cast to User and routed to this activity's onSuccess.
        this.service.setSuccessCallBacks(new SuccessCallBacks() {

            @Override
            public void onSuccess(Object user) {
                if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "6e73c39fe3e0c3cf59fab96e9d49b977", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "6e73c39fe3e0c3cf59fab96e9d49b977", new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                ModifyUserNameActivity.this.onSuccess((User) user);
            }
        });
        // Registered as the button's before-click listener so that the keyboard is dismissed
        // around the submit action.
        this.mButtonSubmit.setBeforeClickActionListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dcf26e5b700409ccfc889048a70025eb", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dcf26e5b700409ccfc889048a70025eb", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ModifyUserNameActivity.this.hideKeyboard(view);
            }
        });
        // The service becomes the click action only after its params, activity and success
        // callback are all set.
        this.mButtonSubmit.setClickAction(this.service);
    }

    public void hideKeyboard(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ca61eef443beb8f52d592496d0ada724", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ca61eef443beb8f52d592496d0ada724", new Class[]{View.class}, Void.TYPE);
        } else {
            // The view argument is not used; the keyboard is hidden for mEditTextUserName.
            Utils.hideSoftInput(this, this.mEditTextUserName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, "72c846f0fe4a9d219bd3c265a5d4b152", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, "72c846f0fe4a9d219bd3c265a5d4b152", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        } else if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            onBackPressed();
            return true;
        }
    }

    final boolean checkInput(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "82e036190511774f0c591a007cb96e32", 4611686018427387904L, new Class[]{Editable.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "82e036190511774f0c591a007cb96e32", new Class[]{Editable.class}, Boolean.TYPE)).booleanValue();
        }
        // There is a lower bound only. "ab" weighs 2 and is rejected. "abcd" weighs 4 and is
        // accepted, as are two double-width chars (2 + 2 = 4).
        return getUserNameLength(editable.toString()) >= 4;
    }

    /**
     * A null result is ignored: the stored user is not updated, no snackbar appears and the
     * activity stays open.
     */
    public void onSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "031c26535c31e2b9fee79d9f05edf626", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "031c26535c31e2b9fee79d9f05edf626", new Class[]{User.class}, Void.TYPE);
        } else if (user == null) {
        } else {
            // The current stored User is modified in place with only its username replaced and
            // then saved through updateUser, so every other field keeps its value.
            User currentUser = this.userCenter.getUser();
            currentUser.username = user.username;
            this.userCenter.updateUser(currentUser);
            // The confirmation snackbar is anchored to the submit button's view.
            PassportSnackbarBuilder.make(this.mButtonSubmit, R.string.passport_user_info_modify_success).show();
            // RESULT_OK is set before finishing, so the caller sees the change as a success.
            setResult(RESULT_OK);
            finishDelay();
        }
    }
}
