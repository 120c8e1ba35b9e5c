/*
 * Shows a consent checkbox followed by a sentence of clickable privacy links taken from
 * BizThemeManager, plus an error line that is visible whenever the box is unchecked. The page type
 * read from XML picks between the normal and the alternate set of links, separator and link
 * colour. Its state is ENABLED when the box is checked or when the whole view is hidden, and
 * DISABLED otherwise. That state is pushed to the single registered observer on every check change
 * and every link-map replacement.
 */
package com.meituan.epassport.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.staterx.IStateObservable;
import com.meituan.epassport.base.staterx.IStateObserver;
import com.meituan.epassport.base.staterx.State;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.LifecycleUtils;

import java.util.Map;

public class PrivacyView extends LinearLayout implements IStateObservable {
    public CheckBox checkBox;
    public TextView checkText;
    public TextView errorMsg;

    /**
     * Stays -1 when the view is built in code and becomes 0 when the XML omits ep_pageName. Only
     * the value 1 selects the alternate theme values.
     */
    public int pageType = -1;
    public Map<String, View.OnClickListener> dynamicPrivacyTexts;
    public IStateObserver observer;

    public PrivacyView(Context context) {
        super(context);
        init(context, null);
    }

    public PrivacyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PrivacyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrivacyView);
            pageType = a.getInt(R.styleable.PrivacyView_ep_pageName, 0);
            a.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.epassport_privacy_view, this);
        checkBox = findViewById(R.id.cb_privacy_check);
        checkText = findViewById(R.id.tv_privacy_check_text);
        errorMsg = findViewById(R.id.tv_privacy_error_msg);
        // The link map is chosen after pageType is read, because pageType decides which theme map
        // applies.
        checkBox.setBackgroundResource(BizThemeManager.INSTANCE.getPrivacyCheckboxBackground());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(buttonView, isChecked));
        dynamicPrivacyTexts = pageType == 1 ? BizThemeManager.INSTANCE.getAlternatePrivacyLinks() : BizThemeManager.INSTANCE.getPrivacyLinks();
        renderPrivacyText();
    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking shows the error text and checking hides it, before the observer hears the new
        // state.
        errorMsg.setVisibility(isChecked ? GONE : VISIBLE);
        if (observer != null) {
            observer.onStateChanged(getState());
        }
    }


    /**
     * Entries with empty text or a null listener are skipped. If the map is null or empty, the
     * whole view is hidden instead, which getState then treats as ENABLED.
     */
    private void renderPrivacyText() {
        if (dynamicPrivacyTexts != null && dynamicPrivacyTexts.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // k counts every entry, skipped ones included. The prefix is added before the first
            // valid entry, and a separator left after the last valid entry is removed after the loop.
            int k = 0;
            for (Map.Entry<String, View.OnClickListener> entry : dynamicPrivacyTexts.entrySet()) {
                k++;
                String text = entry.getKey();
                View.OnClickListener listener = entry.getValue();
                if (!TextUtils.isEmpty(text) && listener != null) {
                    if (builder.length() == 0) {
                        builder.append("我已阅读并同意 ");
                    }
                    // Worked example with prefix length P, links "A" and "B" and separator ",":
                    // the first link spans P to P+1 and "," follows at P+1. The second link starts
                    // at P+2 and its span ends at the builder length P+3.
                    int s = builder.length();
                    builder.append(text);
                    // every link but the last is followed by a one-character separator
                    if (k != dynamicPrivacyTexts.size()) {
                        builder.append(pageType == 1 ? BizThemeManager.INSTANCE.getAlternatePrivacySeparator() : BizThemeManager.INSTANCE.getPrivacySeparator());
                    }
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Clicks are dropped once the hosting activity is destroyed.
                            if (LifecycleUtils.isActivityDestroyed((Activity) getContext())) return;
                            listener.onClick(widget);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // The colour is applied on every draw, so it follows pageType as it is
                            // when drawn.
                            ds.setColor(pageType == 1 ? BizThemeManager.INSTANCE.getAlternatePrivacyLinkColor() : BizThemeManager.INSTANCE.getPrivacyLinkColor());
                        }
                    }, s, (k == dynamicPrivacyTexts.size()) ? builder.length() : builder.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // This strips a trailing separator, which remains when the map's last entry was
            // skipped after a valid one.
            String separator = pageType == 1 ? BizThemeManager.INSTANCE.getAlternatePrivacySeparator() : BizThemeManager.INSTANCE.getPrivacySeparator();
            if (separator != null && builder.toString().endsWith(separator)) {
                builder.delete(builder.length() - separator.length(), builder.length());
            }
            if (dynamicPrivacyTexts.toString().length() > 0) {
                setVisibility(VISIBLE);
                checkText.setVisibility(VISIBLE);
                checkText.setMovementMethod(LinkMovementMethod.getInstance());
                checkText.setText(builder);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Replacing the map re-renders the text and visibility, then notifies the observer because
     * hiding or showing the view can change the state.
     */
    public void setDynamicPrivacyText(Map<String, View.OnClickListener> privacyTextMap) {
        dynamicPrivacyTexts = privacyTextMap;
        renderPrivacyText();
        if (observer != null) {
            observer.onStateChanged(getState());
        }
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    @Override
    public State getState() {
        // A hidden privacy view counts as consent, so it never blocks the observer's flow.
        if (getVisibility() == GONE) {
            return State.ENABLED;
        }
        return checkBox.isChecked() ? State.ENABLED : State.DISABLED;
    }

    @Override
    public void addObserver(IStateObserver observer) {
        // Only one observer is held, and a new one replaces it. The current state is pushed
        // right away.
        this.observer = observer;
        observer.onStateChanged(getState());
    }
}
