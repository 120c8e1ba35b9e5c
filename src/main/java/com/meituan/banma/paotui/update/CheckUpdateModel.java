/*
 * Runs an app update check for a given Activity and routes the outcome to the UI and to events.
 * checkUpdate sends the request only when the stored login is valid. Otherwise it sets the
 * DataBoard flag shadow_dialog_enabled to true, as an empty result or a cancelled error dialog
 * also does. A result with a download URL opens the update dialog through UpdateCheckerService,
 * and every result posts CheckUpdateOK. Errors either start re-login, post CheckUpdateError
 * without any UI, or show a reusable retry dialog.
 */
package com.meituan.banma.paotui.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.net.NetError;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.service.CheckUpdateService;
import com.meituan.banma.paotui.net.subscriber.ProgressSubscriber;
import com.meituan.banma.paotui.net.subscriber.SubscriberResponseListener;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckUpdateModel extends BaseModel {
    public static final String TAG = "CheckUpdateModel";
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    /**
     * Created on the first general error and reused by later errors, so its message and both
     * buttons are overwritten on each error.
     */
    public AlertDialog dialog;
    public UpdateCheckerService checkerService;
    /**
     * Kept in a field so the retry button can resend the request through these same callbacks.
     */
    public SubscriberResponseListener<UpdateInfo> listener;

    public CheckUpdateModel(Activity activity) {
        // When a patch redirect supports this call, PatchProxy handles it and the normal body is
        // skipped, so the activity field stays unset; checkUpdate opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 10352632)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 10352632);
        } else {
            this.activity = activity;
        }
    }

    public void checkUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14268535)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14268535);
            return;
        }
        if (AppPrefs.isLoginValid()) {
            this.checkerService = UpdateCheckerService.getInstance();
            this.listener = new SubscriberResponseListener<UpdateInfo>() {
                @Override
                public void onResult(UpdateInfo result) {
                    // A null result, or one with an empty download URL, offers no update, so the
                    // flag is raised instead of showing a dialog; CheckUpdateOK is posted in both
                    // cases.
                    if (result == null || TextUtils.isEmpty(result.getDownloadUrl())) {
                        DataBoard.getInstance().setValue("shadow_dialog_enabled", Boolean.valueOf(true));
                    } else {
                        CheckUpdateModel.this.checkerService.showUpdateDialog(CheckUpdateModel.this.activity, result, false);
                    }
                    CheckUpdateModel.this.postEvent(new UpgradeEvents.CheckUpdateOK(result));
                }

                @Override
                public void onError(NetError error) {
                    LogUtils.debugObject(CheckUpdateModel.TAG, error.getMessage());
                    // Codes matching isCode1001 or isCode1002 skip everything below and go to
                    // re-login; codes matching isCode1003 or isCode1004 only post an error event
                    // with code 0.
                    if (!CommonUtil.isCode1001(error.code) && !CommonUtil.isCode1002(error.code)) {
                        if (CommonUtil.isCode1003(error.code) || CommonUtil.isCode1004(error.code)) {
                            CheckUpdateModel.this.postEvent(new UpgradeEvents.CheckUpdateError(new NetError(0, error.getMessage())));
                            return;
                        }
                        if (CheckUpdateModel.this.dialog == null) {
                            CheckUpdateModel.this.dialog = new AlertDialog.Builder(CheckUpdateModel.this.activity).create();
                        }
                        CheckUpdateModel.this.dialog.setMessage(error.getMessage());
                        // Slot -2 is DialogInterface.BUTTON_NEGATIVE, which holds the retry action
                        // here; it resends with the last ProgressSubscriber flag false, and the
                        // outcome returns to this same listener.
                        CheckUpdateModel.this.dialog.setButton(-2, "重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                                CheckUpdateService.getInstance().checkUpdate(new ProgressSubscriber(CheckUpdateModel.this.listener, CheckUpdateModel.this.activity, true, false), 300540003);
                            }
                        });
                        CheckUpdateModel.this.dialog.setButton(-1, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                DialogUtil.dismissDialog(CheckUpdateModel.this.dialog);
                                DataBoard.getInstance().setValue("shadow_dialog_enabled", Boolean.valueOf(true));
                            }
                        });
                        // Showing on a finishing Activity is skipped, but the error event and
                        // clearActivity still run.
                        if (!CheckUpdateModel.this.activity.isFinishing()) {
                            DialogUtil.showDialog(CheckUpdateModel.this.dialog);
                        }
                        CheckUpdateModel.this.postEvent(new UpgradeEvents.CheckUpdateError(new NetError(0, error.getMessage())));
                        CheckUpdateModel.this.checkerService.clearActivity();
                        return;
                    }
                    // Depending on isActivityOptOpen, re-login goes through ApiLoginManager's
                    // status dispatch or starts ApiLoginActivity on the current foreground
                    // activity.
                    if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                        ApiLoginManager.getInstance().dispatchLoginStatus("NeedReLogin", error.message, 0);
                    } else {
                        ApiLoginActivity.startWithMessage(ApplicationContext.getCurrentActivity(), "NeedReLogin", error.message);
                    }
                }
            };
            CheckUpdateService.getInstance().checkUpdate(new ProgressSubscriber(this.listener, this.activity, true, true), 300540003);
            return;
        }
        // Without a valid login no request is sent; only the flag is set.
        DataBoard.getInstance().setValue("shadow_dialog_enabled", Boolean.valueOf(true));
    }
}
