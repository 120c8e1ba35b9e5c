package com.meituan.epassport.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.manage.ManagerHelper;

/**
 * The sheet that the account login's "trouble logging in" opens: forgot account, forgot
 * password, cancel. A choice that the listener does not take opens the account manager's find
 * screen (launch type 2: the accounts of a phone; 1: a new password for a named account) from the
 * login and closes the sheet.
 */
public class BottomDialog extends Dialog {
    private OnActionClickListener listener;
    private final Context host;

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        host = context;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        addItem(content, "忘记账号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onForgetAccount()) {
                    openFindScreen(2);
                }
            }
        });
        addItem(content, "忘记密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onForgetPassword()) {
                    openFindScreen(1);
                }
            }
        });
        addItem(content, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void openFindScreen(int launchType) {
        ManagerHelper.getManager().launchManager(host, launchType);
        dismiss();
    }

    private void addItem(LinearLayout content, String text, View.OnClickListener click) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(0xFF333333);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 40, 0, 40);
        item.setOnClickListener(click);
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showIfNotShowing() {
        if (!isShowing()) {
            show();
        }
    }

    /** Each returns true when it took the choice over, and the sheet then stays for it to close. */
    public interface OnActionClickListener {
        boolean onForgetPassword();

        boolean onForgetAccount();
    }
}
