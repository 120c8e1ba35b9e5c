/*
 * Builds a web page's title bar as two stacked parts: a row of left button, title content and
 * three more buttons, with a horizontal progress bar under it. The constructor builds everything
 * through initViews, which asks getLayoutId and createTitleContentView, so a subclass changes the
 * row and the title by overriding those two. Only the left button starts visible; the setters fill
 * a button's text, icon and click handler, and hide it again when it gets neither text nor icon.
 * The public fields give callers the built views directly.
 */
package com.dianping.titans.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The web page's title bar: a left button (back), the title content, two right buttons and a
 * progress bar below them. Subclasses give their own row layout (getLayoutId) and title content
 * (createTitleContentView).
 */
public class BaseTitleBar extends LinearLayout {
    /**
     * Row order, left to right: mButtonLL, the title content, mButtonLR, mButtonRL, mButtonRR.
     */
    public TextView mButtonLL;
    public TextView mButtonLR;
    public TextView mButtonRL;
    public TextView mButtonRR;
    public ITitleContent mTitleContent;
    public ProgressBar mProgressBar;
    /** Hears the bar's events (a tab change) as the page's JSON. */
    protected OnTitleBarEventListener onTitleBarEventListener;

    public interface OnTitleBarEventListener {
        void onEvent(JSONObject data);
    }

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the button row sits above the progress bar.
        setOrientation(VERTICAL);
        // Runs inside the constructor, before a subclass's own field initialisers, so overrides of
        // getLayoutId and createTitleContentView must not depend on a subclass's fields.
        initViews();
    }

    /** The layout of the button row; 0 gives a plain horizontal row. */
    public int getLayoutId() {
        return 0;
    }

    /** The title in the middle of the row; a single-line text by default. */
    public ITitleContent createTitleContentView() {
        return new TitleText(getContext());
    }

    public void initViews() {
        Context context = getContext();
        // The inflated layout's root must be a ViewGroup; it is inflated without attaching and
        // then added below, so its own layout params stay in use.
        ViewGroup row = getLayoutId() != 0
                ? (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), this, false)
                : new LinearLayout(context);
        // Only a LinearLayout row can take the vertical centring.
        if (row instanceof LinearLayout) {
            ((LinearLayout) row).setGravity(Gravity.CENTER_VERTICAL);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mButtonLL = newButton(context);
        mButtonLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to the hosting activity; in any other context the button does nothing
                // until a caller sets its own listener.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        mTitleContent = createTitleContentView();
        mButtonLR = newButton(context);
        mButtonRL = newButton(context);
        mButtonRR = newButton(context);
        // Only the back button shows at first; each other button appears once it is given text or
        // an icon.
        mButtonLR.setVisibility(GONE);
        mButtonRL.setVisibility(GONE);
        mButtonRR.setVisibility(GONE);
        row.addView(mButtonLL);
        // Width 0 with weight 1 lets the title take whatever the buttons leave; the title content
        // must also be a View, or this cast throws.
        row.addView((View) mTitleContent, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(mButtonLR);
        row.addView(mButtonRL);
        row.addView(mButtonRR);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress runs from 0 to 100.
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        // 12 dp in pixels: at density 2.0 this is 24 px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public void setTitleText(String title) {
        mTitleContent.setTitleText(title);
    }

    public void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void showTitleBar(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    /** The left button with a text or an icon (by URL, shown as its text here). */
    public void setLLButton(String text, String iconUrl, boolean right, OnClickListener clickListener) {
        // An empty text shows the icon URL as the button's text.
        setButton(mButtonLL, TextUtils.isEmpty(text) ? iconUrl : text, 0, clickListener);
    }

    public void setLLButton(String text, int resId, boolean right, OnClickListener clickListener) {
        setButton(mButtonLL, text, resId, clickListener);
    }

    public void setLRButton(String text, String color, boolean isBold, OnClickListener clickListener) {
        setTextButton(mButtonLR, text, color, isBold, clickListener);
    }

    public void setRLButton(String text, String color, boolean isBold, OnClickListener clickListener) {
        setTextButton(mButtonRL, text, color, isBold, clickListener);
    }

    /** The right-most button with a text or an icon (by URL, shown as its text here). */
    public void setRRButton(String text, String iconUrl, boolean right, OnClickListener clickListener) {
        setButton(mButtonRR, TextUtils.isEmpty(text) ? iconUrl : text, 0, clickListener);
    }

    private static void setButton(TextView button, String text, int resId, OnClickListener clickListener) {
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // A null listener keeps the button's earlier one, such as the back handler of the left
        // button.
        if (clickListener != null) {
            button.setOnClickListener(clickListener);
        }
        // The button hides when it has neither text nor icon, for example after being called with
        // an empty text and no resource.
        button.setVisibility(TextUtils.isEmpty(text) && resId == 0 ? GONE : VISIBLE);
    }

    private static void setTextButton(TextView button, String text, String color, boolean isBold, OnClickListener clickListener) {
        if (!TextUtils.isEmpty(color)) {
            try {
                button.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // a colour that doesn't parse keeps the current one
            }
        }
        // Set on every call, so a button once made bold goes back to normal when isBold is false.
        button.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        setButton(button, text, 0, clickListener);
    }

    /** What the middle of the bar shows. */
    public interface ITitleContent {
        void setTitleText(String title);

        void setTitleContentParams(JSONObject params);

        String getTitleText();

        int getCalculatedWidth();
    }

    private static class TitleText extends TextView implements ITitleContent {
        TitleText(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            // A long title is cut at the end with an ellipsis rather than wrapping.
            setEllipsize(TextUtils.TruncateAt.END);
        }

        @Override
        public void setTitleText(String title) {
            setText(title);
        }

        @Override
        public void setTitleContentParams(JSONObject params) {
        }

        @Override
        public String getTitleText() {
            return getText().toString();
        }

        @Override
        public int getCalculatedWidth() {
            // The width in pixels of the text as drawn by the current paint, without padding.
            return (int) getPaint().measureText(getTitleText());
        }
    }
}
