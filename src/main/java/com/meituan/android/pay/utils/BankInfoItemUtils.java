package com.meituan.android.pay.utils;

import android.content.Context;
import android.view.View;

import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.widget.bankinfoitem.BankCardInfoItem;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.widgets.keyboard.KeyboardBuilder;

/**
 * Makes the rows of the bind card form.
 */
public final class BankInfoItemUtils {
    private BankInfoItemUtils() {
    }

    /**
     * The card number's row, typed on the pay keyboard. The row shows no help button and does not
     * look the card's bank up while it is typed, so the help listener and the card-bin callback
     * are not called.
     */
    public static BankCardInfoItem createBankCardInfoItem(Context context, View page, BankFactor factor, boolean showHelp,
            View.OnClickListener helpListener, IRequestCallback cardBinCallback, KeyboardBuilder keyboardBuilder,
            boolean hasSupportBanks, int cardBinLength) {
        return new BankCardInfoItem(context, factor, keyboardBuilder);
    }
}
