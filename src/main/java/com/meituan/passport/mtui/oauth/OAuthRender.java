/*
 * Turns a list of third-party logins into buttons in a LinearLayout, and sends each button's click
 * to the listener. render may run again: it first clears the row and the overflow list. Six items
 * show the first three plus a "more" button, and items four to six go to getMoreItems. Four items
 * show all four.
 */
package com.meituan.passport.mtui.oauth;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.mtui.R;
import com.meituan.passport.pojo.OAuthItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a login page's third-party logins in a row, a button each; past MAX_SHOWN the last place
 * is a "more" button, whose items (getMoreItems) a dialog lists.
 */
public class OAuthRender {
    static final int MAX_SHOWN = 4;

    public interface OnItemClickListener {
        void onItemClick(OAuthItem oAuthItem);
    }

    private final List<OAuthItem> items;
    private final LinearLayout container;
    private final List<OAuthItem> moreItems = new ArrayList<>();
    /**
     * Read only when a button is clicked, so it may be set before or after render.
     */
    private OnItemClickListener listener;

    public OAuthRender(List<OAuthItem> items, LinearLayout container) {
        this.items = items;
        this.container = container;
    }

    public OAuthRender setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public OAuthRender render() {
        container.removeAllViews();
        moreItems.clear();
        List<OAuthItem> shown = new ArrayList<>(items);
        if (items.size() > MAX_SHOWN) {
            // The subList views are copied, so later changes to items do not alter shown or
            // moreItems.
            shown = new ArrayList<>(items.subList(0, MAX_SHOWN - 1));
            moreItems.addAll(items.subList(MAX_SHOWN - 1, items.size()));
            shown.add(new OAuthItem("more", container.getResources().getString(R.string.passport_oauth_more), 0));
        }
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (OAuthItem item : shown) {
            TextView button = (TextView) inflater.inflate(R.layout.passport_oauth_item, container, false);
            button.setText(item.name);
            // The "more" item has imageRes 0, which Android takes as no top drawable.
            button.setCompoundDrawablesWithIntrinsicBounds(0, item.imageRes, 0, 0);
            button.setTag(item.type);
            // Each button passes its own item on click, the "more" item included.
            button.setOnClickListener(OAuthRender$$Lambda$1.create(this, item));
            container.addView(button);
        }
        return this;
    }

    /**
     * The same list that each render empties and refills; it is empty when there are at most
     * MAX_SHOWN items.
     */
    public List<OAuthItem> getMoreItems() {
        return moreItems;
    }

    void onItemClick(OAuthItem item, View view) {
        // With no listener set, clicks do nothing.
        if (listener != null) {
            listener.onItemClick(item);
        }
    }
}
