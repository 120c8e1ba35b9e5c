/*
 * Turns each element of a mixed list into one text row. getView reuses or inflates a single row
 * layout whose root is a TextView, and textOf picks the text by the element's class. getItem and
 * getContext come from PayBaseAdapter; this class keeps no state of its own.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.bean.QuickBankInfo;
import com.meituan.android.payaccount.bankcardmanager.bean.TipsInfo;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCard;
import com.meituan.android.paycommon.lib.assist.PayBaseAdapter;

/**
 * The rows of the bank card list: a bound card (bank, type and tail number), a quick-bind bank,
 * the quick-bind tip, the add-card entry and the list's buttons, one line of text each.
 */
public class BankCardListAdapter extends PayBaseAdapter<Object> {

    public BankCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes the layout's root is a TextView. Because one layout serves every item
        // kind, any recycled view can take any row.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.payaccount_bankcard_list_item, parent, false));
        row.setText(textOf(getItem(position)));
        return row;
    }

    private String textOf(Object item) {
        if (item instanceof BankCard) {
            BankCard card = (BankCard) item;
            // A null card type becomes an empty string, so the formatted line never shows the word
            // null between the bank name and the tail number.
            return getContext().getString(R.string.payaccount_bankcard_list_card, card.getBankName(),
                    card.getCardType() == null ? "" : card.getCardType(), card.getTailNo());
        } else if (item instanceof QuickBankInfo) {
            return ((QuickBankInfo) item).getName();
        } else if (item instanceof TipsInfo) {
            return ((TipsInfo) item).getTitle();
        } else if (item instanceof AppendBankCard) {
            return getContext().getString(R.string.payaccount_bankcard_list_add);
        } else if (item instanceof BankCardButton) {
            return ((BankCardButton) item).getTitle();
        }
        // An element of any other class yields an empty row rather than an exception.
        return "";
    }
}
