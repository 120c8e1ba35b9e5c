/*
 * Mutable holder of dialog settings exposed as public fields, which callers fill in and other code
 * reads. ButtonModel bundles one button's text, color, style and click listener, and buttons holds
 * a list of them next to a separate cancelButton. The constructor sets the non-zero defaults, so
 * every field it does not touch starts at 0, false or null.
 */
package com.meituan.epassport.base.ui.basedialog;

import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DialogParams {
    /** 编译时插桩要求 */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;
    public CharSequence message;
    public ButtonModel cancelButton;
    public String positiveText;
    public List<ButtonModel> buttons;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public int gravity;
    public int windowType;
    public int width;
    public int height;
    public int minHeight;
    public int maxHeight;
    public int maxLines;
    public int topMargin;
    public int bottomMargin;
    public int leftMargin;
    public int titleColor;
    public int messageColor;
    public int messageGravity;
    public int positiveTextColor;
    public boolean showTitle;
    /**
     * 自定义View
     */
    public View customView;
    public MovementMethod movementMethod;
    public int buttonNormalStyle;
    public int buttonHighlightStyle;

    public DialogParams() {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 912075)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 912075);
            return;
        }
        // Both cancel flags and showTitle start true, so callers switch them off rather than on.
        cancelable = true;
        canceledOnTouchOutside = true;
        showTitle = true;
        gravity = Gravity.CENTER;
        windowType = 1002;
        // Each constructed instance gets its own ScrollingMovementMethod object.
        movementMethod = new ScrollingMovementMethod();
        // The two button styles default to color selector resources, not plain color values.
        buttonNormalStyle = R.color.basedialog_btn_style_normal_selector;
        buttonHighlightStyle = R.color.basedialog_btn_style_highlight_selector;
    }

    public @interface DialogGravity {}

    /**
     * The setters assign fields directly with no checks, so null text or a null listener is stored
     * as is.
     */
    public static class ButtonModel {
        /** 编译时插桩要求 */
        public static ChangeQuickRedirect changeQuickRedirect;

        public BaseDialog.OnButtonClickListener listener;
        public String text;
        public int textColor;
        public int style;

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(int color) {
            this.textColor = color;
        }

        public void setListener(BaseDialog.OnButtonClickListener listener) {
            this.listener = listener;
        }
    }
}
