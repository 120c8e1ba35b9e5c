/*
 * Keeps a floating header view over a ListView in step with the section the list is scrolled to.
 * setListView installs this object as the list's scroll listener, and any listener passed to
 * setListViewOnScrollListener is called first on every event. On each scroll, onScroll sets the
 * header's visibility and pushes it up while the next section's header row slides under it. It
 * also asks the PinnedHeaderListener to rebind whenever needChangeHeader sees the shown section
 * change. listView, pinnedHeaderView and listener must all be set before the first scroll
 * callback, because onScroll uses them without null checks.
 */
package com.meituan.banma.paotui.ui.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListViewPinnedHeaderHelper implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These two fields hold the values from the previous onScroll; needChangeHeader compares
     * against them to detect transitions.
     */
    public int lastFirstVisibleItem;
    public int lastPinnedHeaderOffset;
    public ListView listView;
    public AbsListView.OnScrollListener listViewOnScrollListener;
    public PinnedHeaderListener listener;
    public View pinnedHeaderView;

    /**
     * Positions here are adapter positions with the list's header views already subtracted.
     * onChange should bind the floating header to the section at that position.
     */
    public interface PinnedHeaderListener {
        boolean hasHeader(int position);

        void onChange(int position);
    }

    public ListViewPinnedHeaderHelper() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ListViewPinnedHeaderHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15047193)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15047193);
            return;
        }
        this.lastPinnedHeaderOffset = 0;
        this.lastFirstVisibleItem = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Object[] objArr = new Object[]{view, new Integer(scrollState)};
        ChangeQuickRedirect changeQuickRedirect = ListViewPinnedHeaderHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15236382)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15236382);
            return;
        }
        if (this.listViewOnScrollListener != null) {
            this.listViewOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Object[] objArr = new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)};
        ChangeQuickRedirect changeQuickRedirect = ListViewPinnedHeaderHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16513851)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16513851);
            return;
        }
        if (this.listViewOnScrollListener != null) {
            this.listViewOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Converts to a data position: with 2 header views and first visible row 1, the value
        // becomes -1, which hides the pinned header.
        firstVisibleItem -= this.listView.getHeaderViewsCount();
        int pinnedHeaderHeight = this.pinnedHeaderView.getMeasuredHeight();
        if (firstVisibleItem < 0) {
            this.pinnedHeaderView.setVisibility(View.INVISIBLE);
        } else if (firstVisibleItem == 0 && this.listener.hasHeader(firstVisibleItem)) {
            if (view.getChildCount() > 0) {
                // When the first data row sits exactly at the top, the real section header is
                // already where the copy would be, so the copy is hidden. Once that row moves, the
                // copy is shown and bound to section 0. With no children, visibility is left as it
                // was.
                if (view.getChildAt(0).getTop() == 0) {
                    this.pinnedHeaderView.setVisibility(View.INVISIBLE);
                } else {
                    this.pinnedHeaderView.setVisibility(View.VISIBLE);
                    this.listener.onChange(0);
                }
            }
        } else if (firstVisibleItem > 0) {
            this.pinnedHeaderView.setVisibility(View.VISIBLE);
        }
        // Push the pinned header up while the next section's header scrolls into it.
        int sectionOffset = 0;
        int nextFirstVisibleItem = firstVisibleItem + 1;
        if (nextFirstVisibleItem < totalItemCount && this.listener.hasHeader(nextFirstVisibleItem) && view.getChildCount() > 1) {
            int nextTop = view.getChildAt(1).getTop();
            // Example: header height 60 and the next row's top at 40 give an offset of -20,
            // lifting the header 20 px. A top of 0, or a top above 60, keeps the offset at 0.
            if (pinnedHeaderHeight >= nextTop && nextTop > 0) {
                sectionOffset = nextTop - pinnedHeaderHeight;
            }
        }
        // Places the header at the list's top edge, shifted up by the push offset.
        this.pinnedHeaderView.setY(this.listView.getTop() + sectionOffset);
        if (needChangeHeader(firstVisibleItem, sectionOffset)) {
            this.listener.onChange(firstVisibleItem);
        }
        // Saved only after needChangeHeader runs, so that check always compares against the
        // previous scroll event.
        this.lastPinnedHeaderOffset = sectionOffset;
        this.lastFirstVisibleItem = firstVisibleItem;
    }

    /**
     * Returns true in three cases: the push offset has just returned to 0, the push has just
     * started, or the first visible data row has moved to a new row that has a header.
     */
    private boolean needChangeHeader(int firstVisibleItem, int pinnedHeaderOffset) {
        Object[] objArr = new Object[]{new Integer(firstVisibleItem), new Integer(pinnedHeaderOffset)};
        ChangeQuickRedirect changeQuickRedirect = ListViewPinnedHeaderHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15434570)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15434570);
        }
        // Example: the previous offset was -5 and now it is 0, so the next section has fully
        // replaced the old one and the header is rebound.
        if (firstVisibleItem >= 0 && this.lastPinnedHeaderOffset < 0 && pinnedHeaderOffset == 0) {
            return true;
        }
        if (firstVisibleItem >= 0 && this.lastPinnedHeaderOffset == 0 && pinnedHeaderOffset < 0) {
            return true;
        }
        if (firstVisibleItem < 0 || this.lastFirstVisibleItem == firstVisibleItem || !this.listener.hasHeader(firstVisibleItem)) {
            return false;
        }
        return true;
    }

    public void setListView(ListView listView) {
        Object[] objArr = new Object[]{listView};
        ChangeQuickRedirect changeQuickRedirect = ListViewPinnedHeaderHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9282192)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9282192);
            return;
        }
        this.listView = listView;
        // This replaces any scroll listener already set on the list; to keep an earlier one, pass
        // it through setListViewOnScrollListener.
        this.listView.setOnScrollListener(this);
    }

    public void setListViewOnScrollListener(AbsListView.OnScrollListener listViewOnScrollListener) {
        this.listViewOnScrollListener = listViewOnScrollListener;
    }

    public void setPinnedHeaderView(View pinnedHeaderView) {
        this.pinnedHeaderView = pinnedHeaderView;
    }

    public void setListener(PinnedHeaderListener listener) {
        Object[] objArr = new Object[]{listener};
        ChangeQuickRedirect changeQuickRedirect = ListViewPinnedHeaderHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6946464)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6946464);
            return;
        }
        this.listener = listener;
        // Binds section 0 at once, so the header has content before any scroll; the listener must
        // be ready to bind when it is set.
        this.listener.onChange(0);
    }
}
