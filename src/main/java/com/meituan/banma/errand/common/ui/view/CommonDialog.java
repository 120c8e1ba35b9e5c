/*
 * Shows a confirm/cancel dialog from a shared layout, with a title, an optional message and two
 * buttons. Each button dismisses the dialog before it runs its own callback. showDialog is the
 * short form: it forwards to showDialogWithOptions with outside-touch and back cancelling switched
 * on and no cancel callback. The full method shows the dialog first, then fills in the window's
 * content, texts and click handlers. A null context ends in a toast, and any exception thrown
 * during setup is logged instead of reaching the caller.
 */
package com.meituan.banma.errand.common.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.banma.errand.common.R;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.DialogUtil;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonDialog {

    /**
     * Static redirect handle read by every method here; when PatchProxy.isSupport accepts it for a
     * method's id, accessDispatch runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showDialog(Context context,
                                  String title,
                                  String message,
                                  final Runnable confirmListener,
                                  final Runnable cancelListener,
                                  String confirmButtonText,
                                  String cancelButtonTis) {

        Object[] objArr = {context, title, message, confirmListener, cancelListener, confirmButtonText, cancelButtonTis};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport accepts this call, accessDispatch gets the same argument array and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5581142)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5581142);
        } else {
            // Defaults are canceledOnTouchOutside true, cancelable true and onCancelListener null,
            // so back or an outside tap closes the dialog with no callback.
            showDialogWithOptions(context, title, message, confirmListener, cancelListener, confirmButtonText, cancelButtonTis, true, true, null);
        }
    }

    public static void showDialogWithOptions(final Context context, String title, String message, final Runnable confirmListener, final Runnable cancelListener, String confirmButtonText, String cancelButtonTis, boolean canceledOnTouchOutside, boolean cancelable, final Runnable onCancelListener) {
        // The two booleans go into the argument array as bytes 1 or 0.
        Object[] objArr = {context, title, message, confirmListener, cancelListener, confirmButtonText, cancelButtonTis, Byte.valueOf(canceledOnTouchOutside ? (byte) 1 : 0), Byte.valueOf(cancelable ? (byte) 1 : 0), onCancelListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6846243)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6846243);
            return;
        }
        // A null context gets a toast and an early return, so nothing is built and neither
        // listener ever runs.
        if (context == null) {
            ToastUtil.showToastMessage("弹框展示失败");
            return;
        }
        try {
            final BaseDialog dialog = new BaseDialog(context, R.style.CommonDialogStyle);
            // The dialog is shown before its content is set, so the steps below fill a window that
            // is already showing; when DialogUtil.showDialog returns false, the method returns
            // with no layout, texts or listeners attached.
            if (!DialogUtil.showDialog(dialog)) {
                return;
            }
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            // onCancelListener is bound to the dialog's cancel event and kept apart from
            // cancelListener, which only the cancel button runs.
            if (onCancelListener != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface i) {
                        if (onCancelListener != null) {
                            onCancelListener.run();
                        }
                    }
                });
            }
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.errand_common_dialog);
            // Full width, with height wrapping the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(0);
            TextView tvTitle = (TextView) window.findViewById(R.id.dialog_title);
            // A null or empty title falls back to a fixed default text, so the title view is never
            // blank.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            } else {
                tvTitle.setText("提示弹框");
            }
            TextView tvMsg = (TextView) window.findViewById(R.id.dialog_message);
            if (!TextUtils.isEmpty(message)) {
                tvMsg.setText(message);
            } else {
                // With no message the padding views space out the title on its own.
                tvMsg.setVisibility(View.GONE);
                window.findViewById(R.id.dialog_title_padding_top).setVisibility(View.VISIBLE);
                window.findViewById(R.id.dialog_title_padding_bottom).setVisibility(View.VISIBLE);
            }
            TextView tvCancel = (TextView) window.findViewById(R.id.dialog_cancel);
            // A null or empty button text keeps whatever text the layout gives the button.
            if (!TextUtils.isEmpty(cancelButtonTis)) {
                tvCancel.setText(cancelButtonTis);
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs only when DialogUtil.dismissDialog returns true, so a
                    // dismiss that reports failure leaves it unrun.
                    if (DialogUtil.dismissDialog(dialog) && cancelListener != null) {
                        cancelListener.run();
                    }
                }
            });
            TextView tvConfirm = (TextView) window.findViewById(R.id.dialog_confirm);
            if (!TextUtils.isEmpty(confirmButtonText)) {
                tvConfirm.setText(confirmButtonText);
            }
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DialogUtil.dismissDialog(dialog) && confirmListener != null) {
                        confirmListener.run();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from building or filling the dialog is logged with its localized
            // message and swallowed; the caller gets no signal and no callback runs.
            CLogUtils.log("CommonDialog", "显示弹框失败: " + e.getLocalizedMessage());
        }
    }
}
