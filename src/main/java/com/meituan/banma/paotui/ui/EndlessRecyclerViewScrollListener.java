/*
 * Asks for the next page when a RecyclerView is scrolled close to the end of its items.
 * isScrolling turns on when a drag starts (state 1) and off at idle (state 0), so a fling after a
 * drag still counts, but a scroll that never involved a drag is ignored. onScrolled compares the
 * layout manager's item count with the count recorded at the last growth, using loading to wait
 * until new items arrive. Once the last visible position is within visibleThreshold of the end, it
 * calls the abstract onLoadMore with an incremented page. reset restores the starting paging
 * state.
 */
package com.meituan.banma.paotui.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page number passed to onLoadMore; it is incremented before each call, so starting from 0 the
     * first load reports page 1.
     */
    public int currentPage;
    public boolean isScrolling;
    /**
     * True while waiting for a load's items; it starts true so the first scroll only records the
     * initial item count before any load is requested.
     */
    public boolean loading;
    public android.support.v7.widget.RecyclerView.LayoutManager mLayoutManager;
    /**
     * Item count recorded when the list last grew or shrank; growth past it ends a wait, a drop
     * below it resets paging.
     */
    public int previousTotalItemCount;
    public int startingPageIndex;
    /**
     * 5 by default; the grid and staggered-grid constructors multiply it by the span count, so 3
     * spans give 15 items.
     */
    public int visibleThreshold;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        Object[] objArr = {layoutManager};
        ChangeQuickRedirect changeQuickRedirect = EndlessRecyclerViewScrollListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15548500)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15548500);
            return;
        }
        this.visibleThreshold = 5;
        this.currentPage = 0;
        this.previousTotalItemCount = 0;
        this.loading = true;
        this.startingPageIndex = 0;
        this.isScrolling = false;
        this.mLayoutManager = layoutManager;
        this.visibleThreshold *= layoutManager.getSpanCount();
    }

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        Object[] objArr = {layoutManager};
        ChangeQuickRedirect changeQuickRedirect = EndlessRecyclerViewScrollListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7393174)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7393174);
            return;
        }
        this.visibleThreshold = 5;
        this.currentPage = 0;
        this.previousTotalItemCount = 0;
        this.loading = true;
        this.startingPageIndex = 0;
        this.isScrolling = false;
        this.mLayoutManager = layoutManager;
    }

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        Object[] objArr = {layoutManager};
        ChangeQuickRedirect changeQuickRedirect = EndlessRecyclerViewScrollListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5570019)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5570019);
            return;
        }
        this.visibleThreshold = 5;
        this.currentPage = 0;
        this.previousTotalItemCount = 0;
        this.loading = true;
        this.startingPageIndex = 0;
        this.isScrolling = false;
        this.mLayoutManager = layoutManager;
        this.visibleThreshold *= layoutManager.getSpanCount();
    }

    /**
     * Returns the largest of the per-span last positions: {7, 9, 8} gives 9, and an empty array
     * gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        ChangeQuickRedirect changeQuickRedirect = EndlessRecyclerViewScrollListener.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{lastVisibleItemPositions}, this, changeQuickRedirect, 16176244)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{lastVisibleItemPositions}, this, changeQuickRedirect, 16176244)).intValue();
        }
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ChangeQuickRedirect changeQuickRedirect = EndlessRecyclerViewScrollListener.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, 263449)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, 263449);
        } else if (newState == 1) {
            this.isScrolling = true;
        } else if (newState == 0) {
            this.isScrolling = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        ChangeQuickRedirect changeQuickRedirect = EndlessRecyclerViewScrollListener.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, 15025925)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, 15025925);
            return;
        }
        if (this.isScrolling) {
            int totalItemCount = this.mLayoutManager.getItemCount();
            int lastVisibleItemPosition;
            if (this.mLayoutManager instanceof StaggeredGridLayoutManager) {
                // Staggered grids report one last position per span; passing null lets the layout
                // manager allocate the array, and the highest position is used.
                lastVisibleItemPosition = getLastVisibleItem(((StaggeredGridLayoutManager) this.mLayoutManager).findLastVisibleItemPositions(null));
            } else if (this.mLayoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) this.mLayoutManager).findLastVisibleItemPosition();
            } else if (this.mLayoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) this.mLayoutManager).findLastVisibleItemPosition();
            } else {
                // Any other layout manager counts as position 0, so a load starts only once the
                // item count falls below visibleThreshold.
                lastVisibleItemPosition = 0;
            }
            // A shrink, such as a refreshed list, resets the page to startingPageIndex and records
            // the new count. An empty list keeps loading true, so the next non-empty count is only
            // recorded and does not trigger a load at once.
            if (totalItemCount < this.previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                } else {
                    this.loading = false;
                }
            }
            // New items arrived since the last load request: stop waiting and record the new
            // count.
            if (this.loading && totalItemCount > this.previousTotalItemCount) {
                this.loading = false;
                this.previousTotalItemCount = totalItemCount;
            }
            // Example: threshold 5 with 20 items. A last visible position of 15 gives 15+5=20,
            // which is not over 20, so no load; at 16, 21 > 20, so the page becomes 1,
            // onLoadMore(1, 20) runs, and loading stays true until the count passes 20.
            if (!this.loading && lastVisibleItemPosition + this.visibleThreshold > totalItemCount) {
                this.currentPage++;
                onLoadMore(this.currentPage, totalItemCount);
                this.loading = true;
            }
        }
    }

    /**
     * Restores the constructor's starting values, except that visibleThreshold and the layout
     * manager are kept; loading becomes true, so the next scroll records the count before any load
     * is requested.
     */
    public void reset() {
        ChangeQuickRedirect changeQuickRedirect = EndlessRecyclerViewScrollListener.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11814061)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11814061);
            return;
        }
        this.currentPage = 0;
        this.previousTotalItemCount = 0;
        this.loading = true;
        this.startingPageIndex = 0;
        this.isScrolling = false;
    }

    /**
     * If the load adds no items, loading stays true and no further call happens until the item
     * count changes.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
