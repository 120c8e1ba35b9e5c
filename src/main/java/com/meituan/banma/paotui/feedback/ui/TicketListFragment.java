/*
 * Lists the user's feedback tickets page by page and opens a ticket's detail when tapped.
 * loadFeedbacks requests the current page from FeedbackModel, and the answer comes back as a
 * GetFeedbackListOk or GetFeedbackListError event. A full page of 20 advances page for the next
 * load-more, and a shorter page turns the footer off. An OK result from FeedbackCommitActivity
 * (request 100) resets page to 1, clears the rows and forces a refresh. A ClearUnreadCount event,
 * such as the one TicketDetailFragment posts after loading a ticket, zeroes that ticket's unread
 * count in place.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.OnClick;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.feedback.adapter.TicketListAdapter;
import com.meituan.banma.paotui.feedback.bean.FeedbackVO;
import com.meituan.banma.paotui.feedback.events.FeedbackEvent;
import com.meituan.banma.paotui.feedback.model.FeedbackModel;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.ui.BaseRecyclerViewAdapter;
import com.meituan.banma.paotui.ui.BaseRecyclerViewFragment;
import com.meituan.banma.paotui.ui.LoadingLayout;
import com.meituan.banma.paotui.ui.view.FeedDecoration;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class TicketListFragment extends BaseRecyclerViewFragment {
    public static final String TAG = "TicketListFragment";
    /**
     * Checked first in most methods; a supporting PatchProxy redirect runs instead of the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 1-based number of the next page to request. It advances only after a full page and goes back
     * to 1 on a pull refresh or after new feedback is submitted.
     */
    public int page;

    /**
     * Item callbacks the adapter invokes; the listener from createAdapter acts only on plain
     * clicks.
     */
    public interface OnFeedBackItemClick {
        void onItemClick(FeedbackVO feedbackVO);

        void onItemLongClick(FeedbackVO feedbackVO);
    }

    /**
     * Static setter for the anonymous refresh listener; it returns the value it assigned.
     */
    public static int setPage(TicketListFragment ticketListFragment, int page) {
        ticketListFragment.page = page;
        return page;
    }

    /**
     * Static bridge to the private loadFeedbacks for the anonymous listener.
     */
    public static void requestFeedbacks(TicketListFragment ticketListFragment) {
        ticketListFragment.loadFeedbacks();
    }

    public TicketListFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3797246)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3797246);
            return;
        }
        this.page = 1;
    }

    @Override
    public BaseRecyclerViewAdapter onCreateRecyclerViewAdapter() {
        return createAdapter();
    }

    public TicketListAdapter createAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3242871)) {
            return (TicketListAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3242871);
        }
        TicketListAdapter ticketListAdapter = new TicketListAdapter();
        // Long clicks do nothing; a click opens the ticket's detail first and then logs the click
        // event.
        ticketListAdapter.setItemClickListener(new OnFeedBackItemClick() {
            @Override
            public void onItemLongClick(FeedbackVO feedbackVO) {
            }

            @Override
            public void onItemClick(FeedbackVO feedbackVO) {
                TicketListFragment.this.openDetail(feedbackVO);
                StatisticsUtil.sendClickEvent("paotui_b_fblst_fbcd_ck", null);
            }
        });
        return ticketListAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = new Object[]{layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6202387)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6202387);
        }
        // The base list is placed in the feedback_content container of the inflated layout, and
        // that outer layout is returned as the fragment's view.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        ViewGroup inflate = (ViewGroup) layoutInflater.inflate(R.layout.activity_feedback_list, null, false);
        ((FrameLayout) inflate.findViewById(R.id.feedback_content)).addView(onCreateView);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] objArr = new Object[]{view, bundle};
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6253361)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6253361);
            return;
        }
        super.onViewCreated(view, bundle);
        // Load-more must be on for onPageRefresh to fetch pages after the first.
        enableLoadingMore();
        setOnRefreshListener(new BaseRecyclerViewFragment.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                // A pull refresh restarts from page 1 before requesting.
                TicketListFragment.setPage(TicketListFragment.this, 1);
                TicketListFragment.requestFeedbacks(TicketListFragment.this);
            }

            @Override
            public void onPageRefresh() {
                // Load-more requests the current page, which the previous full page has already
                // advanced.
                TicketListFragment.requestFeedbacks(TicketListFragment.this);
            }
        });
        // First request for page 1; pull refresh is turned off afterwards, so further loads here
        // come from load-more, retry or forceRefresh.
        loadFeedbacks();
        enablePullRefresh(false);
        enableLoadingMore();
    }

    @OnClick({2131296505})
    public void toFeedback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9634331)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9634331);
            return;
        }
        // Request code 100 is the one onActivityResult checks before reloading.
        startActivityForResult(new Intent(getContext(), FeedbackCommitActivity.class), 100);
        StatisticsUtil.sendClickEvent("paotui_b_fblst_newfb_ck", null);
    }

    @Subscribe
    public void ClearUnreadCount(FeedbackEvent.ClearUnreadCount clearUnreadCount) {
        Object[] objArr = new Object[]{clearUnreadCount};
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8016136)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8016136);
            return;
        }
        // Linear scan: the first item whose id matches and whose unread count is above 0 is
        // zeroed, the whole list is redrawn, and the loop stops. If no item matches, or the count
        // is already 0, nothing is redrawn. Each scanned item's id must be non-null, since equals
        // is called on it.
        for (FeedbackVO feedbackVO : ((TicketListAdapter) getAdapter()).getData()) {
            if (feedbackVO.id.equals(clearUnreadCount.sessionId) && feedbackVO.unreadCount > 0) {
                feedbackVO.unreadCount = 0;
                ((TicketListAdapter) getAdapter()).notifyDataSetChanged();
                return;
            }
        }
    }

    private void loadFeedbacks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3736653)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3736653);
        } else {
            // The result is delivered later as a GetFeedbackListOk or GetFeedbackListError event.
            FeedbackModel.getInstance().getFeedbackList2(this.page);
        }
    }

    @Subscribe
    public void onGetFeedBackListOk(FeedbackEvent.GetFeedbackListOk getFeedbackListOk) {
        boolean hasMore;
        FeedbackEvent.GetFeedbackListOk getFeedbackListOk2 = getFeedbackListOk;
        Object[] objArr = new Object[]{getFeedbackListOk2};
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 110458)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 110458);
            return;
        }
        LogUtils.debugObject(TAG, "GetFeedbackListOk");
        // Exactly 20 items counts as a full page. Example: page 1 returns 20, so hasMore is true
        // and page becomes 2; page 2 returns 7, so the footer is disabled and page stays 2. A last
        // page of exactly 20 causes one more request, which returns fewer items.
        if (getFeedbackListOk2.feedbackList.feedbackList.size() == 20) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        if (hasMore) {
            this.page++;
        } else {
            enableFooter(false);
        }
        // hasMore tells the base class whether to keep offering load-more.
        refreshData(getFeedbackListOk2.feedbackList.feedbackList, false, hasMore);
    }

    @Subscribe
    public void onGetFeedBackListError(FeedbackEvent.GetFeedbackListError getFeedbackListError) {
        Object[] objArr = new Object[]{getFeedbackListError};
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9947546)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9947546);
            return;
        }
        LogUtils.debugObject(TAG, "GetFeedbackListError");
        // The retry calls forceRefresh without touching page, so it starts from whatever page was
        // reached before the error.
        onPostRefreshError(getString(R.string.load_failed), new LoadingLayout.ReloadHandler() {
            @Override
            public void reload() {
                TicketListFragment.this.forceRefresh();
            }
        });
    }

    @Override
    public RecyclerView.ItemDecoration getDecoration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 355455)) {
            return (RecyclerView.ItemDecoration) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 355455);
        }
        // Every list item is decorated with FeedDecoration.
        return new FeedDecoration();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7183153)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7183153);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Resets paging and drops the old rows before refreshing, so the new feedback shows
            // from the top without duplicates.
            this.page = 1;
            ((TicketListAdapter) getAdapter()).removeAllData();
            forceRefresh();
        }
    }

    @Override
    public void forceRefresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7489721)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7489721);
        } else {
            super.forceRefresh();
        }
    }

    public void openDetail(FeedbackVO feedbackVO) {
        Object[] objArr = new Object[]{feedbackVO};
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16425892)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16425892);
            return;
        }
        // The detail is not started for a result, so the list is not reloaded on return; unread
        // changes arrive through ClearUnreadCount instead.
        startActivity(FeedbackDetailActivity.createIntent(getActivity(), feedbackVO.id));
    }

    @Override
    public String getEmptyViewText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4787240)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4787240);
        }
        // Text shown when the list has no tickets, meaning no feedback content yet.
        return "暂无反馈内容";
    }
}
