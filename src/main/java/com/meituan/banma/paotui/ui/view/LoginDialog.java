/*
 * Bottom-anchored dialog that offers several ways to sign in, plus close and switch actions. The
 * constructor stores the context and a JS handler callback. onCreate inflates the layout, binds
 * the views, stretches the content to screen width and anchors the window to the bottom with the
 * BottomDialog_Animation style. Each click handler dismisses the dialog first and then hands off.
 * The two login handlers also log a click event, and only login4C passes the callback onward.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTResult;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.ui.view.BaseDialog;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.login.EPassportAccountBridge;
import com.meituan.banma.paotui.login.PassportLoginModel;
import com.meituan.banma.paotui.modules.user.sw.SwitchingActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Forwarded only to PassportLoginModel in login4C, so that login flow holds it; the other
     * actions never use it.
     */
    public IJSHandlerDelegate<TTResult> callback;

    @BindView(R.id.login_content_view)
    public View contentView;
    /**
     * Kept from the constructor; used to size the content to the screen width and to start the
     * login and switching screens.
     */
    public Context context;

    public LoginDialog(Context context, IJSHandlerDelegate<TTResult> callback) {
        super(context, R.style.LoginDialogStyle);
        Object[] objArr = new Object[]{context, callback};
        ChangeQuickRedirect changeQuickRedirect = LoginDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6638426)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6638426);
            return;
        }
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = new Object[]{savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = LoginDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6238537)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6238537);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_login_diaolog);
        ButterKnife.bind(this);
        // Sets the width to the full screen width in pixels; contentView is only non-null after
        // the bind above.
        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        layoutParams.width = this.context.getResources().getDisplayMetrics().widthPixels;
        this.contentView.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        Statistics.e(AppUtil.a(this), "c_banma_93e94w8p");
    }

    @Override
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoginDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5017385)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5017385);
            return;
        }
        // The dialog is shown before the show event is logged.
        super.show();
        LogUtils.debugObject("LoginDialog", "show login dialog");
        Stats.logSimpleEvent(this, "c_banma_93e94w8p");
    }

    /**
     * The click targets are given as literal resource ids rather than R.id names.
     */
    @OnClick({2131296931})
    public void login4C() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoginDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1908048)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1908048);
            return;
        }
        dismiss();
        Stats.logEventWithLabel(this, "b_banma_zg89e9ib_mc", "c_banma_93e94w8p");
        // The callback is set before login starts, so it is in place when the passport flow runs.
        PassportLoginModel.getInstance().setCallback(this.callback);
        PassportLoginModel.getInstance().login(this.context, true);
    }

    @OnClick({2131296929})
    public void login4B() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoginDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8237653)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8237653);
            return;
        }
        dismiss();
        Stats.logEventWithLabel(this, "b_banma_k9ahq6mz_mc", "c_banma_93e94w8p");
        // When AppPrefs reports a login, the flow goes through ApiLoginManager if
        // isActivityOptOpen is true, otherwise it starts ApiLoginActivity with the action "Login".
        // When it does not, EPassportAccountBridge opens its login screen with 0.
        if (AppPrefs.isLogin()) {
            if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                ApiLoginManager.getInstance().handleLoginStatus("Login");
            } else {
                ApiLoginActivity.startWithAction(this.context, "Login");
            }
        } else {
            EPassportAccountBridge.startLoginActivity(this.context, 0);
        }
    }

    @OnClick({2131296768})
    public void closeDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoginDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1523520)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1523520);
            return;
        }
        // Only dismisses; nothing is logged and no login starts.
        dismiss();
    }

    @OnClick({2131296444})
    public void switchToPerson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoginDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10119505)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10119505);
            return;
        }
        // As in every handler, the dialog is dismissed before the next screen is started.
        dismiss();
        SwitchingActivity.startWithAnimation(this.context, 2);
    }
}
