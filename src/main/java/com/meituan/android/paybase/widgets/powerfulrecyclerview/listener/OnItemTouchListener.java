package com.meituan.android.paybase.widgets.powerfulrecyclerview.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Item callbacks from ItemTouchListenerAdapter. The footer row and header rows never reach them,
 * because their adjusted position is negative. vh can be null when no holder is bound for that
 * position. The return value of onItemLongPress is ignored.
 */
public interface OnItemTouchListener {

    /**
     * down status
     * @param vh current viewholder.
     * @param position adapter position. (Header count already subtracted)
     */
    void onItemDown(RecyclerView.ViewHolder vh, int position);

    /**
     * up status
     * @param vh current viewholder.
     * @param position adapter position. (Header count already subtracted)
     */
    void onItemUp(RecyclerView.ViewHolder vh, int position);

    /**
     * click status
     * @param vh current viewholder.
     * @param position adapter position. (Header count already subtracted)
     */
    void onItemClick(RecyclerView.ViewHolder vh, int position);

    /**
     * long press status
     * @param vh current viewholder.
     * @param position adapter position. (Header count already subtracted)
     * @param x Raw X value on the screen.
     * @param y Raw Y value on the screen.
     */
    boolean onItemLongPress(RecyclerView.ViewHolder vh, int position, float x, float y);
}
