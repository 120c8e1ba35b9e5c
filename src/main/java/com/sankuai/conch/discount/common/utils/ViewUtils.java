package com.sankuai.conch.discount.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns view's window Y minus otherView's, so it is positive when view sits lower. For example,
     * 500 and 320 give 180. A null argument gives 0.
     */
    public static int getYDistance(View view, View otherView) {
        Object[] objArr = {view, otherView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int distance = 0;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "896283f901a64f632cb64540fa00c02b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "896283f901a64f632cb64540fa00c02b")).intValue();
        }
        if (!(view == null || otherView == null)) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int viewY = location[1];
            // The array is reused, so the first Y is saved in viewY before this call overwrites it.
            otherView.getLocationInWindow(location);
            distance = viewY - location[1];
        }
        return distance;
    }

    public static void setListViewHeightToContent(ListView listView) {
        Object[] objArr = {listView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "3b30cbd611066fd8bc9b843e7741283e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "3b30cbd611066fd8bc9b843e7741283e");
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, listView);
                // UNSPECIFIED specs mean each row takes its natural height
                // whatever the list width.
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // Dividers go between rows only: three 50px rows with 2px dividers give 150 + 4 = 154.
            // List padding is not added, and zero items give 0.
            layoutParams.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
            listView.setLayoutParams(layoutParams);
        }
    }
}
