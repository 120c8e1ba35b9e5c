/*
 * Shows a full-screen switching animation while moving the user to another role, then closes
 * itself once an outcome is known. Callers build the launch intent with createIntent or
 * startWithAnimation. onCreate reads the target role from that intent and takes one of two paths:
 * it either waits one second and calls saveRoleAndFinish, or it hands the work to a
 * SwitchingViewModel and reacts to that model's events. observeViewModel maps each event to one
 * handler, and most handlers post a result through SwitchRoleHandler or the event bus and then
 * call finish. Every method first asks PatchProxy whether a replacement is installed; if one is,
 * the call is dispatched to it and the method's own body is skipped.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.databinding.LegworkbActivitySwitchingBinding;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;
import com.meituan.banma.paotui.reveivers.receiverhandler.SwitchRoleHandler;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SwitchingActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean hasToolbar() {
        return false;
    }

    /**
     * The body is empty and super is not called, so the back key does nothing and the page can
     * only close through one of the finish calls below.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Set in onCreate and null before it; the observers and the retry dialog act on this same
     * instance.
     */
    public SwitchingViewModel viewModel;
    public LegworkbActivitySwitchingBinding binding;

    /**
     * Builds the intent for a real switch, with target_role_type holding the role to reach and
     * from_upgrade holding the flag as a boolean. Because only_show_animation is not set, onCreate
     * takes the view model path. The caller must start the intent itself.
     */
    public static Intent createIntent(@NonNull Context context, int targetRoleType, boolean fromUpgrade) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(targetRoleType), new Byte(fromUpgrade ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10458424)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Integer(targetRoleType), new Byte(fromUpgrade ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10458424);
        }
        Intent intent = new Intent(context, SwitchingActivity.class);
        intent.putExtra("target_role_type", targetRoleType);
        intent.putExtra("from_upgrade", fromUpgrade);
        return intent;
    }

    /*
     * 只显示动画，延时之后保存目标角色并结束页面。
     */
    public static void startWithAnimation(@NonNull Context context, int targetRoleType) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(targetRoleType)}, null, changeQuickRedirect, 8754132)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(targetRoleType)}, null, changeQuickRedirect, 8754132);
            return;
        }
        Intent intent = new Intent(context, SwitchingActivity.class);
        intent.putExtra("target_role_type", targetRoleType);
        intent.putExtra("only_show_animation", true);
        // only_show_animation makes onCreate skip the view model's load and close through
        // saveRoleAndFinish after the delay.
        HijackActivityApi.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7914856)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7914856);
            return;
        }
        super.onCreate(savedInstanceState);

        setCanShowCommentGuide(false);
        Statistics.o(AppUtil.a(this));

        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.legworkb_activity_switching, null, false);

        setContentView(binding.getRoot());
        // The drawable is cast to AnimationDrawable, so switching_indicator must hold a
        // frame-animation drawable or this throws ClassCastException. It is started by hand
        // because frame animations do not run on their own.
        AnimationDrawable frameAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.switching_indicator)).getDrawable();
        frameAnimation.start();

        // A missing extra yields 0, which saveRoleAndFinish treats like any role other than 1 and
        // reports as the personal version.
        final int targetRoleType = getIntent().getIntExtra("target_role_type", 0);
        SwitchingViewModelFactory factory = new SwitchingViewModelFactory(getApplication(), targetRoleType);
        // ViewModelProviders returns the instance already kept for this activity on a
        // configuration change, so the factory only builds one when none exists yet.
        viewModel = ViewModelProviders.of(this, factory).get(SwitchingViewModel.class);
        binding.setViewModel(viewModel);

        // In animation-only mode the view model is still built and bound, but no observers are
        // attached and load is never called. The return keeps the network path from starting.
        if (getIntent().getBooleanExtra("only_show_animation", false)) {
            // After 1000 ms the runnable calls saveRoleAndFinish with the role read above. Posting
            // on the content root runs it on the main thread.
            getContentRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveRoleAndFinish(targetRoleType);
                }
            }, 1000);
            return;
        }

        // Observers are attached before load starts the switch.
        observeViewModel(viewModel);
        viewModel.load();
    }

    /**
     * Passes the role to AppPrefs.noOp, shows a toast chosen by role, publishes the switch success
     * and closes. Only role 1 gets the enterprise string resource; every other value, including
     * the default 0, gets the fixed personal-version text.
     */
    private void saveRoleAndFinish(int targetRoleType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetRoleType)}, this, changeQuickRedirect, 8032260)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(targetRoleType)}, this, changeQuickRedirect, 8032260);
            return;
        }
        AppPrefs.noOp(targetRoleType);
        if (targetRoleType == 1) {
            ToastUtil.show(R.string.legworkb_switching_to_enterprise_success, false);
        } else {
            //TODO  不确定是否要文字提示
            ToastUtil.show("已切换到个人版");
        }

        // Published before finish, as in the quit and back handlers.
        SwitchRoleHandler.publishExchangeSuccess();

        finish();
    }

    /**
     * Registers one observer per view model event, with this activity as lifecycle owner. Only the
     * network error and toast events leave the page open; every other handler ends with finish.
     * The parameter is final because the network error observer captures it for the retry button.
     */
    public void observeViewModel(@NonNull final SwitchingViewModel viewModel) {
        if (PatchProxy.isSupport(new Object[]{viewModel}, this, changeQuickRedirect, 2250243)) {
            PatchProxy.accessDispatch(new Object[]{viewModel}, this, changeQuickRedirect, 2250243);
            return;
        }
        viewModel.getQuitEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                reportQuitAndFinish(aVoid);
            }
        });

        viewModel.getBackEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                reportBackAndFinish(aVoid);
            }
        });
        viewModel.getNetworkErrorEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                showNetworkErrorDialog(viewModel, aVoid);
            }
        });
        viewModel.getToastEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                showToast(s);
            }
        });

        viewModel.getFinishEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                finishOnEvent(aVoid);
            }
        });
        viewModel.getReLoginRoleEvent().observe(this, new Observer<AssociationRoleInfo>() {
            @Override
            public void onChanged(@Nullable AssociationRoleInfo associationRoleInfo) {
                postReLoginForRole(associationRoleInfo);
            }
        });
        viewModel.getReLoginEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                postReLoginRequired(aVoid);
            }
        });
        viewModel.getSwitchErrorDefaultEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                postSwitchErrorDefault(integer);
            }
        });

        viewModel.getSwitchErrorEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                postSwitchError(integer);
            }
        });

        viewModel.getSessionExpiredEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                handleSessionExpired(aVoid);
            }
        });
    }

    /**
     * Publishes switch success, records the event under the c_qtdwdmvs key and then closes. A
     * freshly created Object is passed to both Statistics.e and Stats.logEventWithParams, and
     * addChannelParams receives null rather than an existing map.
     */
    private void reportQuitAndFinish(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 8735651)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 8735651);
            return;
        }
        SwitchRoleHandler.publishExchangeSuccess();
        Object object = new Object();
        Statistics.e(AppUtil.a(object), "c_qtdwdmvs");
        Map params = (Map) Stats.addChannelParams(null);
        Stats.logEventWithParams(object, "c_qtdwdmvs", params);
        finish();
    }

    /**
     * Same steps as reportQuitAndFinish; only the event key differs.
     */
    private void reportBackAndFinish(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 4271562)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 4271562);
            return;
        }
        SwitchRoleHandler.publishExchangeSuccess();
        Object object = new Object();
        Statistics.e(AppUtil.a(object), "c_0xr3qi6a");
        Map params = (Map) Stats.addChannelParams(null);
        Stats.logEventWithParams(object, "c_0xr3qi6a", params);
        finish();
    }

    /**
     * The dialog cannot be cancelled, so the retry button is its only exit, and the page stays
     * open behind it.
     */
    private void showNetworkErrorDialog(final SwitchingViewModel viewModel, Void avoid) {
        if (PatchProxy.isSupport(new Object[]{viewModel, avoid}, this, changeQuickRedirect, 584437)) {
            PatchProxy.accessDispatch(new Object[]{viewModel, avoid}, this, changeQuickRedirect, 584437);
            return;
        }
        Dialog dialog = new AlertDialog.Builder(this).setMessage("网络错误，请重试").setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onRetryClicked(viewModel, dialog, which);
            }
        }).setCancelable(false).create();
        DialogUtil.showDialog(dialog);
    }

    /**
     * Restarts the switch through load, then dismisses the dialog handed to the click listener.
     * The cast to Dialog holds because the listener is attached only to the AlertDialog built in
     * showNetworkErrorDialog.
     */
    private static void onRetryClicked(SwitchingViewModel viewModel, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{viewModel, dialog, new Integer(which)}, null, changeQuickRedirect, 13726186)) {
            PatchProxy.accessDispatch(new Object[]{viewModel, dialog, new Integer(which)}, null, changeQuickRedirect, 13726186);
            return;
        }
        viewModel.load();
        DialogUtil.dismissDialog((Dialog) dialog);
    }

    private void showToast(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 14026532)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 14026532);
            return;
        }
        // 在底部显示提示，距底部 40dp
        ToastUtil.show(this, message, true,
                Gravity.BOTTOM, 0, UIUtil.dpToPx(40.0F));
    }

    /**
     * Closes without posting any result.
     */
    private void finishOnEvent(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 16122848)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 16122848);
            return;
        }
        finish();
    }

    /**
     * Posts NeedReLogin with code 1 and closes. The received role info is not read, so listeners
     * get only the code.
     */
    private void postReLoginForRole(AssociationRoleInfo associationRoleInfo) {
        if (PatchProxy.isSupport(new Object[]{associationRoleInfo}, this, changeQuickRedirect, 12400853)) {
            PatchProxy.accessDispatch(new Object[]{associationRoleInfo}, this, changeQuickRedirect, 12400853);
            return;
        }
        BusProvider.getBus().post(new SwitchRelateEvent.NeedReLogin(1));
        finish();
    }

    /**
     * Same as postReLoginForRole but posts code 2, so a listener can tell the two re-login cases
     * apart by that number.
     */
    private void postReLoginRequired(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 12153385)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 12153385);
            return;
        }
        BusProvider.getBus().post(new SwitchRelateEvent.NeedReLogin(2));
        finish();
    }

    /**
     * Forwards the view model's error code and uses 2 when it is null. For example, 5 posts
     * Error(5) and null posts Error(2).
     */
    private void postSwitchErrorDefault(Integer integer) {
        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, 2505344)) {
            PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, 2505344);
            return;
        }
        BusProvider.getBus().post(new SwitchRelateEvent.Error(integer != null ? integer.intValue() : 2));
        finish();
    }

    /**
     * Like postSwitchErrorDefault, except that a null code becomes 1 instead of 2.
     */
    private void postSwitchError(Integer integer) {
        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, 341578)) {
            PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, 341578);
            return;
        }
        BusProvider.getBus().post(new SwitchRelateEvent.Error(integer != null ? integer.intValue() : 1));
        finish();
    }

    /**
     * When isActivityOptOpen is true, ApiLoginManager receives the NeedReLogin status with the
     * expired-login message and code 0; otherwise ApiLoginActivity is started directly with the
     * same status and message. This page closes in both cases.
     */
    private void handleSessionExpired(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 6264970)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 6264970);
            return;
        }
        if (ApiLoginManager.getInstance().isActivityOptOpen()) {
            ApiLoginManager.getInstance().dispatchLoginStatus("NeedReLogin",
                    "登录已过期，请重新登录", 0);
        } else {
            ApiLoginActivity.startWithMessage(this, "NeedReLogin",
                    "登录已过期，请重新登录");
        }

        finish();
    }
}
