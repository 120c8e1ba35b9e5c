/*
 * Checks TagFlowView's single selection, the enabled state of its confirm view, and how it shows
 * tag lists of different sizes. Each test calls init before anything else, and the first test also
 * registers a listener that collects every selected bean. Clicks on children move the selection,
 * and a click on the selected child clears it. The confirm view is enabled only while a tag is
 * selected, whether it is attached before or after the tags. A second, longer setTags call
 * replaces the layout of the first call.
 */
package com.meituan.banma.paotui.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.meituan.banma.paotui.feedback.bean.TypeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagFlowViewTest {

    /**
     * Builds a bean with only its type and name set, which is all the assertions read.
     */
    private static TypeList.TypeListBean tag(int type, String name) {
        TypeList.TypeListBean bean = new TypeList.TypeListBean();
        bean.type = type;
        bean.typeName = name;
        return bean;
    }

    @Test
    public void oneTagAtATimeIsSelectedAndHiddenTagsComeBackWithMoreData() {
        TagFlowView view = new TagFlowView(RuntimeEnvironment.getApplication());
        TextView confirm = new TextView(RuntimeEnvironment.getApplication());
        List<TypeList.TypeListBean> picked = new ArrayList<>();
        view.init();
        // Every selection the view reports is appended here, so the indices follow click order.
        view.setOnSelectedListener(picked::add);

        view.setTags(Arrays.asList(tag(1, "地址错误"), tag(2, "价格问题")));
        view.setTvConfirm(confirm);
        // Attached after the tags with nothing selected, so it starts disabled.
        assertFalse(confirm.isEnabled());
        // Two tags give four children: child 1 is the second tag and child 2 is hidden.
        assertEquals(4, view.getChildCount());
        assertEquals("价格问题", ((TextView) view.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, view.getChildAt(2).getVisibility());

        view.getChildAt(0).performClick();
        // Clicking child 0 and then child 1 moves the single selection to position 1; the second
        // reported bean has type 2.
        view.getChildAt(1).performClick();
        assertEquals(1, view.getSelectPosition());
        assertEquals(2, picked.get(1).type);
        assertTrue(confirm.isEnabled());
        // Clicking the selected tag again clears the selection to -1 and disables confirm.
        view.getChildAt(1).performClick();
        assertEquals(-1, view.getSelectPosition());
        assertFalse(confirm.isEnabled());

        // Five tags replace the two: five children, child 2 visible again, and child 4 showing the
        // last tag.
        view.setTags(Arrays.asList(tag(1, "a"), tag(2, "b"), tag(3, "c"), tag(4, "d"), tag(5, "e")));
        assertEquals(5, view.getChildCount());
        assertEquals(View.VISIBLE, view.getChildAt(2).getVisibility());
        assertEquals("e", ((TextView) view.getChildAt(4)).getText().toString());
    }

    @Test
    public void aConfirmButtonSetBeforeTheTagsStartsDisabled() {
        TagFlowView view = new TagFlowView(RuntimeEnvironment.getApplication());
        TextView confirm = new TextView(RuntimeEnvironment.getApplication());
        view.init();

        // With no tags set yet, attaching confirm still leaves it disabled.
        view.setTvConfirm(confirm);
        assertFalse(confirm.isEnabled());
    }
}
