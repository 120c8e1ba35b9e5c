package com.meituan.android.cashier.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.FlashPay;
import com.meituan.android.cashier.model.bean.NoPswGuide;
import com.meituan.android.paybase.dialog.BaseDialog;

/**
 * Offers to open automatic (no-password) pay before the cashier shows. Opening hands the guide's
 * submit information to the listener; declining goes on to the cashier page or flash pay that the
 * guide stood before.
 */
public class AutomaticPayGuideDialog extends BaseDialog {

    /** The screen that acts on the guide's two buttons. */
    public interface OnClickGuideButtonListener {
        void onClickGuideOpen(String infoEncrypted);

        void onClickGuideCancel(Cashier cashier);

        void onClickGuideCancel(FlashPay flashPay);
    }

    private final Cashier cashier;
    private final FlashPay flashPay;
    private final OnClickGuideButtonListener listener;

    public AutomaticPayGuideDialog(Context context, Cashier cashier, FlashPay flashPay, OnClickGuideButtonListener listener) {
        super(context, R.style.cashier__transparent_dialog);
        this.cashier = cashier;
        this.flashPay = flashPay;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier__automatic_pay_guide);
        setCancelable(false);
        findViewById(R.id.guide_open).setOnClickListener(this::onClickOpen);
        ((TextView) findViewById(R.id.guide_cancel)).setOnClickListener(this::onClickCancel);
    }

    private void onClickOpen(View view) {
        dismiss();
        NoPswGuide guide = cashier != null ? cashier.getNoPswGuide() : flashPay.getNoPswGuide();
        if (listener != null) {
            listener.onClickGuideOpen(guide != null ? guide.getSubmitUrl() : null);
        }
    }

    private void onClickCancel(View view) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (cashier != null) {
            listener.onClickGuideCancel(cashier);
        } else {
            listener.onClickGuideCancel(flashPay);
        }
    }
}
