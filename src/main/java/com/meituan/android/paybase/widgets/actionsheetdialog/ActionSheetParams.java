/*
 * Plain field bag that ActionSheetDialog.Builder fills and create reads: title becomes the header
 * text, message the cancel button label, and the listeners are attached to the dialog.
 */
package com.meituan.android.paybase.widgets.actionsheetdialog;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ActionSheetParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public CharSequence title;
    public CharSequence message;
    public List<ActionItem> items;
    public ActionSheetDialog.OnItemClickListener itemClickListener;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
}
