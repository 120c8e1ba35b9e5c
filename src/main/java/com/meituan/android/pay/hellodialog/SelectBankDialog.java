/*
 * Fills a dialog from its layout with a list of the page's payments, drawn by HelloPayBankAdapter
 * with the selected one passed in. A tap on a row goes through onPick, which ignores an abnormal
 * payment and otherwise reports it and dismisses. The close button and a cancel both report
 * onClose to the listener.
 */
package com.meituan.android.pay.hellodialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.adapter.HelloPayBankAdapter;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.paybase.dialog.BaseDialog;

import java.util.ArrayList;

/**
 * The list of the user's ways to pay (cards, balance, a new card), the selected one ticked. A tap
 * on a usable one hands it to the listener and closes the list; closing it otherwise tells the
 * listener too.
 */
public class SelectBankDialog extends BaseDialog {

    /** What the title bar offers. */
    public enum TitleType { CLOSE }

    public interface SelectedBankOnCancelListener {
        void onSelected(Payment payment);

        void onClose();
    }

    private final MtPaymentListPage page;
    private final Payment selected;
    /**
     * May be null; every report checks it first.
     */
    private final SelectedBankOnCancelListener listener;

    public SelectBankDialog(Context context, MtPaymentListPage page, Payment selected,
                            SelectedBankOnCancelListener listener, TitleType titleType) {
        super(context);
        this.page = page;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpay__select_bank_dialog);
        // The layout's own title stays when the page has none.
        if (page != null && !TextUtils.isEmpty(page.getPageTitle())) {
            ((TextView) findViewById(R.id.title)).setText(page.getPageTitle());
        }
        // The same copy goes to the adapter and the click listener, so a tapped position always
        // picks the row the adapter drew. A null page or list gives an empty list.
        ArrayList<Payment> payments = page == null || page.getMtPaymentList() == null
                ? new ArrayList<>() : new ArrayList<>(page.getMtPaymentList());
        ListView list = findViewById(R.id.bank_list);
        list.setAdapter(new HelloPayBankAdapter(getContext(), payments, selected));
        list.setOnItemClickListener((parent, view, position, id) -> onPick(payments.get(position)));
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        // Back or a touch outside cancels, and the listener then hears onClose without the close
        // button being used.
        setOnCancelListener(dialog -> close());
    }

    public void onPick(Payment payment) {
        // An abnormal payment gets no report and the list stays open.
        if (payment.isPaymentAbnormal()) {
            return;
        }
        if (listener != null) {
            listener.onSelected(payment);
        }
        dismiss();
    }

    private void onCloseClick(View view) {
        // Reports first because dismiss alone does not call the cancel listener, so without this
        // call the listener would never hear of the close.
        close();
        dismiss();
    }

    private void close() {
        if (listener != null) {
            listener.onClose();
        }
    }
}
