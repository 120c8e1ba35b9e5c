/*
 * Builds one agreement line from an AgreementBean: the prefix, then the name in 《》 as a clickable
 * span in the agreement link colour with no underline, which opens the bean's url through
 * UriUtils. The link movement method set in the constructor is what delivers taps on the text to
 * that span. An optional size in sp is applied before the text is set.
 */
package com.meituan.android.paybase.widgets.agreement;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.utils.UriUtils;

/**
 * Shows an agreement as its prefix followed by its name in brackets; tapping the name opens the
 * agreement's page.
 */
public class AgreementView extends TextView {
    private AgreementBean agreement;

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this movement method the ClickableSpan is still drawn, but taps on it never
        // reach onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public AgreementBean getAgreement() {
        return agreement;
    }

    public void setAgreement(final AgreementBean bean) {
        agreement = bean;
        // A null bean clears the text but keeps whatever text size was set before.
        if (bean == null) {
            setText(null);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(bean.getAgreementPrefix())) {
            text.append(bean.getAgreementPrefix());
        }
        if (!TextUtils.isEmpty(bean.getName())) {
            // start marks where the opening bracket goes, so the span covers both brackets and the
            // name; a 4-char prefix and a 3-char name give a span of [4, 9).
            int start = text.length();
            text.append("《").append(bean.getName()).append("》");
            final int linkColor = ContextCompat.getColor(getContext(), R.color.paybase__agreement_link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The url is read from the bean at tap time, so a later setUrl on the same
                    // bean changes where the link goes.
                    UriUtils.open(widget.getContext(), bean.getUrl());
                }

                @Override
                public void updateDrawState(android.text.TextPaint ds) {
                    ds.setColor(linkColor);
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A size of 0 or less leaves the current size as it is, including one set by an earlier
        // bean.
        if (bean.getTextSize() > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.getTextSize());
        }
        setText(text);
    }
}
