/*
 * Turns the clearable input field into a dropdown: a click on the right compound drawable can open
 * a popup list of string items, and picking an item writes its text into the field and reports it
 * to an optional ItemClickListener. Each constructor runs initView, which builds a
 * PopupListWindowManager for the host FragmentActivity, registers callbacks that flip the toggle
 * arrow as the popup opens and closes, hands the manager the item list and installs the drawable
 * click listener. The item list is shared state: setItems replaces it and pushes it to the
 * manager, and isItemsEmpty gates both show methods. Most methods first ask PatchProxy whether a
 * redirect applies and, if so, dispatch to it and skip their own body.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PopWindowInputText extends InputClearText {

    /**
     * Static redirect slot passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when the view has no FragmentActivity host, so each method that uses it checks for null
     * first.
     */
    public PopupListWindowManager popWindowManager;
    /**
     * Read by the manager, isItemsEmpty and both show methods; initView replaces null with an
     * empty list, and setItems swaps in a new list rather than editing this one.
     */
    public List<PopupListAdapter.ItemModel> itemModels;
    /**
     * Optional; onItemSelected skips the notification while this is null.
     */
    public ItemClickListener itemClickListener;

    public PopWindowInputText(Context context) {
        super(context);
        // When a redirect is dispatched here, initView is skipped, so this constructor then sets
        // up neither the manager nor the drawable click listener; the other two constructors
        // follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a77a6bbb60c8a74cd6a53a804388b77f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a77a6bbb60c8a74cd6a53a804388b77f");
            return;
        }
        initView();
    }

    public PopWindowInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "13be79a9f10da54581fcf11dc566fa7f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "13be79a9f10da54581fcf11dc566fa7f");
            return;
        }
        initView();
    }

    public PopWindowInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "ed2b786f61e34d1ac03f4f4235180cdb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "ed2b786f61e34d1ac03f4f4235180cdb");
            return;
        }
        initView();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "99d33d682f9a05adf99b71b08b5c35a8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "99d33d682f9a05adf99b71b08b5c35a8");
            return;
        }
        // Needs a FragmentActivity host. Without one, popWindowManager stays null and none of the
        // steps below run, so updatePopItems, setItems and both show methods skip the manager.
        final FragmentActivity activity = ViewUtils.getFragmentActivity(this);
        if (activity == null) return;
        popWindowManager = new PopupListWindowManager(activity);
        // These callbacks keep the toggle arrow in step with the popup: it points up once the
        // popup is shown and down once it is dismissed.
        popWindowManager.setListener(new PopupListWindowManager.PopWindowListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShow() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "14854f0ee40344d513b8d9a713b9a2e7",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "14854f0ee40344d513b8d9a713b9a2e7");
                    return;
                }
                setToggleDrawable(getResources().getDrawable(R.drawable.biz_ic_arrow_up));
            }

            @Override
            public void onItemSelected(PopupListAdapter.ItemModel model) {
                if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "66ed5e05b9239b2d27cce1e664daed9d",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "66ed5e05b9239b2d27cce1e664daed9d");
                    return;
                }
                // A null selection is ignored entirely, so neither the field text nor the listener
                // is touched.
                if (model == null) return;
                // The text is written before the listener runs, so a listener that reads the field
                // already sees the chosen value; it also receives the same string directly.
                setText(model.getText());
                if (itemClickListener == null) return;
                itemClickListener.onItemSelected(model.getText());
            }

            @Override
            public void onDismissed() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "22f52109a838692569da1b34d730ad0a",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "22f52109a838692569da1b34d730ad0a");
                    return;
                }
                setToggleDrawable(getResources().getDrawable(R.drawable.biz_ic_arrow_down));
            }
        });
        // initView runs inside the constructors, before any setItems call can happen, so the list
        // is normally still null here; the manager then receives an empty list rather than null.
        if (itemModels == null) {
            itemModels = new ArrayList<>();
        }
        updatePopItems();
        // Installed only when a host exists, so without one a click on the right drawable does
        // nothing added by this class.
        setRightDrawableListener();
    }

    public void updatePopItems() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fa049591cd2d72fffe72c7b991651dcf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fa049591cd2d72fffe72c7b991651dcf");
            return;
        }
        if (popWindowManager == null) return;
        // Passes this view and the current list to the manager; does nothing when there is no
        // manager.
        popWindowManager.show(this, itemModels);
    }


    public void setItems(List<String> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "e7ddc947d8335dd4045ea4735bfaf212",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "e7ddc947d8335dd4045ea4735bfaf212");
            return;
        }
        // A null or empty argument is ignored, so this cannot clear the list: after setItems of
        // three strings, a later setItems of an empty list leaves those three items in place.
        if (items == null || items.isEmpty()) return;
        // Stored even when there is no manager, so isItemsEmpty still reflects the last non-empty
        // list.
        itemModels = PopupListAdapter.createItems(items, false);
        if (popWindowManager == null) return;
        popWindowManager.updateItems(itemModels);
    }

    public void setRightDrawableListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ec2a28a7417e29e374489e18af108995",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ec2a28a7417e29e374489e18af108995");
            return;
        }
        setOnRightCompoundDrawableListen(new OnRightCompoundDrawableListen() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRightCompoundDrawableClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "955b9a4e86f691f83b53950e987fe8aa",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "955b9a4e86f691f83b53950e987fe8aa");
                    return;
                }

                PopWindowInputText.handleRightClick(PopWindowInputText.this, v);
            }
        });
    }

    private void onRightClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "66c414c7a22920e7e4cab91ee4e9dd34",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "66c414c7a22920e7e4cab91ee4e9dd34");
            return;
        }
        // The hook runs first, so an override that changes the items, focus or toggle state
        // affects the check in showIfFocused right after it.
        onRightClickHook();
        showIfFocused();
    }


    // Called on a right drawable click before the popup is shown; empty by default.
    public void onRightClickHook() {

    }

    public void showIfFocused() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b9ebe5c75204a9b36ad226cf0359cd2a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b9ebe5c75204a9b36ad226cf0359cd2a");
            return;
        }

        // All four conditions must hold: a manager, an enabled toggle, focus on this view and at
        // least one item; with an empty list nothing opens.
        if (popWindowManager != null && isToggleEnabled() && hasFocus() && !isItemsEmpty()) {
            popWindowManager.showWindow();
        }
    }

    public void showPopWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3892ab383d3e22f7c714499cbfcc5aa9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3892ab383d3e22f7c714499cbfcc5aa9");
            return;
        }
        // Same checks as showIfFocused minus the focus test, so this can open the list while the
        // field does not have focus.
        if (popWindowManager != null && isToggleEnabled() && !isItemsEmpty()) {
            popWindowManager.showWindow();
        }
    }

    public boolean isItemsEmpty() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "55ed4719a190ab926949af5c1e7dff0b",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "55ed4719a190ab926949af5c1e7dff0b");
        }
        // Null counts as empty: without a FragmentActivity host initView never creates the list,
        // and it stays null until setItems receives a non-empty one.
        return itemModels == null || itemModels.isEmpty();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives only the selected item's text, not its model.
     */
    public interface ItemClickListener {
        void onItemSelected(String text);
    }

    // Forwards a click on the right compound drawable to the given view.
    public static void handleRightClick(PopWindowInputText editText, View v) {
        // Static so the anonymous drawable listener can reach the private onRightClick; a null
        // editText throws a NullPointerException here.
        editText.onRightClick(v);
    }
}
