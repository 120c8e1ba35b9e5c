/*
 * Builds and shows dialogs for one Context: a spinner progress dialog, two-button alerts, a call
 * prompt, and bottom sheets of clickable rows. Each show method first calls dismissDialog, so the
 * previous dialog is closed before the new one is stored in the dialog field. The progress dialog
 * is also held in pd, and showing is true while it is up. dismissDialog clears both fields, while
 * dismissProgressDialog clears only pd. Button and row clicks are reported through
 * OnCustomDialogListener and OnDialogItemClickListener. Each method first offers its call to
 * PatchProxy with its own id and skips its body when PatchProxy takes the call.
 */
package com.meituan.ssologin.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.R;

import java.util.List;

/**
 * Util to manage dialogs.
 */

public class DialogManager {
    /**
     * Passed to PatchProxy in every method, together with that method's numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to build every dialog, inflate the sheet layout and resolve colors and theme
     * attributes.
     */
    public Context context;
    /**
     * The dialog most recently shown by any show method; dismissDialog closes it and resets it to
     * null.
     */
    public Dialog dialog;
    /**
     * Set only by showProgressDialog, which also stores the same dialog in dialog, so
     * dismissDialog reaches it through both fields.
     */
    public Dialog pd;
    /**
     * Set to true just before the progress dialog is shown, and set back to false by its dismiss
     * listener or by dismissDialog.
     */
    public boolean showing = false;

    /**
     * Lets the anonymous click listener in showCallDialog read the outer instance's context.
     */
    public static Context getContext(DialogManager manager) {
        return manager.context;
    }

    public DialogManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14549772)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14549772);
            return;
        }
        this.context = context;
    }

    /**
     * 转圈等待对话框
     */
    public void showProgressDialog(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 1455403)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 1455403);
            return;
        }
        try {
            // Closes any earlier dialog and nulls both fields, so the new spinner becomes the only
            // tracked dialog.
            dismissDialog();

            pd = new ProgressDialog(context);
            ((ProgressDialog) pd).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showing = false;
                }
            });
            ((ProgressDialog) pd).setIndeterminate(true);
            // A null or empty text leaves the dialog without a message, so only the spinner is
            // shown.
            if (!TextUtils.isEmpty(text))
                ((ProgressDialog) pd).setMessage(text);
            ((ProgressDialog) pd).setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Because it is not cancelable, the back key does not close it, and callers must close
            // it through dismissDialog or dismissProgressDialog.
            pd.setCancelable(false);
            // Kept in both fields so that either dismiss method can close it.
            this.dialog = pd;

            showing = true;
            pd.show();
        } catch (Throwable e) {
            // Failures while building or showing are only printed, so the caller gets no sign that
            // the spinner did not appear.
            e.printStackTrace();
        }
    }

    /**
     * 提示对话框
     */
    public void showAlertDialog(String text, final OnCustomDialogListener callback, String negativie, String positive) {
        if (PatchProxy.isSupport(new Object[]{text, callback, negativie, positive}, this, changeQuickRedirect, 3120916)) {
            PatchProxy.accessDispatch(new Object[]{text, callback, negativie, positive}, this, changeQuickRedirect, 3120916);
            return;
        }
        dismissDialog();
        // The light AppCompat alert theme is the only thing that differs from
        // showStyledAlertDialog.
        android.support.v7.app.AlertDialog.Builder dlg = new android.support.v7.app.AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dlg.setMessage(text)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are cleared before the callback runs, so a callback that
                        // opens a new dialog through this manager is not closed by this dismissal.
                        dismissDialog();
                        if (callback != null)
                            callback.onPositiveClick();
                    }
                })
                .setNegativeButton(negativie, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                        if (callback != null) callback.onNegativeClick();
                    }
                });
        // show() builds and displays the AlertDialog and returns it, and the returned dialog
        // becomes the tracked one.
        dialog = dlg.show();
    }

    /**
     * 提示对话框，使用 sso 通用样式
     */
    public void showStyledAlertDialog(String text, final OnCustomDialogListener callback, String negativie, String
            positive) {
        if (PatchProxy.isSupport(new Object[]{text, callback, negativie, positive}, this, changeQuickRedirect, 6468843)) {
            PatchProxy.accessDispatch(new Object[]{text, callback, negativie, positive}, this, changeQuickRedirect, 6468843);
            return;
        }
        dismissDialog();
        // Same flow as showAlertDialog, with the sso common alert style as the theme.
        android.support.v7.app.AlertDialog.Builder dlg = new android.support.v7.app.AlertDialog.Builder(context, R.style.sso_common_alert_dialog_style);
        dlg.setMessage(text)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                        if (callback != null)
                            callback.onPositiveClick();
                    }
                })
                .setNegativeButton(negativie, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                        if (callback != null) callback.onNegativeClick();
                    }
                });
        dialog = dlg.show();
    }

    /**
     * 拨打电话对话框
     */
    public void showCallDialog(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 1203358)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 1203358);
            return;
        }
        dismissDialog();
        android.support.v7.app.AlertDialog.Builder dlg = new android.support.v7.app.AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dlg.setMessage(text)
                .setPositiveButton(R.string.call_6000, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the dialer with a fixed tel: URI through ACTION_VIEW. The dialog
                        // fields are not reset here, so dialog keeps its reference until the next
                        // dismissDialog.
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:5550100"));
                        HijackActivityApi.startActivity(getContext(DialogManager.this), intent1);
                    }
                }).setNegativeButton(R.string.sso_ignore, new DialogInterface.OnClickListener() {
                    // The ignore button does nothing beyond AlertDialog's default closing of the
                    // dialog on a button click.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dialog = dlg.show();
    }

    /**
     * Closes the tracked dialog and the progress dialog, then nulls both fields in finally, so
     * references are dropped even if a dismiss call throws.
     */
    public void dismissDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4810516)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4810516);
            return;
        }
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (pd != null) {
                pd.dismiss();
                // showing is reset here only when a progress dialog was tracked, since alerts and
                // sheets never set it.
                showing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dialog = null;
            pd = null;
        }
    }

    /**
     * Closes only the progress dialog. dialog still refers to the same object until the next
     * dismissDialog, and showing is reset by the listener set in showProgressDialog.
     */
    public void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12176357)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12176357);
            return;
        }
        try {
            if (pd != null) {
                pd.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            pd = null;
        }

    }

    /**
     * Receives the button presses of showAlertDialog and showStyledAlertDialog, after the dialog
     * has already been dismissed.
     */
    public interface OnCustomDialogListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Shows plain text items as 48dp rows in a bottom sheet with a cancel button, and reports
     * which row was tapped.
     */
    public void showBottomSheet(List<String> items, final OnDialogItemClickListener itemListener) {
        if (PatchProxy.isSupport(new Object[]{items, itemListener}, this, changeQuickRedirect, 148702)) {
            PatchProxy.accessDispatch(new Object[]{items, itemListener}, this, changeQuickRedirect, 148702);
            return;
        }
        dismissDialog();
        final BottomSheetDialog sheet = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.mail_details_chat_bottom_sheet_layout, null, false);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
        // For n items the loop adds n rows and n-1 dividers; for example, three items give row,
        // divider, row, divider, row.
        for (int i = 0; i < items.size(); i++) {
            final TextView item = new TextView(context);
            final LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, 48.0f));
            item.setLayoutParams(itemLp);
            item.setText(items.get(i));
            item.setTextSize(17);
            item.setTextColor(context.getResources().getColor(R.color.color_333333));

            item.setGravity(Gravity.CENTER);
            // Resolves the theme's selectableItemBackground to a resource id and reads that
            // attribute from it to get the pressed-state drawable. The TypedArray is recycled once
            // the drawable is taken.
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int[] attribute = new int[]{android.R.attr.selectableItemBackground};
            TypedArray array = context.getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
            item.setBackground(array.getDrawable(0));
            array.recycle();

            // A final copy of i is needed because the listener cannot capture the changing loop
            // variable.
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the zero-based position in items. The sheet stays open, so the
                    // listener must close it if needed, for example with dismissDialog.
                    itemListener.onItemClick(index);
                }
            });
            content.addView(item);

            // Skips the divider after the last row, so no line appears above the cancel area.
            if (i < items.size() - 1) {
                View divider = new View(context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.5f)));
                divider.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
                content.addView(divider);
            }
        }

        TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes only the sheet; dialog keeps the reference until the next
                // dismissDialog.
                sheet.dismiss();
            }
        });
        sheet.setContentView(view);
        // The design library's bottom sheet container can only be found after setContentView, and
        // it is needed to drive the sheet's behavior.
        BottomSheetBehavior<?> behaviour = BottomSheetBehavior.from(sheet.getDelegate().findViewById(android.support.design.R
                .id.design_bottom_sheet));
        sheet.show();
        this.dialog = sheet;
        // Expands the sheet fully after showing it, so that all rows are visible at once.
        behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Same layout and flow as showBottomSheet, but takes SpannableStringBuilder items so each row
     * keeps its spans.
     */
    public void showSpannableBottomSheet(List<SpannableStringBuilder> items, final OnDialogItemClickListener
            itemListener) {
        if (PatchProxy.isSupport(new Object[]{items, itemListener}, this, changeQuickRedirect, 15082651)) {
            PatchProxy.accessDispatch(new Object[]{items, itemListener}, this, changeQuickRedirect, 15082651);
            return;
        }
        dismissDialog();
        final BottomSheetDialog sheet = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.mail_details_chat_bottom_sheet_layout, null, false);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
        for (int i = 0; i < items.size(); i++) {
            final TextView item = new TextView(context);
            final LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, 48.0f));
            item.setLayoutParams(itemLp);
            item.setText(items.get(i));
            item.setTextSize(17);
            item.setTextColor(context.getResources().getColor(R.color.color_333333));

            item.setGravity(Gravity.CENTER);
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int[] attribute = new int[]{android.R.attr.selectableItemBackground};
            TypedArray array = context.getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
            item.setBackground(array.getDrawable(0));
            array.recycle();

            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(index);
                }
            });
            content.addView(item);

            if (i < items.size() - 1) {
                View divider = new View(context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.5f)));
                divider.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
                content.addView(divider);
            }
        }

        TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        sheet.setContentView(view);
        BottomSheetBehavior<?> behaviour = BottomSheetBehavior.from(sheet.getDelegate().findViewById(android.support.design.R
                .id.design_bottom_sheet));
        sheet.show();
        this.dialog = sheet;
        behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Receives the zero-based index of the tapped row from either bottom sheet method.
     */
    public interface OnDialogItemClickListener {
        void onItemClick(int index);
    }

}
