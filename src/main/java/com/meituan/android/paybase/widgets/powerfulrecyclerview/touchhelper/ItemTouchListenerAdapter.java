/*
 * Turns raw touches on a RecyclerView into item-level down, click, long-press and release
 * callbacks, without ever stealing the touch stream from the list. Each intercepted event goes to
 * a GestureDetector that calls back into this same object, and a release is also sent to onTouchUp
 * directly. Every callback finds the child under the finger and drops a trailing footer row. It
 * then shifts the position past any header rows and drops touches that land on a header. The
 * listener sees positions counted from the first data row.
 */
package com.meituan.android.paybase.widgets.powerfulrecyclerview.touchhelper;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.paybase.widgets.powerfulrecyclerview.adapter.PowerfulRecyclerAdapter;
import com.meituan.android.paybase.widgets.powerfulrecyclerview.listener.OnItemTouchListener;

public class ItemTouchListenerAdapter extends GestureDetector.SimpleOnGestureListener
        implements RecyclerView.OnItemTouchListener {
    /**
     * 可滑动的RecyclerView。
     */
    public RecyclerView recyclerView;
    /**
     * TouchItem监听处理对象。
     */
    public OnItemTouchListener listener;
    /**
     * 手势动作处理。
     */
    public GestureDetector gestureDetector;

    /**
     * 需在RecyclerView进行初始化TouchListener。
     *
     * @param recyclerView The RecyclerView whose events you want to intercept.
     * @param listener     The OnItemTouchListener listen for events in this view.
     */
    public ItemTouchListenerAdapter(RecyclerView recyclerView, OnItemTouchListener listener) {
        // Both are needed right away: the detector needs the list's Context, and every gesture
        // callback reports to the listener.
        if (recyclerView == null || listener == null) {
            throw new IllegalArgumentException("RecyclerView and Listener arguments can not be null");
        }
        this.recyclerView = recyclerView;
        this.listener = listener;
        gestureDetector = new GestureDetector(recyclerView.getContext(), this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // SimpleOnGestureListener has no callback for every finger release, so ACTION_UP is caught
        // here, whether the gesture was a tap, a long press or a scroll.
        if (e.getAction() == MotionEvent.ACTION_UP){
            onTouchUp(e);
        }
        // Returning false never intercepts, so the RecyclerView keeps scrolling and its children
        // keep receiving their own touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        View view = findChildView(e);
        if (view == null) {
            return super.onDown(e);
        } else {
            int position = recyclerView.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // With a footer, the last adapter slot is the footer: with 6 items, a touch at
            // position 5 is ignored.
            if (adapter instanceof PowerfulRecyclerAdapter && position == adapter.getItemCount() - 1 && ((PowerfulRecyclerAdapter)adapter).hasFooter()){
                return super.onDown(e);
            }
            if (adapter instanceof PowerfulRecyclerAdapter) {
                // The listener gets data positions: with 2 headers, adapter position 3 becomes 1,
                // and position 1 becomes -1.
                position -= ((PowerfulRecyclerAdapter)adapter).getHeaderCount();
            }
            // The holder is looked up by the raw adapter position, not by the header-adjusted one.
            RecyclerView.ViewHolder vh = findViewHolder(recyclerView.getChildAdapterPosition(view));
            // A negative value means the touch hit a header row, which gets no callback.
            if (position < 0){
                return super.onDown(e);
            }
            listener.onItemDown(vh, position);
            // The row is pressed so it shows touch feedback until a tap, long press or release
            // clears it.
            view.setPressed(true);
            return super.onDown(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View view = findChildView(e);
        if (view == null) {
            return false;
        } else {
            // The pressed state is cleared before the footer and header checks, so any row under
            // the tap loses it.
            view.setPressed(false);
            int position = recyclerView.getChildAdapterPosition(view);
            RecyclerView.ViewHolder vh = findViewHolder(position);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof PowerfulRecyclerAdapter && position == adapter.getItemCount() - 1 && ((PowerfulRecyclerAdapter)adapter).hasFooter()){
                return false;
            }
            if (adapter instanceof PowerfulRecyclerAdapter) {
                position -= ((PowerfulRecyclerAdapter)adapter).getHeaderCount();
            }
            if (position < 0){
                return false;
            }
            listener.onItemClick(vh, position);
            // Returning true marks the tap as handled only when a data row was clicked.
            return true;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View view = findChildView(e);
        if (view == null) return;
        int position = recyclerView.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof PowerfulRecyclerAdapter && position == adapter.getItemCount() - 1 && ((PowerfulRecyclerAdapter)adapter).hasFooter()){
            return;
        }
        if (adapter instanceof PowerfulRecyclerAdapter) {
            position -= ((PowerfulRecyclerAdapter)adapter).getHeaderCount();
        }
        RecyclerView.ViewHolder vh = findViewHolder(recyclerView.getChildAdapterPosition(view));
        if (position < 0){
            return;
        }
        // Raw coordinates are screen-relative, not relative to the list.
        listener.onItemLongPress(vh, position, e.getRawX(), e.getRawY());
        view.setPressed(false);
    }

    @Nullable
    private View findChildView(MotionEvent event) {
        return recyclerView.findChildViewUnder(event.getX(), event.getY());
    }

    private RecyclerView.ViewHolder findViewHolder(int position) {
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * This runs for every ACTION_UP and uses the same footer and header filtering as the gesture
     * callbacks, so onItemUp receives the same data position as onItemDown.
     */
    private void onTouchUp(MotionEvent e) {
        View view = findChildView(e);
        if (view == null) {
            return;
        } else {
            int position = recyclerView.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof PowerfulRecyclerAdapter && position == adapter.getItemCount() - 1 && ((PowerfulRecyclerAdapter)adapter).hasFooter()){
                return;
            }
            if (adapter instanceof PowerfulRecyclerAdapter) {
                position -= ((PowerfulRecyclerAdapter)adapter).getHeaderCount();
            }
            RecyclerView.ViewHolder vh = findViewHolder(recyclerView.getChildAdapterPosition(view));
            if (position < 0){
                return;
            }
            listener.onItemUp(vh, position);
            view.setPressed(false);
        }
    }
}
