/* Stand-in for the passport SDK's wheel adapter of a list (package not in the sources, not served). */
package com.meituan.passport.addifun.information.address.adapter;

import java.util.List;

/** The items of a wheel, each shown as its text; maxLength is the widest item the wheel makes room for. */
public class ArrayWheelAdapter<T> {
    private final List<T> items;
    private final int maxLength;

    public ArrayWheelAdapter(List<T> items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItem(int index) {
        return index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : null;
    }

    public int getMaximumLength() {
        return maxLength;
    }
}
