/*
 * Wraps a clearable text field with a dropdown of preset strings that opens from the right
 * compound drawable. On construction it finds the hosting FragmentActivity, builds a
 * PopupListWindowManager bound to this view and the item list, and hooks the drawable click. The
 * toggle icon follows the popup's show and dismiss events. Picking an entry copies its text into
 * the field and then notifies every registered ItemClickListener in the order they were added.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.base.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.base.widgets.PopupListAdapter;
import com.meituan.epassport.base.widgets.PopupListWindowManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PopWindowInputText extends InputClearText {
    /**
     * Receives the chosen item's text after the field's own text has already been replaced with
     * it.
     */
    public interface ItemClickListener {
        void onItemClick(String text);
    }

    public PopupListWindowManager popupManager;
    public List<PopupListAdapter.ItemModel> items;
    public List<ItemClickListener> itemClickListeners;

    public PopWindowInputText(Context context) {
        super(context);
        // Created before initPopupWindow so the selection callback registered there always has a
        // list to iterate.
        itemClickListeners = new LinkedList<>();
        initPopupWindow();
    }

    public PopWindowInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemClickListeners = new LinkedList<>();
        initPopupWindow();
    }

    public PopWindowInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemClickListeners = new LinkedList<>();
        initPopupWindow();
    }

    /**
     * If no FragmentActivity can be found, this returns early, leaving popupManager null and the
     * drawable click unhooked.
     */
    public void initPopupWindow() {
        FragmentActivity activity = ViewUtils.getFragmentActivity(this);
        //非activity生命周期内空指针
        if (activity == null) {
            return;
        }
        popupManager = new PopupListWindowManager<>(activity);
        popupManager.setListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShow() {
                // Shown and dismissed callbacks swap the toggle between the up arrow and the down
                // arrow (see onDismiss).
                setToggleDrawable(getResources().getDrawable(R.drawable.epassport_ic_arrow_up));
            }

            @Override
            public void onItemSelected(PopupListAdapter.ItemModel item) {
                if (item == null) {
                    return;
                }
                // The field text is set first, so listeners that read the field already see the
                // selected value.
                PopWindowInputText.this.setText(item.getText());

                if (itemClickListeners.isEmpty()) {
                    return;
                }

                for (ItemClickListener itemClickListener : itemClickListeners) {
                    itemClickListener.onItemClick(item.getText());
                }
            }

            @Override
            public void onDismiss() {
                PopWindowInputText.this.setToggleDrawable(getResources().getDrawable(R.drawable.epassport_ic_arrow_down));
            }
        });

        // Items is still null during construction, so the manager is first bound to an empty list
        // that setItems later replaces.
        if (items == null) {
            items = new ArrayList<>();
        }
        bindPopupItems();
        setupDrawableClick();
    }

    public void bindPopupItems() {
        popupManager.showList(this, items);
    }


    /**
     * Null or empty input is ignored and the previous list is kept, so this cannot clear the
     * dropdown. The list is stored even when popupManager is null.
     */
    public void setItems(List<String> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items = PopupListAdapter.createItems(items, false);
        if (popupManager != null) {
            popupManager.setItems(this.items);
        }
    }

    public void setupDrawableClick() {
        // The subclass hook onRightClicked runs before the popup check on every drawable click.
        setOnRightCompoundDrawableListen(v -> PopWindowInputText.this.handleRightClick(v));
    }

    private void handleRightClick(View v) {
        onRightClicked();
        showPopupIfFocused();
    }

    // Hook for subclasses, runs before the popup is handled on a right drawable click.
    public void onRightClicked() {
    }

    /**
     * Opens only while the field has focus, the toggle is enabled and there is at least one item.
     */
    public void showPopupIfFocused() {
        if (isToggleEnabled() && hasFocus()) {
            if (!isItemsEmpty()) {
                popupManager.show();
            }
        }
    }

    /**
     * Like showPopupIfFocused but without the focus requirement.
     */
    public void showPopupIfNotEmpty() {
        if (isToggleEnabled() && !isItemsEmpty()) {
            popupManager.show();
        }
    }

    public boolean isItemsEmpty() {
        if (items == null || items.isEmpty()) {
            return true;
        }
        return false;
    }

    public void addItemClickListener(ItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    public void removeItemClickListener(ItemClickListener listener) {
        itemClickListeners.remove(listener);
    }
}
