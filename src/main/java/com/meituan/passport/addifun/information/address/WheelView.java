package com.meituan.passport.addifun.information.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meituan.passport.addifun.information.address.adapter.ArrayWheelAdapter;
import com.meituan.passport.addifun.information.address.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of one item of its adapter: shows the current item; a tap turns to the next one (from
 * the last back to the first when cyclic). Listeners hear each change of the current item.
 */
public class WheelView extends TextView {
    /** Space around the item, in pixels. */
    public int padding;
    private ArrayWheelAdapter<String> adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> {
            int count = adapter == null ? 0 : adapter.getItemsCount();
            if (currentItem + 1 < count || cyclic) {
                setCurrentItem(count == 0 ? 0 : (currentItem + 1) % count);
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setAdapter(ArrayWheelAdapter<String> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        show();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item (kept within the items) and tells the listeners when it changed. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int item = Math.max(0, Math.min(index, count - 1));
        int old = currentItem;
        currentItem = item;
        show();
        if (old != item) {
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, item);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    private void show() {
        setPadding(padding, padding, padding, padding);
        setText(adapter == null ? null : adapter.getItem(currentItem));
    }
}
