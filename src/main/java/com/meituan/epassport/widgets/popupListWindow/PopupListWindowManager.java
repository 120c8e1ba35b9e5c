/*
 * Builds and shows a modal dropdown list anchored to a view and backed by PopupListAdapter, and
 * reports showing, picking and dismissal to a PopWindowListener. The calls must come in order:
 * setListener, then show or showWithLayout to build the window and adapter, then showWindow or
 * showInternal to display it. updateItems also needs the adapter to exist. When an item is
 * clicked, the previously selected model is cleared, the clicked one is set (or cleared when
 * inverse is true), the listener is told, and the window closes. If the soft keyboard is up, the
 * display call only hides it and returns, so a later call is needed to show the list.
 */
package com.meituan.epassport.widgets.popupListWindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.functions.Action1;

public class PopupListWindowManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until showWithLayout runs, and replaced by a new window on every call to it.
     */
    public ListPopupWindow popupWindow;
    public PopWindowListener listener;
    /**
     * Built together with popupWindow. selectItem and updateItems read it directly.
     */
    public PopupListAdapter adapter;

    /**
     * Serves as the Context for the adapter and the window, and for the keyboard check.
     */
    public FragmentActivity activity;

    public PopupListWindowManager(FragmentActivity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba8f3ed0a1bbd22d45069f37f70018f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba8f3ed0a1bbd22d45069f37f70018f0");
            return;
        }
        this.activity = activity;
    }

    public void setListener(PopWindowListener listener) {
        // Must be set before show or showWithLayout, which throw otherwise.
        this.listener = listener;
    }

    /**
     * 创建下拉列表弹窗
     */
    public void show(View anchorView, List<PopupListAdapter.ItemModel> items) {
        Object[] objArr = {anchorView, items};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb302f978f2ea82e12098c1e1b00cd89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb302f978f2ea82e12098c1e1b00cd89");
        } else {
            // A layoutRes of 0 makes the adapter use its default row layout.
            showWithLayout(anchorView, items, 0);
        }
    }

    /**
     * 创建下拉列表弹窗，layoutRes为0时使用默认布局
     */
    public void showWithLayout(View anchorView, List<PopupListAdapter.ItemModel> items,
                               @LayoutRes int layoutRes) {
        Object[] objArr = {anchorView, items, new Integer(layoutRes)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9f3a6a9b2e2a4e9d9f2fa6177289e3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9f3a6a9b2e2a4e9d9f2fa6177289e3a");
            return;
        }
        // The dismiss callback and the item-click handler call the listener directly, so it is
        // required up front.
        if (listener == null) {
            throw new RuntimeException("you should initialize PopWindowListener first!");
        }
        // 0 selects the two-argument constructor, which uses biz_popup_list_item.
        if (layoutRes == 0) {
            adapter = new PopupListAdapter(activity, items);
        } else {
            adapter = new PopupListAdapter(activity, items, layoutRes);
        }
        // This only builds and configures the window. Nothing is displayed until showInternal
        // calls show().
        popupWindow = new ListPopupWindow(activity);
        // Lets the popup work with the soft input method whatever the window focus is.
        popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(anchorView);
        // A modal popup takes touches outside itself, which dismisses it.
        popupWindow.setModal(true);
        // 清除ListPopupWindow的默认背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "40bd4b0ed827136223ea1342150f62f4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "40bd4b0ed827136223ea1342150f62f4");
                } else {
                    // Runs for every dismissal, including the one at the end of selectItem, so
                    // onDismissed comes after onItemSelected when a row is clicked.
                    listener.onDismissed();
                }
            }
        });
    }

    /**
     * 弹出下拉列表，点击的项被置为选中
     */
    public void showWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9aec876a37ee7ab6cb1aedd6415bb8b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9aec876a37ee7ab6cb1aedd6415bb8b7");
        } else {
            showInternal(false);
        }
    }

    /**
     * 弹出下拉列表；inverse为true时，点击的项被置为未选中
     */
    public void showInternal(final boolean inverse) {
        Object[] objArr = {new Byte(inverse ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1a779a664d82af12c006a57c9c958d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1a779a664d82af12c006a57c9c958d2");
            return;
        } else if (popupWindow == null || popupWindow.isShowing()) {
            return;
        } else {
            // While the keyboard is visible, this call only hides it and returns without showing
            // the list or calling onShow.
            if (AccountUtils.isKeyboardShowing(activity)) {
                // 隐藏键盘
                AccountUtils.hideKeyboardForView(popupWindow.getAnchorView());
                return;
            }
            // ListPopupWindow creates its ListView in show(), so getListView below is only useful
            // after this call.
            popupWindow.show();
            listener.onShow();
            ListView listView = popupWindow.getListView();
            if (listView != null) {
                // Each successful display subscribes a new click stream to the list view. The
                // stream emits the clicked position as an Integer, which call casts.
                RxAdapterView.itemClicks(listView).subscribe(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object position) {
                        selectItem((Integer) position);
                    }

                    public void selectItem(Integer position) {
                        Object[] objArr2 = {position};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "cdee0aeec913e1c4c06d1458f2f303c1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "cdee0aeec913e1c4c06d1458f2f303c1");
                            return;
                        }
                        // Clears only the first selected model it finds, which assumes at most one
                        // is selected. For example, with A selected and B clicked, inverse false
                        // leaves only B selected, while inverse true leaves nothing selected.
                        for (PopupListAdapter.ItemModel item : adapter.getItems()) {
                            if (item.isSelected()) {
                                item.setSelected(false);
                                break;
                            }
                        }
                        PopupListAdapter.ItemModel item = (PopupListAdapter.ItemModel) adapter.getItem(position);
                        // The listener receives the model after its flag has been updated.
                        item.setSelected(!inverse);
                        listener.onItemSelected(item);
                        // The refresh repaints the check images. dismiss then triggers
                        // onDismissed.
                        adapter.notifyDataSetChanged();
                        popupWindow.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Requires a prior showWithLayout or show, because adapter is null until then.
     */
    public void updateItems(List<PopupListAdapter.ItemModel> items) {
        Object[] objArr = {items};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "205f2f61ca9ee85127b672e0dcd892da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "205f2f61ca9ee85127b672e0dcd892da");
        } else {
            // Passing null leaves the current items, because setItems ignores it.
            adapter.setItems(items);
        }
    }

    /**
     * 弹窗监听器
     */
    public interface PopWindowListener {
        /**
         * Called right after the window appears, and not on a call that only hid the keyboard.
         */
        void onShow();

        /**
         * Receives the clicked model with its selected flag already set to the opposite of
         * inverse.
         */
        void onItemSelected(PopupListAdapter.ItemModel itemModel);

        /**
         * Called on every dismissal, whether from an outside touch or after an item is picked.
         */
        void onDismissed();
    }
}
