/*
 * Checks that FlowLabelLayout rebuilds its child views from the adapter on every setAdapter call.
 * The adapter reads a mutable list, so the test can shrink the list and set the same adapter
 * again. After that second call the layout must hold one child per remaining item and nothing from
 * before.
 */
package com.meituan.banma.paotui.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLabelLayoutTest {

    @Test
    public void fewerTagsAfterARefreshLeaveNoOldTagBehind() {
        // A mutable copy is used because the test removes items later and the adapter reads this
        // same list on each call.
        final List<String> tags = new ArrayList<>(Arrays.asList("地址错误", "价格问题", "其他"));
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public Object getItem(int position) {
                return tags.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the convertView when one is given, and otherwise makes a new TextView.
                TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                view.setText(tags.get(position));
                return view;
            }
        };
        FlowLabelLayout layout = new FlowLabelLayout(RuntimeEnvironment.getApplication());
        layout.setAdapter(adapter);
        assertEquals(3, layout.getChildCount());

        tags.remove(2);
        // Index 2 is removed before index 1 so that the second index still points at the intended
        // item; only the first tag remains.
        tags.remove(1);
        layout.setAdapter(adapter);
        // The child count goes from 3 to 1, and the remaining child shows the one remaining tag.
        assertEquals(1, layout.getChildCount());
        assertEquals("地址错误", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
