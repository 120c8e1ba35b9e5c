/*
 * Pages a flat list of items across a ViewPager, where each page is a RecyclerView grid holding up
 * to rows × columns items. getCount and the inner PageViewAdapter use the same page size, so the
 * page index and the in-page position together give the list index that subclasses receive in
 * bindItem. Subclasses supply createItemViewHolder and bindItem. Replacing the items, or calling
 * scheduleInvalidate, sets a countdown that makes getItemPosition report POSITION_NONE, so the
 * pager rebuilds its pages. In every method except a few trivial ones, the body runs only when
 * PatchProxy.isSupport is false; otherwise PatchProxy.accessDispatch handles the call.
 */
package com.sankuai.xm.integration.emotion.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerAdapter<D, H extends RecyclerView.ViewHolder> extends PagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The adapter's own list. The constructor and setItems copy the given elements into it, so
     * later changes to the caller's list do not reach the pages.
     */
    public List<D> items;
    public int rows;
    public int columns;
    public int itemType;
    /**
     * Number of remaining getItemPosition calls that answer POSITION_NONE. It is shared by all
     * pages and counts down by one per call.
     */
    public int pendingInvalidations;

    public ViewPagerAdapter(List<D> items, int itemType) {
        Object[] objArr = {items, Integer.valueOf(itemType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8955296)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8955296);
            return;
        }
        // Rows and columns start at 1, so the page size is at least 1 before any setter runs and
        // getCount never divides by zero.
        this.columns = 1;
        this.rows = 1;
        this.pendingInvalidations = 0;
        this.items = new ArrayList<>();
        // A null list leaves the adapter empty, and getCount then returns 0.
        if (items != null) {
            this.items.addAll(items);
        }
        this.itemType = itemType;
    }

    public List<D> getItems() {
        return this.items;
    }

    public void setItems(List<D> items) {
        Object[] objArr = {items};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1334836)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1334836);
            return;
        }
        // The old count is read before clearing, because getCount is computed from the list being
        // replaced.
        int oldCount = getCount();
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Taking the larger count covers every page the pager may hold before or after the change.
        // Going from 5 pages to 2 sets 5, so stale pages past the new end are also marked for
        // removal.
        this.pendingInvalidations = Math.max(oldCount, getCount());
        notifyDataSetChanged();
    }

    /**
     * Makes every currently shown page report POSITION_NONE once, so the pager recreates them.
     */
    public void scheduleInvalidate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12296758)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12296758);
            return;
        }
        // Unlike setItems, the item list stays the same, so the current page count is enough to
        // mark each page.
        this.pendingInvalidations = getCount();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int extraPage = 0;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5716414)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5716414)).intValue();
        }
        int itemCount = CollectionUtils.b(this.items);
        if (itemCount == 0) {
            return 0;
        }
        int pageSize = getPageSize();
        // Integer division gives the full pages, and any remainder adds one partial page. For
        // example, 21 items with a page size of 8 gives 2 + 1 = 3 pages, while 16 items gives
        // exactly 2.
        int page = itemCount / pageSize;
        if (itemCount % pageSize > 0) {
            extraPage = 1;
        }
        return page + extraPage;
    }

    public View createPage(ViewGroup container, final int pageIndex) {
        Object[] objArr = {container, Integer.valueOf(pageIndex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10281516)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10281516);
        }
        Context context = container.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Only the column count is passed to the grid. A page built earlier keeps the column count
        // it was built with until the pager recreates it.
        GridLayoutManager layoutManager = new GridLayoutManager(context, this.columns, GridLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Each page gets its own inner adapter that knows its page index, so the pages share the
        // outer item list without copying slices of it.
        recyclerView.setAdapter(new PageViewAdapter(pageIndex));
        // The view is added here and returned as the page key. isViewFromObject and destroyItem
        // depend on the key being this same view.
        container.addView(recyclerView);
        return recyclerView;
    }

    private class PageViewAdapter extends RecyclerView.Adapter<H> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int pageIndex;

        public PageViewAdapter(int pageIndex) {
            Object[] objArr = {ViewPagerAdapter.this, Integer.valueOf(pageIndex)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4155893)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4155893);
                return;
            }
            this.pageIndex = pageIndex;
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Object[] objArr = {parent, Integer.valueOf(viewType)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8890118)) {
                return (H) ((RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8890118));
            }
            H holder = ViewPagerAdapter.this.createItemViewHolder(this.pageIndex, parent, viewType);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // A cell asking for MATCH_PARENT (-1) height gets an equal share instead. For example,
            // a 400-pixel-high page with 4 rows makes each cell 100 pixels high.
            if (layoutParams != null && layoutParams.height == -1) {
                layoutParams.height = parent.getHeight() / ViewPagerAdapter.this.rows;
            }
            // Width is split the same way by columns. A cell with any other explicit size is left
            // unchanged.
            if (layoutParams != null && layoutParams.width == -1) {
                layoutParams.width = parent.getWidth() / ViewPagerAdapter.this.columns;
            }
            return holder;
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull H holder, int position) {
            Object[] objArr = {holder, Integer.valueOf(position)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12729159)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12729159);
                return;
            }
            // The in-page position is mapped back to the flat list. With a page size of 8, page 2
            // and position 3 give index 2 × 8 + 3 = 19.
            int index = (this.pageIndex * ViewPagerAdapter.this.getPageSize()) + position;
            // An index outside the list passes null to bindItem instead of throwing, so subclasses
            // must accept a null item.
            D item = (index < 0 || index >= ViewPagerAdapter.this.getItems().size()) ? null : ViewPagerAdapter.this.getItems().get(index);
            ViewPagerAdapter.this.bindItem(holder, this.pageIndex, position, item);
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemViewType(int position) {
            Object[] objArr = {Integer.valueOf(position)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Delegates to the outer getItemType with this page's index, so a subclass can vary
            // the view type by page and position.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11893960) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11893960)).intValue() : ViewPagerAdapter.this.getItemType(this.pageIndex, position);
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14973368)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14973368)).intValue();
            }
            int pageSize = ViewPagerAdapter.this.getPageSize();
            int itemCount = CollectionUtils.b(ViewPagerAdapter.this.getItems());
            // Full pages before the last report the whole page size; the last page reports the
            // remainder. With 21 items and a page size of 8, pages 0 and 1 hold 8 items and page 2
            // holds 21 % 8 = 5. An exact multiple, such as 16 items, gives no page whose index
            // equals itemCount / pageSize, because getCount stops at 2 pages.
            if (itemCount / pageSize > this.pageIndex) {
                return pageSize;
            }
            return itemCount % pageSize;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        Object[] objArr = {container, Integer.valueOf(position), object};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10301301)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10301301);
        } else {
            // The object is the RecyclerView returned by createPage, so removing it undoes the
            // addView made there.
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12074344)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12074344)).intValue();
        }
        int pending = this.pendingInvalidations;
        // When nothing is pending, the call falls back to PagerAdapter's default, which keeps
        // pages where they are.
        if (pending <= 0) {
            return super.getItemPosition(object);
        }
        // Each call uses up one invalidation and returns POSITION_NONE, so the pager drops that
        // page and builds it again through instantiateItem.
        this.pendingInvalidations = pending - 1;
        return POSITION_NONE;
    }

    public ViewPagerAdapter setColumns(int columns) {
        Object[] objArr = {Integer.valueOf(columns)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7899757)) {
            return (ViewPagerAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7899757);
        }
        // Zero or negative values are ignored, which keeps the page size positive. The adapter is
        // returned so calls can be chained.
        if (columns > 0) {
            this.columns = columns;
        }
        return this;
    }

    public ViewPagerAdapter setRows(int rows) {
        Object[] objArr = {Integer.valueOf(rows)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13189652)) {
            return (ViewPagerAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13189652);
        }
        // As in setColumns, only positive values are taken. Rows do not reach the grid itself;
        // they only set the page size and the cell height in onCreateViewHolder.
        if (rows > 0) {
            this.rows = rows;
        }
        return this;
    }

    public int getPageSize() {
        // Used by getCount, the inner getItemCount and onBindViewHolder. Changing rows or columns
        // shifts which items fall on which page.
        return this.rows * this.columns;
    }

    public int getItemType(int pageIndex, int position) {
        // By default every cell uses the single type given to the constructor. Subclasses may
        // override this to vary the type per page and position.
        return this.itemType;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call builds a fresh page. Nothing is cached across destroyItem.
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        Object[] objArr = {view, object};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The page key is the view itself, so an identity comparison is enough.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10871704) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10871704)).booleanValue() : view == object;
    }

    /**
     * Called for every cell on a page, including an out-of-range index, where the item is null.
     */
    public abstract void bindItem(H holder, int pageIndex, int position, D item);

    /**
     * Called from onCreateViewHolder. Cells whose layout params use -1 for width or height are
     * then resized to an equal share of the page.
     */
    public abstract H createItemViewHolder(int pageIndex, ViewGroup parent, int viewType);
}
