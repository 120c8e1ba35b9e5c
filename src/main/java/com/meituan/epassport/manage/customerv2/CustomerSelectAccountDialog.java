/*
 * A bottom-anchored dialog that lists accounts through CustomerSelectAccountAdapter and reports
 * the picked one. The list must be stored with setAccounts, refreshAccounts or selectAccount
 * before the dialog is first shown. onCreate hands the field's list to a new adapter, and later
 * calls only replace the dialog's field. Confirm asks the adapter for its selection and passes it
 * to the listener without closing the dialog. Cancel closes it.
 */
package com.meituan.epassport.manage.customerv2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

import java.util.List;

public class CustomerSelectAccountDialog extends Dialog {

    public Activity activity;
    public RecyclerView recyclerView;
    public CustomerSelectAccountAdapter adapter;
    public List<CustomerAccountInfo.AccountInfo> accounts;
    public TextView confirmButton, cancelButton;
    public CustomerSelectAccountDialog.OnActionClickListener actionClickListener;
    public View contentView;

    public CustomerSelectAccountDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.customer_find_account_list_dialog_layout, null);
        setContentView(contentView);
        // Listeners are attached before the adapter exists. This works because a confirm click can
        // only happen after onCreate has also run initRecyclerView.
        bindViews(contentView);
        initRecyclerView(contentView);
        adjustWindow();
    }

    public void setOnActionClickListener(OnActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    private void bindViews(View contentView) {
        this.confirmButton = contentView.findViewById(R.id.confirm_btn);
        this.cancelButton = contentView.findViewById(R.id.cancel_btn);
        this.recyclerView = contentView.findViewById(R.id.recycle_view);
        setListeners();
    }

    private void setListeners() {
        confirmButton.setOnClickListener(v -> this.onConfirmClick(v));
        cancelButton.setOnClickListener(v -> this.onCancelClick(v));
    }

    /**
     * With nothing selected it shows a toast anchored to the dialog's content and stops. Otherwise
     * it forwards the account, and dismissing is up to the listener.
     */
    private void onConfirmClick(View v) {
        CustomerAccountInfo.AccountInfo accountInfo = adapter.getSelectedAccount();
        if (accountInfo == null) {
            ToastUtil.showAt(activity, "请选择要修改的账号", contentView);
            return;
        }
        if (actionClickListener != null) {
            actionClickListener.onAccountSelected(accountInfo);
        }
    }

    private void onCancelClick(View v) {
        dismissDialog();
    }

    private void initRecyclerView(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        // The adapter keeps this list reference, so selection flags set by clicks are written into
        // the same objects the caller passed in.
        adapter = new CustomerSelectAccountAdapter(getContext(), accounts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    // Full width, 60% of the screen height, anchored to the bottom
    private void adjustWindow() {
        Window window = getWindow();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = metrics.widthPixels;
        // For example, on a display 2000 pixels tall the dialog is 1200 pixels high, with the
        // fraction truncated by the int cast.
        params.height = (int) (metrics.heightPixels * 0.6);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    public void refreshAccounts(List<CustomerAccountInfo.AccountInfo> accounts) {
        setAccounts(accounts);
    }

    /**
     * Sets the flag on the account at the given position before storing the list. The adapter
     * records that row as selected once it is bound, so confirm works without a tap.
     */
    public void selectAccount(List<CustomerAccountInfo.AccountInfo> accounts, int position) {
        accounts.get(position).setSelect(true);
        setAccounts(accounts);
    }

    public void setAccounts(List<CustomerAccountInfo.AccountInfo> accounts) {
        this.accounts = accounts;
    }

    /**
     * Called only from confirm, and always with a non-null account.
     */
    public interface OnActionClickListener {
        void onAccountSelected(CustomerAccountInfo.AccountInfo account);
    }

    /**
     * Guarded so a repeated call on an already visible dialog does nothing.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
