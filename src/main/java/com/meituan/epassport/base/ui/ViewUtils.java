/*
 * Static helpers for building and wiring login-form widgets. createDropDown sets up an
 * EPassportDropDown with the given data, 16sp text, a 12dp arrow on the right and 5dp padding. It
 * forwards each item pick to an OnDropDownItemClickListener. toDropModels turns plain strings into
 * the BaseDropModel items such a drop-down holds, and the remaining methods are thin wrappers for
 * trimmed text, dp conversion and backgrounds.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.widgets.dropdown.BaseDropModel;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
    public static EPassportDropDown createDropDown(final Context context, final List dataList, String text, final OnDropDownItemClickListener onItemClickListener) {

        final EPassportDropDown dropDown = new EPassportDropDown<BaseDropModel>(context);

        dropDown.setData(dataList);

        // A null or empty text keeps whatever text the drop-down already shows.
        if (!TextUtils.isEmpty(text)) {
            dropDown.setText(text);
        }
        dropDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        final int arrowSize = DensityUtil.dp2px(context, 12);
        dropDown.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Drawable arrow = ContextCompat.getDrawable(context, R.drawable.epassport_dropdown_arrow);
        // If the drawable can't be loaded, the drop-down is built without an arrow.
        if (arrow != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so they must be set
            // first or the arrow won't appear.
            arrow.setBounds(0, 0, arrowSize, arrowSize);
            dropDown.setCompoundDrawables(null, null, arrow, null);
        }
        final int padding = DensityUtil.dp2px(context, 5);
        dropDown.setPadding(padding, padding, padding, padding);

        dropDown.setOnClickListener(view -> onDropDownClick(dropDown, view));
        dropDown.setOnItemClickListener(data -> notifyItemClick(onItemClickListener, data));

        return dropDown;
    }

    private static void onDropDownClick(EPassportDropDown dropDown, View view) {
        // A click on a view marked selected only clears that state; any other click opens the
        // list.
        if (view.isSelected()) {
            view.setSelected(false);
        } else {
            dropDown.show();
        }
    }

    private static void notifyItemClick(OnDropDownItemClickListener onItemClickListener, Object data) {
        // The picked item is passed through as is, so its type is whatever the drop-down reports.
        onItemClickListener.onItemClick(data);
    }



    public static List toDropModels(List<String> dataList) {
        // Returns null rather than an empty list for null or empty input, so callers must handle
        // null; ["a","b"] yields two models in the same order.
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        List<BaseDropModel> items = new ArrayList<>();
        for (String text : dataList) {
            items.add(new BaseDropModel(text));
        }
        return items;
    }

    /** The view's text, trimmed; "" for a missing view or text. */
    public static String getTextOrEmpty(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        // Calls View.setBackground directly, which requires API level 16 or later.
        view.setBackground(drawable);
    }

    public interface OnDropDownItemClickListener {
        void onItemClick(Object text);
    }
}
