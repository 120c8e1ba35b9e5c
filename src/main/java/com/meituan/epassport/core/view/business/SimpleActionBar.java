/*
 * Action bar that styles itself from the current BizThemeManager theme. Each constructor applies
 * the background, title and right-text colors, plus an optional right-side listener and text.
 * setLeftImage sets the left icon from the theme, falling back to a bundled back arrow, and by
 * default makes a left tap finish the hosting FragmentActivity.
 */
package com.meituan.epassport.core.view.business;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.basis.PassportActionBar;
import com.meituan.epassport.theme.BizThemeManager;

/**
 * 顶部导航栏
 */
public class SimpleActionBar extends PassportActionBar
{

    public SimpleActionBar(final Context context) {
        super(context);
        initTheme();
    }

    public SimpleActionBar(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initTheme();
    }

    public SimpleActionBar(final Context context,
                           @Nullable final AttributeSet attrs,
                           final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTheme();
    }

    private void initTheme() {
        setBarBackground(BizThemeManager.theme.getBackgroundColor());
        setTitleColor(BizThemeManager.theme.getTextColor());
        setRightTextColor(BizThemeManager.theme.getThemeColor());

        // The theme's right listener and text are optional. A null listener leaves the parent's
        // click handling unchanged, and a right-text value of -1 means none, so setRightText is
        // skipped.
        View.OnClickListener listener = BizThemeManager.theme.getRightClickListener();
        if (listener != null) {
            setRightClickListener(listener);
        }

        if (BizThemeManager.theme.getRightText() != -1) {
            setRightText(BizThemeManager.theme.getRightText());
        }
    }

    public void setLeftImage(View.OnClickListener listener) {
        // -1 marks no themed back icon: a getBackIcon() result of -1 gives R.drawable.biz_back,
        // and any other id is used as is.
        int resId = BizThemeManager.theme.getBackIcon();
        int resIdResult = resId == -1 ? R.drawable.biz_back : resId;

        setLeftIcon(resIdResult);

        // A null listener selects the default back behavior of finishing the host activity.
        if (listener == null) {
            setLeftClickListener(v -> goBack(v));
        } else {
            setLeftClickListener(listener);
        }
    }

    private static void finishHostActivity(View view) {
        // If no FragmentActivity is found for the view, the tap does nothing.
        FragmentActivity activity = ViewUtils.getFragmentActivity(view);
        if (activity != null) {
            activity.finish();
        }
    }

    public static void goBack(View v) {
        finishHostActivity(v);
    }
}
