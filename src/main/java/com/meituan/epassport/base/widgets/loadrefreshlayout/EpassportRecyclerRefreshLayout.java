package com.meituan.epassport.base.widgets.loadrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.base.R;

/**
 * Pull-to-refresh around a RecyclerView whose adapter is an EpassportLoadRecyclerAdapter: an upward
 * pull at the end of the list loads more, and the footer row tells of the loading or its end.
 */
public class EpassportRecyclerRefreshLayout extends EpassportRefreshLayout {

    public EpassportRecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView.setVisibility(View.GONE);
    }

    public EpassportRecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    RecyclerView recyclerView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) getChildAt(i);
            }
        }
        return null;
    }

    private void showFooter(boolean show, int textRes) {
        ((TextView) footerView.findViewById(R.id.epassport_load_more_text)).setText(textRes);
        footerView.setVisibility(show ? View.VISIBLE : View.GONE);
        RecyclerView list = recyclerView();
        if (list != null && list.getAdapter() instanceof EpassportLoadRecyclerAdapter) {
            ((EpassportLoadRecyclerAdapter) list.getAdapter()).setFooterView(footerView);
        }
    }

    @Override
    public void showNoMore() {
        showFooter(true, R.string.epassport_load_no_more);
    }

    @Override
    public void showLoadingView(boolean showLoading) {
        showFooter(showLoading, R.string.epassport_loading_more);
    }

    /** Only when the list can scroll no further down. */
    @Override
    public boolean canLoadMore() {
        RecyclerView list = recyclerView();
        return list != null && !list.canScrollVertically(1);
    }
}
