package com.sankuai.facepay.view;

import android.content.Context;

import com.sankuai.conch.discount.common.view.progressdialog.ConchDiscountProgressDialog;

/**
 * The face pay pages' waiting dialog: the same dialog as the discount pages'.
 */
public class FacePayProgressDialog extends ConchDiscountProgressDialog {
    public FacePayProgressDialog(Context context, ProcessType type) {
        super(context, type);
    }
}
