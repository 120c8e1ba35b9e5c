package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.base.widgets.EPassportFormEditText;

/** The labelled input of the customer screens; it shows and hides its error on request. */
public class CustomerFormEditText extends EPassportFormEditText {

    public CustomerFormEditText(Context context) {
        super(context);
    }

    public CustomerFormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorViewState(boolean error) {
        errorView.setVisibility(error ? VISIBLE : GONE);
    }
}
