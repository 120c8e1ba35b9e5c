/*
 * Builds the whole view tree in code when constructed: a white vertical panel holding an image, a
 * text and a row of two equally wide text buttons, wrapped in a focusable, full-width PopupWindow.
 * The chained setters fill those views, attach click handlers and return the same builder. show()
 * then places the window. No setter has to run first; an unset image or text simply stays empty.
 */
package com.meituan.android.pay.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A guide shown in a popup over the page: a picture, a message and two choices. The callers close
 * it through getPopupWindow() from their click listeners.
 */
public class GuidePopupWindowAlertBuilder {
    private final View anchor;
    private final ImageView image;
    private final TextView content;
    private final TextView left;
    private final TextView right;
    private final PopupWindow popupWindow;

    public GuidePopupWindowAlertBuilder(Context context, View anchor) {
        this.anchor = anchor;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Sixteen density-independent pixels converted to pixels and truncated. At density 2.75
        // that gives 44 px, and the same value pads both the panel and each button.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(padding, padding, padding, padding);
        image = new ImageView(context);
        content = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        left = new TextView(context);
        right = new TextView(context);
        for (TextView button : new TextView[]{left, right}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            // Width 0 with weight 1 splits the row evenly between the two buttons, whatever the
            // length of their texts.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(image);
        panel.addView(content);
        panel.addView(buttons);
        // The last argument makes the window focusable, so it takes key input such as the back
        // key. Its width matches the parent and its height wraps the panel.
        popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public GuidePopupWindowAlertBuilder setImageResource(int resId) {
        image.setImageResource(resId);
        return this;
    }

    public GuidePopupWindowAlertBuilder setContent(String text) {
        content.setText(text);
        return this;
    }

    public GuidePopupWindowAlertBuilder setLeftText(String text) {
        left.setText(text);
        return this;
    }

    public GuidePopupWindowAlertBuilder setRightText(String text) {
        right.setText(text);
        return this;
    }

    public GuidePopupWindowAlertBuilder setLeftClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
        return this;
    }

    public GuidePopupWindowAlertBuilder setRightClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
        return this;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void show() {
        // Gravity.CENTER with zero offsets centres the popup in the window the anchor belongs to,
        // so the anchor must already be attached when this runs.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
