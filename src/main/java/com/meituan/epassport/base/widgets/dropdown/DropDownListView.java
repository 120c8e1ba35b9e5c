/*
 * Adds nothing to ListView: both constructors pass straight through, so the pop-up's list behaves
 * as a plain ListView.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list inside the drop-down's pop-up. */
public class DropDownListView extends ListView {
    public DropDownListView(Context context) {
        super(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
