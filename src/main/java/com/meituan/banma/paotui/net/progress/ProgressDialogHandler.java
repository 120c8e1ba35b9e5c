/*
 * Shows and hides one loading dialog through Handler messages: a message with what equal to 1
 * builds and shows it, and a message with what equal to 2 dismisses it and drops the reference.
 * The dialog is created lazily and kept in progressDialog. While a dialog is held, further show
 * messages do nothing, so a dismiss message has to come first before a new dialog appears.
 * Messages run on the looper this handler is bound to. The implicit no-argument Handler
 * constructor binds it to the constructing thread's looper. When cancelable is true, a user cancel
 * is forwarded to cancelListener.
 */
package com.meituan.banma.paotui.net.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meituan.banma.errand.common.ui.view.PaotuiProgressDialog;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @类名 ProgressDialogHandler
 * @用途 管理加载loading_new显示
 */

public class ProgressDialogHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PaotuiProgressDialog progressDialog;

    public Context context;

    public ProgressCancelListener cancelListener;
    public boolean cancelable;

    public ProgressDialogHandler(Context context, ProgressCancelListener cancelListener, boolean cancelable) {
        // If PatchProxy.isSupport reports a redirect, PatchProxy.accessDispatch handles the call
        // and the fields below stay unset; the same pattern opens every method here.
        if (PatchProxy.isSupport(new Object[]{context, cancelListener, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14055453)) {
            PatchProxy.accessDispatch(new Object[]{context, cancelListener, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14055453);
            return;
        }
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    private void showProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3805757)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3805757);
            return;
        }
        // Build and show run only when no dialog is held, so repeated show messages are ignored
        // rather than stacking dialogs.
        if (progressDialog == null) {
            progressDialog = new PaotuiProgressDialog(context);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(cancelable);

            // The cancel callback calls cancelListener without a null check, so a cancelable
            // handler needs a non-null listener.
            if (cancelable) {
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelListener.cancel();
                    }
                });
            }

            // The dialog is shown only if DialogUtil reports the dialog's activity as alive. A
            // show failure is only logged and progressDialog stays set, so later show messages are
            // still ignored until a dismiss arrives.
            if (!progressDialog.isShowing() && DialogUtil.isActivityAlive(progressDialog.getContext())) {
                try {
                    progressDialog.show();
                }catch (Exception e) {
                    LogUtils.debugObject("Dialog","show dialog error " + e.getMessage());
                }              }
        }
    }

    private void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2673930)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2673930);
            return;
        }
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the reference lets the next show message build a fresh dialog. If
                // dismiss throws first, this line is skipped and the old reference is kept.
                progressDialog = null;
            }
        } catch (Exception e) {
            LogUtils.errorMessage("ProgressDialogHandler", Log.getStackTraceString(e));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 9337806)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 9337806);
            return;
        }
        // Any other what value is ignored.
        switch (msg.what) {
            case 1:
                showProgressDialog();
                break;
            case 2:
                dismissProgressDialog();
                break;
        }
    }
}
