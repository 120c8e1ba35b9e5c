/*
 * Wraps a checkbox and a hint label, inflated from a layout resource into this container, so that
 * tapping anywhere on it toggles the checkbox. Every constructor runs the same setup, and callers
 * set the label through setTextContext.
 */
package com.meituan.epassport.core.view.business;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;

public class CheckableLayout extends LinearLayout
{

    public TextView       hintView;
    public PassportCheckBox checkBox;

    public CheckableLayout(final Context context) {
        super(context);

        initView(context);
    }

    public CheckableLayout(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckableLayout(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(final Context context) {
        // Inflating with this as root attaches the resource's views here and returns this, so the
        // lookups below search its children.
        final LinearLayout layout =
                (LinearLayout)inflate(context, R.layout.checkbox_group, this);
        hintView = layout.findViewById(R.id.biz_tv_keep_pwd_hint);
        checkBox = layout.findViewById(R.id.biz_checkbox);

        bindClickListener();
    }

    public void setTextContext(String context){
        hintView.setText(context);
    }

    private void bindClickListener() {
        // The listener sits on the whole container, so taps on the hint text toggle the box too.
        setOnClickListener(v -> toggleCheckBox(v));
    }

    private void toggleCheckBox(View view) {
        checkBox.toggle();
    }

}
