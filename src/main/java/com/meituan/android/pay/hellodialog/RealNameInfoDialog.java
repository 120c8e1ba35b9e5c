/*
 * Shows a HelpInfo as a plain dialog built in code: a white vertical layout holding the title, the
 * text and a button labelled from the help, whose tap dismisses the dialog. The views are built in
 * onCreate, so the help is read when the dialog is first shown, not in the constructor.
 */
package com.meituan.android.pay.hellodialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.model.bean.HelpInfo;
import com.meituan.android.paybase.dialog.BaseDialog;

/**
 * The help of a bank factor (why the real name is asked for): its title, text and one button that
 * closes it.
 */
public class RealNameInfoDialog extends BaseDialog {
    /**
     * Must not be null, since onCreate reads its title, text and button without a check.
     */
    private final HelpInfo help;

    public RealNameInfoDialog(Context context, HelpInfo help) {
        super(context);
        this.help = help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(getContext());
        title.setText(help.getTitle());
        page.addView(title);
        TextView text = new TextView(getContext());
        text.setText(help.getText());
        page.addView(text);
        Button close = new Button(getContext());
        close.setText(help.getButton());
        close.setOnClickListener(v -> dismiss());
        page.addView(close);
        // Full width and wrapped height, so the dialog is only as tall as its three views.
        setContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
