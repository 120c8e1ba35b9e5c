/* Stand-in for the pay library's list page base (its package is missing here): a list with an
 * empty view and a footer container under it, filled from the subclass's adapter; the subclass's
 * load request shows the progress until its answer comes (the request callbacks below). */
package com.meituan.android.paycommon.lib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.assist.PayBaseAdapter;

import java.util.List;

public abstract class PayListFragment extends PayBaseFragment implements IRequestCallback {
    public ListView mListView;
    private View emptyView;
    private FrameLayout footerContainer;
    private PayBaseAdapter adapter;

    public abstract PayBaseAdapter createAdapter();

    /** Sends the request that loads the list. */
    public abstract void loadBankCards();

    public View createListView() {
        return new ListView(getActivity());
    }

    public View createEmptyView() {
        return null;
    }

    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = (ListView) createListView();
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        emptyView = createEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        footerContainer = new FrameLayout(getActivity());
        root.addView(footerContainer);
        adapter = createAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(mListView, view, position, id));
        return root;
    }

    public ListView getListView() {
        return mListView;
    }

    public FrameLayout getFooterContainer() {
        return footerContainer;
    }

    public PayBaseAdapter getListAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setListItems(List<?> items) {
        adapter.setData((List) items);
        adapter.notifyDataSetChanged();
        setContentShown(true);
    }

    /** Shows the list (or the empty view when it has no rows), or hides both while loading. */
    public void setContentShown(boolean shown) {
        boolean empty = adapter == null || adapter.getCount() == 0;
        mListView.setVisibility(shown && !(empty && emptyView != null) ? View.VISIBLE : View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(shown && empty ? View.VISIBLE : View.GONE);
        }
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    @Override
    public void onRequestSucc(int tag, Object result) {
        hideProgress();
    }

    @Override
    public void onRequestException(int tag, Exception e) {
        hideProgress();
        setContentShown(true);
    }

    @Override
    public void onRequestFinal(int tag) {
        hideProgress();
    }

    @Override
    public void onRequestStart(int tag) {
    }
}
