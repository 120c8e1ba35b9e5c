/*
 * Builds and shows a modal drop-down list anchored to a view, backed by a PopupListAdapter.
 * showList must be called first: it creates the adapter and the ListPopupWindow and wires
 * dismissal and item clicks, but displays nothing; show or showPopup then opens it. A click clears
 * every item's selection, sets the picked item's flag to the selectOnPick value stored when the
 * popup last opened, reports the item to the listener, refreshes the rows and dismisses the popup.
 */
package com.meituan.epassport.base.widgets;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.meituan.epassport.base.utils.AccountUtils;

import java.util.List;

public class PopupListWindowManager<T> {
    public interface PopWindowListener<T> {
        void onItemSelected(PopupListAdapter.ItemModel<T> itemModel);
        void onShow();
        void onDismiss();
    }

    public FragmentActivity activity;
    public PopupListAdapter adapter;
    public PopWindowListener listener;
    public ListPopupWindow popupWindow;
    /**
     * Copied from showPopup's argument only when the popup actually opens.
     */
    public boolean selectOnPick = false;


    public PopupListWindowManager(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    public void setListener(PopWindowListener listener) {
        this.listener = listener;
    }

    public <T> void showList(View anchor, List<PopupListAdapter.ItemModel<T>> items) {
        this.showList(anchor, items, 0);
    }

    public <T> void showList(View anchor, List<PopupListAdapter.ItemModel<T>> items, @LayoutRes int layoutRes) {
        this.showList(anchor, items, layoutRes, 0, 0);
    }

    /**
     * Throws unless setListener was called first; each call builds a fresh adapter and window,
     * replacing earlier ones. An itemLayoutRes of 0 selects the adapter's default row layout.
     */
    public <T> void showList(View view, List<PopupListAdapter.ItemModel<T>> items,
                             @LayoutRes int itemLayoutRes, int paddingLeft, int verticalOffset) {

        if (listener == null) {
            throw new RuntimeException("you should initialize PopWindowListener first!");
        }

        if (itemLayoutRes == 0) {
            adapter = new PopupListAdapter<>(activity, items);
        } else {
            adapter = new PopupListAdapter<>(activity, items, itemLayoutRes);
        }
        popupWindow = new ListPopupWindow(activity);
        popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(view);
        popupWindow.setModal(true);
        adapter.setPaddingLeft(paddingLeft);
        popupWindow.setVerticalOffset(verticalOffset);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this::onDismiss);
        popupWindow.setOnItemClickListener(this::handleItemClick);
    }

    private void onDismiss() {
        listener.onDismiss();
    }

    /**
     * The position indexes the adapter's current list, which setItems may have replaced.
     */
    private void handleItemClick(AdapterView parent, View view, int position, long id) {
        List<PopupListAdapter.ItemModel<T>> items = adapter.getItems();
        for (PopupListAdapter.ItemModel<T> model : items) {
            model.setSelected(false);
        }

        PopupListAdapter.ItemModel<T> item = (PopupListAdapter.ItemModel) adapter.getItem(position);
        // With show(), selectOnPick is false, so the picked item ends unselected like all the
        // others; showPopup(true) leaves it checked.
        item.setSelected(selectOnPick);
        PopupListWindowManager.this.listener.onItemSelected(item);
        adapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    public void show() {
        showPopup(false);
    }

    public void showPopup(boolean selectOnPick) {
        // Does nothing before showList has run or while the popup is already open.
        if (popupWindow != null && !this.popupWindow.isShowing()) {
            // While the keyboard is up, only hide it instead of showing the list.
            if (AccountUtils.isKeyboardShown(activity)) {
                // The list stays closed here, so the caller must call again once the keyboard is
                // gone.
                AccountUtils.hideKeyboard(popupWindow.getAnchorView());
            } else {
                popupWindow.show();
                listener.onShow();
                this.selectOnPick = selectOnPick;
            }
        }
    }

    /**
     * Requires a prior showList, since the adapter is created only there; the adapter also ignores
     * a new list of the same size.
     */
    public void setItems(List<PopupListAdapter.ItemModel> items) {
        adapter.setItems(items);
    }
}
