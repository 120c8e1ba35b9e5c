package com.meituan.android.paybase.widgets.label;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A row of small text labels (discounts, tags), one text view each, in the labels' colours. */
public class LabelContainer extends LinearLayout {

    public LabelContainer(Context context) {
        this(context, null);
    }

    public LabelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLabels(List<Label> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (Label label : labels) {
            if (label == null || TextUtils.isEmpty(label.getContent())) {
                continue;
            }
            TextView view = new TextView(getContext());
            view.setText(label.getContent());
            if (!TextUtils.isEmpty(label.getColor())) {
                try {
                    view.setTextColor(Color.parseColor(label.getColor()));
                } catch (IllegalArgumentException e) {
                    // a colour the phone can't read keeps the default
                }
            }
            view.setPadding(0, 0, 12, 0);
            addView(view);
        }
    }

    /** The first labels, at most max of them. */
    public void showLabels(List<Label> labels, int max) {
        setLabels(labels == null || labels.size() <= max ? labels : labels.subList(0, max));
    }
}
