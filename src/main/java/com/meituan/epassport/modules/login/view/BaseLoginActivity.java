/*
 * Sets up a portrait login screen whose toolbar is styled from BizThemeManager.theme, while
 * subclasses supply the layout and the BizLoginView inside it. onCreate builds the toolbar and
 * then registers the activity as the login view's forget-account listener, so onClick shows the
 * find-account choice dialog. Later lifecycle events go to that same view: onPause tells it to
 * unsubscribe its observables, and onActivityResult passes results through. Each method first
 * checks PatchProxy and, when a patch is reported, delegates to PatchProxy.accessDispatch instead
 * of running its body.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.dialog.FindAccountChoiceDialog;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.epassport.base.BaseTabActivity;
import com.meituan.epassport.base.BaseToolbarActivity;

@Deprecated
public abstract class BaseLoginActivity extends BaseTabActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Apart from the patch check, the constructor does nothing.
     */
    public BaseLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5301c7465164fe18a3d7085eb5039e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5301c7465164fe18a3d7085eb5039e1", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "077a63687e6fc9505b00c200af6ef5ee", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "077a63687e6fc9505b00c200af6ef5ee", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The layout has to be set before getLoginView is called below, since that view is
            // expected to be part of it.
            initContentView(getLoginLayoutId(), true);
            setToolbarTitle(R.string.biz_account_login);
            setToolbarTitleSize(18.0F);
            // no back button when the login page was started as the root of a fresh task
            if (getIntent().getFlags() != (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
                // Reached whenever the flags are anything other than exactly that pair; for
                // example, NEW_TASK alone, or the pair plus any other flag, still shows the back
                // icon.
                setBackButtonImage(BizThemeManager.theme.getBackIcon());
            }

            // A right text of -1 leaves the right view without text; the size and color below are
            // applied either way, and the listener only when the theme provides one.
            if (BizThemeManager.theme.getRightText() != -1) {
                setRightViewText(BizThemeManager.theme.getRightText());
            }

            setRightViewTextSize(18);
            setRightViewTextColor(BizThemeManager.theme.getTextColor());
            View.OnClickListener clickListener = BizThemeManager.theme.getRightClickListener();
            if (clickListener != null) {
                setRightClickListener(clickListener);
            }
            // Called only after the layout is set. A null result ends creation with a
            // RuntimeException, so subclasses must return a non-null BizLoginView.
            BizLoginView bizLoginView = getLoginView();
            if (bizLoginView != null) {
                bizLoginView.setForgetAccountListener(this);
            } else {
                throw new RuntimeException("you must include BizLoginView in your layout!");
            }
        }
    }

    /**
     * Supplies the toolbar UI parameters: a title size of 18 and the normal login-tab text color.
     */
    @Override
    public BaseToolbarActivity.UIParams.Builder builder() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1831604a55e0298b02b63904675f6d3", 4611686018427387904L, new Class[0], BaseToolbarActivity.UIParams.Builder.class) ? (BaseToolbarActivity.UIParams.Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1831604a55e0298b02b63904675f6d3", new Class[0], BaseToolbarActivity.UIParams.Builder.class) : new BaseToolbarActivity.UIParams.Builder().setTitleSize(18).setTextColor(R.color.biz_login_tab_normal);
    }

    /**
     * Layout resource that onCreate passes to initContentView.
     */
    public abstract int getLoginLayoutId();

    /**
     * Must return the BizLoginView from that layout; onCreate, onPause and onActivityResult all
     * call it.
     */
    public abstract BizLoginView getLoginView();

    /**
     * Runs when the login view's forget-account control is clicked, because onCreate registered
     * this activity as that listener; any click routed here opens the choice dialog.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5cfbfe20b625a1d149436cabe4896a8c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5cfbfe20b625a1d149436cabe4896a8c", new Class[]{View.class}, Void.TYPE);
        } else {
            FindAccountChoiceDialog.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a62f8a259fa415c1c69603889066bfd0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a62f8a259fa415c1c69603889066bfd0", new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // No null check here; this relies on getLoginView still returning the view that
            // onCreate validated.
            getLoginView().unSubscribeObservables();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "9baf532143586e654bd5e7ea35ecfa3a", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "9baf532143586e654bd5e7ea35ecfa3a", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // The activity's own result handling runs first, and then the login view receives the
            // same request code, result code and data.
            getLoginView().onActivityResult(requestCode, resultCode, data);
        }
    }
}
