/*
 * A username field that offers earlier login accounts from EPassportPersistUtil as popup items and
 * can copy a saved account's password into a linked text view. The ep_passwordTextView attribute
 * names the linked view, which is found once, on the first global layout, by searching the
 * ancestors outward. The same pass fills in the password for the current text when ep_autoFillPwd
 * is on. Picking a history item fills it again through itemClickListener, which init registers and
 * onDetachedFromWindow removes.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;

import java.util.List;

public class UserNameInputText extends PopWindowInputText {

    public TextView passwordTextView;

    public int passwordTextViewId;

    public boolean autoFillPwd;

    /**
     * Copies the picked account's stored password only when auto-fill is on and both the account
     * record and the password view exist; otherwise the password field keeps its text.
     */
    public PopWindowInputText.ItemClickListener itemClickListener = new PopWindowInputText.ItemClickListener() {
        @Override
        public void onItemClick(String data) {
            HistoryAccountInfo historyAccountInfo = EPassportPersistUtil.getHistoryAccount(data);

            if (autoFillPwd && historyAccountInfo != null && passwordTextView != null) {
                passwordTextView.setText(historyAccountInfo.getPassword());
            }
        }
    };

    public UserNameInputText(Context context) {
        super(context);
        init(context, null);
    }

    public UserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserNameInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Without attributes (code-only constructor) auto-fill stays off until setAutoFillPwd
        // turns it on.
        autoFillPwd = false;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserNameInputText);
            // getResourceId yields -1 when the attribute is absent, which onGlobalLayout treats as
            // "no password view".
            passwordTextViewId = typedArray.getResourceId(R.styleable.UserNameInputText_ep_passwordTextView, -1);
            autoFillPwd = typedArray.getBoolean(R.styleable.UserNameInputText_ep_autoFillPwd, false);
            typedArray.recycle();
        }

        // The lookup waits for layout because during construction the view has no parent yet, so
        // sibling views can't be reached.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (passwordTextViewId != -1) {
                    passwordTextView = findTextView(getParent(), passwordTextViewId);
                }

                if (autoFillPwd) {
                    HistoryAccountInfo historyAccountInfo = EPassportPersistUtil.getHistoryAccount(getText().toString());

                    if (historyAccountInfo != null && passwordTextView != null) {
                        passwordTextView.setText(historyAccountInfo.getPassword());
                    }
                }

                // Removing itself makes this a one-shot, so later layouts neither repeat the
                // search nor overwrite a password the user has typed.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        addItemClickListener(itemClickListener);
    }

    @Override
    public void initPopupWindow() {
        super.initPopupWindow();
        List<String> historyList = EPassportPersistUtil.getLoginHistory();
        // The arrow shows only for a non-null, non-empty history; for example, two saved accounts
        // show the arrow and list both.
        final boolean enableRightArrow = historyList != null && !historyList.isEmpty();
        setRightCompoundDrawableVisibility(enableRightArrow);
        super.initPopupWindow();
        if (enableRightArrow) {
            setItems(historyList);
        }

        // Unless keepInputText is set, the field is prefilled with the first history entry.
        if (!keepInputText && historyList != null && historyList.size() > 0) {
            setText(historyList.get(0));
        }
    }

    @Override
    public void onRightClicked() {
        // Reloads the history on every arrow click, so accounts saved after init still appear.
        setItems(EPassportPersistUtil.getLoginHistory());
    }

    public void setAutoFillPwd(boolean autoFillPwd) {
        this.autoFillPwd = autoFillPwd;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeItemClickListener(itemClickListener);
    }

    // Walks up the parent hierarchy until a view with the given id is found.
    private TextView findTextView(ViewParent parent, @IdRes int id) {

        // Reaching a parent that isn't a ViewGroup, such as the top of the hierarchy, ends the
        // search with null.
        if (parent instanceof ViewGroup) {
            View child = ((ViewGroup) parent).findViewById(id);
            if (child == null) {
                return findTextView(parent.getParent(), id);
            } else {
                // The first ancestor holding the id decides: if that view isn't a TextView the
                // result is null and no higher ancestor is tried.
                if (child instanceof TextView) {
                    return (TextView) child;
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }
}
