package com.meituan.android.paybase.dialog.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;

/**
 * The pay screens' waiting dialog: an icon and a line of text.
 */
public class MTProgressDialog extends Dialog {
    private final int iconResId;
    private final CharSequence text;

    public MTProgressDialog(Context context, int iconResId, CharSequence text) {
        super(context, R.style.paybase__dialog);
        this.iconResId = iconResId;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paybase__progress_dialog);
        if (iconResId != 0) {
            ((ImageView) findViewById(R.id.paybase__progress_icon)).setImageResource(iconResId);
        }
        ((TextView) findViewById(R.id.paybase__progress_text)).setText(text);
    }

    public CharSequence getText() {
        return text;
    }
}
