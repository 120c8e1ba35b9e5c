package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.model.bean.CashierPayment;

/**
 * One way to pay on the older cashier page: its name, its status line, the row that changes the
 * bank (only for payments with a bank list) and a check that marks the current choice.
 */
public class PaymentView extends LinearLayout {
    protected final TextView nameView;
    protected final TextView infoView;
    protected final TextView bankView;
    private final CheckBox checkView;
    protected CashierPayment payment;
    private CashierPayment current;

    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = new TextView(context);
        infoView = new TextView(context);
        bankView = new TextView(context);
        checkView = new CheckBox(context);
        checkView.setClickable(false);
        checkView.setFocusable(false);
        addView(nameView);
        addView(infoView);
        addView(bankView);
        addView(checkView);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the payment; an abnormal one is greyed out and can't be chosen. */
    public void a(Context context, CashierPayment payment, CashierPayment current) {
        this.payment = payment;
        nameView.setText(payment.getName());
        infoView.setText(payment.getStatusInfo());
        infoView.setVisibility(TextUtils.isEmpty(payment.getStatusInfo()) ? GONE : VISIBLE);
        bankView.setVisibility(payment.getMtPaymentListPage() != null ? VISIBLE : GONE);
        setEnabled(!payment.isCashierPaymentAbnormal());
        a(current);
    }

    /** Marks the view checked when its payment is the current choice, once the view is laid out. */
    public void a(CashierPayment current) {
        this.current = current;
        post(PaymentView$$Lambda$1.create(this));
    }

    public static void runDeferred(PaymentView view) {
        boolean selected = view.payment != null && view.payment == view.current;
        view.setSelected(selected);
        view.checkView.setChecked(selected);
    }

    public void setOnClickChangingBankListener(OnClickBankContainer listener) {
        bankView.setOnClickListener(PaymentView$$Lambda$2.create(listener));
    }

    public static void onBankContainerClick(OnClickBankContainer container, View view) {
        if (container != null) {
            container.onBankContainerClick();
        }
    }
}
