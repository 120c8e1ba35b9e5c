/*
 * A username field that renders its popup rows with its own item layout. A right-drawable click
 * opens the list through showPopup(true) whether or not the field has focus.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.base.R;

public class PrettyUserNameInputText extends UserNameInputText {

    public PrettyUserNameInputText(Context context) {
        super(context);
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindPopupItems() {
        popupManager.showList(this, items, R.layout.epassport_poplist_item);
    }

    @Override
    public void showPopupIfFocused() {
        // Redirecting here drops the focus requirement of the base class, so a tap on the arrow
        // opens the list even when the field is not focused.
        showPopupIfNotEmpty();
    }

    @Override
    public void showPopupIfNotEmpty() {
        if (isToggleEnabled() && !isItemsEmpty()) {
            popupManager.showPopup(true);
        }
    }
}
