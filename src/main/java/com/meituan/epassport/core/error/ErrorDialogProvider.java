/*
 * Builds the two account dialogs the error handler opens: one for a locked account and one for an
 * account with no bound phone. Each checks AccountGlobal for a service phone. When one is present,
 * the dialog offers a cancel button and a dial button that opens the phone dialer with that number
 * filled in; otherwise it has a single acknowledge button. Both return without showing anything if
 * the fragment manager is already destroyed, and each dialog kind uses its own fixed tag.
 */
package com.meituan.epassport.core.error;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.SimpleDialogFragment;

public class ErrorDialogProvider {

    /**
     * id must name a string resource with a format slot for the service phone. message is shown
     * only when no service phone is configured.
     */
    public static void showAccountLockedDialog(String message, int id, FragmentManager fm, Context context) {
        if (!fm.isDestroyed() && context != null) {
            // In this branch the server message is dropped, and the content is the resource text
            // with the phone filled in by String.format.
            if (AccountGlobal.INSTANCE.isServicePhone()) {
                // Declared final so the anonymous listener can capture it for the dial intent.
                final String phone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
                new SimpleDialogFragment.Builder()
                        .setTitle(context.getResources().getString(R.string.account_has_locked))
                        .setContent(String.format(context.getResources().getString(id), phone))
                        .setLeftText("取消")
                        .setRightText("拨打电话")
                        .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {

                            @Override
                            public void onLeftClick(View view, DialogFragment fragment) {
                                fragment.dismiss();
                            }

                            @Override
                            public void onRightClick(View view, DialogFragment fragment) {
                                // ACTION_DIAL only opens the dialer with the number entered; the
                                // user still places the call, so no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + phone);
                                intent.setData(data);
                                view.getContext().startActivity(intent);
                                fragment.dismiss();
                            }
                        })
                        .build().show(fm, "lockedDialog");
            } else {
                new SimpleDialogFragment.Builder()
                        .setTitle(context.getResources().getString(R.string.account_has_locked))
                        .setContent(message)
                        .setRightText("我知道了")
                        .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                            @Override
                            public void onRightClick(View view, DialogFragment fragment) {
                                fragment.dismiss();
                            }

                            // No left text is set in this branch, so the left callback has nothing
                            // to do.
                            @Override
                            public void onLeftClick(View view, DialogFragment fragment) {
                            }
                        })
                        .build().show(fm, "lockedDialog");
            }
        }
    }

    /**
     * Unlike the locked dialog, this takes no context and uses fixed text, so it needs only a live
     * fragment manager.
     */
    public static void showNoPhoneBindDialog(FragmentManager fm) {
        if (fm.isDestroyed()) {
            return;
        }
        if (AccountGlobal.INSTANCE.isServicePhone()) {
            final String phone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
            new SimpleDialogFragment.Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("如需找回密码请致电商服")
                    .setLeftText("取消")
                    .setRightText("拨打电话")
                    .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {

                        @Override
                        public void onLeftClick(View view, DialogFragment fragment) {
                            fragment.dismiss();
                        }

                        @Override
                        public void onRightClick(View view, DialogFragment fragment) {
                            // Same dial flow as the locked dialog, using the captured service
                            // phone.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + phone);
                            intent.setData(data);
                            view.getContext().startActivity(intent);
                            fragment.dismiss();
                        }
                    })
                    .build().show(fm, "noPhoneBindDialog");
        } else {
            new SimpleDialogFragment.Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("尚未绑定手机号,暂时无法找回密码")
                    .setRightText("我知道了")
                    .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onRightClick(View view, DialogFragment fragment) {
                            fragment.dismiss();
                        }

                        // Left click is empty because only the right button is given text.
                        @Override
                        public void onLeftClick(View view, DialogFragment fragment) {
                        }
                    })
                    .build().show(fm, "noPhoneBindDialog");
        }
    }
}
