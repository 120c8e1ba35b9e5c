/*
 * A bounce-scrolling container whose inner view is a RecyclerView laid out by a vertical
 * LinearLayoutManager, with an optional index bar on its right edge. The bar is added lazily by
 * setSectionIndicator and sized from the section count. Its selections are sent back through
 * onSelected to scrollToItem, which jumps to the chosen position without animation. The adapter is
 * kept both as a field and on the RecyclerView, and cachedItems holds models by integer key for
 * callers to read and fill.
 */
package com.dianping.picassocontroller.render.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.widget.BaseBounceView;
import com.dianping.picassocontroller.widget.IndexBar;

public class PicassoListView extends BaseBounceView implements IndexBar.OnSelectedListener {

    private IndexBar indexBar;
    private PCSListAdapter adapter = null;
    private SparseArray<PicassoModel> cachedItems = new SparseArray<>();

    @Override
    public View createInnerView(Context context) {
        return createRecyclerView(context);
    }

    public RecyclerView.Adapter getAdapter() {
        return getPCSAdapter();
    }

    public RecyclerView getRecyclerView(){
        return (RecyclerView) super.getInnerView();
    }

    public PicassoListView(Context context) {
        this(context, null);
    }

    public PicassoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSectionIndicator(SectionIndexer sectionIndicator) {
        if(indexBar == null){
            indexBar = new IndexBar(getContext());
            // The bar is 20dp wide; its height starts at 0 and is set from the section count just
            // below.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(PicassoUtils.dp2px(getContext(), 20.0F), 0);
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            addView(indexBar, lp);

        }
        if(indexBar.getLayoutParams() != null){
            // The height is the section count times the item height plus 20 pixels, for example 26
            // sections at 30 each give 800; a null indexer or null sections collapse the bar to 0.
            indexBar.getLayoutParams().height = sectionIndicator != null && sectionIndicator.getSections() != null ? sectionIndicator.getSections().length * indexBar.getItemHeight() + 20 : 0;
        }
        indexBar.setSectionIndicator(sectionIndicator);
        indexBar.setOnSelectedListener(this);
    }

    public void setIndicatorColor(String colorStr){
        if (indexBar!=null) indexBar.setIndexColor(colorStr);
    }


    public SparseArray<PicassoModel> getCachedItems() {
        return cachedItems;
    }

    /**
     * 实际数据Adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Any adapter that is not a PCSListAdapter fails this cast with ClassCastException. If the
        // inner view does not exist yet, the adapter is only stored here.
        this.adapter = (PCSListAdapter) adapter;
        if (getInnerView() != null) {
            ((RecyclerView) getInnerView()).setAdapter(adapter);
        }
    }

    public PCSListAdapter getPCSAdapter(){
        return adapter;
    }

    public RecyclerView createRecyclerView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return recyclerView;
    }

    /**
     * Runs refresh() later, from the view's message queue, rather than during the current call.
     */
    public void postRefresh(){
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void scrollToItem(int elementIndex, boolean scrollWithAnimation){
        // Without a layout manager there are no positions to scroll to, so the call does nothing.
        if(((RecyclerView) getInnerView()).getLayoutManager()==null) return;
        if(!(((RecyclerView) getInnerView()).getLayoutManager() instanceof LinearLayoutManager)){
            // scroll to item only for LinearLayoutManager
            scrollItemTo(elementIndex, scrollWithAnimation);
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) getInnerView()).getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // A target at or above the first visible row, including that row itself, is handled by a
        // positional scroll.
        if(elementIndex <= first){
            scrollItemTo(elementIndex, scrollWithAnimation);
        }else if(elementIndex <= last){
            // For a visible target the child index is its offset from the first visible position;
            // for example, with first = 5 and target 8, child 3's top is the distance to scroll to
            // bring it to the top edge.
            int top = ((RecyclerView) getInnerView()).getChildAt(elementIndex - first).getTop();
            if(scrollWithAnimation){
                ((RecyclerView) getInnerView()).smoothScrollBy(0, top);
            }else{
                ((RecyclerView) getInnerView()).scrollBy(0, top);
            }
        }else{
            // Targets below the last visible row also fall back to a positional scroll.
            scrollItemTo(elementIndex, scrollWithAnimation);
        }
    }

    private void scrollItemTo(int elementIndex, boolean scrollWithAnimation){
        if(scrollWithAnimation){
            ((RecyclerView) getInnerView()).smoothScrollToPosition(elementIndex);
        }else{
            ((RecyclerView) getInnerView()).scrollToPosition(elementIndex);
        }
    }

    @Override
    public void onSelected(int sectionIndex, int selectedPosition) {
        // Only the item position is used; sectionIndex is ignored, and the jump is not animated.
        scrollToItem(selectedPosition, false);
    }

    @Override
    public void onReset() {

    }
}
