/*
 * Shows one feedback ticket's conversation as a list and lets the user reply to it. onViewCreated
 * reads the ticket id from the fragment arguments and asks FeedbackModel for that ticket's
 * sessions. The answer arrives later as an event-bus event: success fills the SessionAdapter and
 * updates the status view through updateStatus, and failure shows a retry handler. Replies open
 * ReplySessionActivity with request code 100, and an OK result clears the list and loads it again.
 * ticketId and maxReplyCount are set in onViewCreated, so they must be set before any load or
 * reply click.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.feedback.adapter.SessionAdapter;
import com.meituan.banma.paotui.feedback.bean.SessionList;
import com.meituan.banma.paotui.feedback.events.FeedbackEvent;
import com.meituan.banma.paotui.feedback.model.FeedbackModel;
import com.meituan.banma.paotui.model.ConfigModel;
import com.meituan.banma.paotui.ui.BaseRecyclerViewAdapter;
import com.meituan.banma.paotui.ui.BaseRecyclerViewFragment;
import com.meituan.banma.paotui.ui.LoadingLayout;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class TicketDetailFragment extends BaseRecyclerViewFragment {
    /**
     * Most methods below check this redirect first. When PatchProxy reports support for the
     * method's id, it dispatches the call to the replacement and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the "key_id" argument; it is passed with every sessions request and with the
     * ClearUnreadCount event.
     */
    public String ticketId;
    public boolean hasReplied;
    /**
     * Limit on trailing replies from this user, read from ConfigModel once the view exists.
     */
    public int maxReplyCount;
    public int page;
    @BindView(R.id.status)
    public TextView statusView;

    /**
     * Static bridge that lets the anonymous reload handler in onGetSessionsError reach the private
     * loadSessions.
     */
    public static void requestSessions(TicketDetailFragment ticketDetailFragment) {
        ticketDetailFragment.loadSessions();
    }

    public TicketDetailFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2235685)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2235685);
            return;
        }
        this.page = 1;
        this.hasReplied = false;
    }

    @Override
    public BaseRecyclerViewAdapter onCreateRecyclerViewAdapter() {
        // Every (SessionAdapter) cast on getAdapter() in this class depends on the adapter being
        // created here.
        return createSessionAdapter();
    }

    public SessionAdapter createSessionAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3549441)) {
            return (SessionAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3549441);
        } else {
            return new SessionAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = new Object[]{layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14435588)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14435588);
        }
        // The base list view is placed inside the detail_content container, and the outer layout
        // is returned, so views bound by id are found alongside the list.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        ViewGroup inflate = (ViewGroup) layoutInflater.inflate(R.layout.activity_feedback_detail, null);
        ((FrameLayout) inflate.findViewById(R.id.detail_content)).addView(onCreateView);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] objArr = new Object[]{view, bundle};
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4609378)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4609378);
            return;
        }
        super.onViewCreated(view, bundle);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        // getArguments() must be non-null and should hold "key_id", otherwise this throws or the
        // requests carry a null id.
        this.ticketId = getArguments().getString("key_id");
        // Replying stays disabled until updateStatus sees status 10 or 20.
        this.statusView.setClickable(false);
        this.maxReplyCount = ConfigModel.getInstance().getNoRespReplyLimit();
        // Starts the first request; the result is handled later in onGetSessionsOk or
        // onGetSessionsError.
        loadSessions();
        enablePullRefresh(false);
    }

    private void loadSessions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10654749)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10654749);
        } else {
            // No result is returned here; it comes back as a GetFeedbackSessionsOk or
            // GetFeedbackSessionError event.
            FeedbackModel.getInstance().getFeedbackSessions(this.ticketId);
        }
    }

    @Subscribe
    public void onGetSessionsOk(FeedbackEvent.GetFeedbackSessionsOk getFeedbackSessionsOk) {
        FeedbackEvent.GetFeedbackSessionsOk getFeedbackSessionsOk2 = getFeedbackSessionsOk;
        Object[] objArr = new Object[]{getFeedbackSessionsOk2};
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2577365)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2577365);
            return;
        }
        SessionList sessionList = getFeedbackSessionsOk2.sessionList;
        // A null session list is ignored entirely: onPostRefresh is not called and the status is
        // not updated.
        if (sessionList != null) {
            boolean wasFirstPageEmpty = this.page == 1 && ((SessionAdapter) getAdapter()).isEmpty();
            if (!(((SessionAdapter) getAdapter()).isEmpty() || !wasFirstPageEmpty)) {
                getRecyclerView().scrollToPosition(((SessionAdapter) getAdapter()).getData().size() - 1);
            }
            // Marks the ticket as read; TicketListFragment handles this event by zeroing the
            // matching ticket's unread count.
            BusProvider.getInstance().post(new FeedbackEvent.ClearUnreadCount(this.ticketId));
            onPostRefresh();
            // Passes the loaded messages to the base refresh with no further pages, because the
            // detail view loads in one request.
            refreshData(sessionList.getFeedbackList(), false, false);
            updateStatus(sessionList.getStatus());
            // Scrolls to the last row so the newest message is in view after each load.
            getRecyclerView().scrollToPosition(((SessionAdapter) getAdapter()).getData().size() - 1);
            enablePullRefresh(false);
        }
    }

    @Subscribe
    public void onGetSessionsError(FeedbackEvent.GetFeedbackSessionError getFeedbackSessionError) {
        Object[] objArr = new Object[]{getFeedbackSessionError};
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13628080)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13628080);
        } else {
            // The retry clears the old rows and notifies the adapter before requesting again, so a
            // reload does not mix stale and new messages.
            onPostRefreshError(getString(R.string.load_failed), new LoadingLayout.ReloadHandler() {
                @Override
                public void reload() {
                    ((SessionAdapter) TicketDetailFragment.this.getAdapter()).removeAllData();
                    ((SessionAdapter) TicketDetailFragment.this.getAdapter()).notifyDataSetChanged();
                    TicketDetailFragment.requestSessions(TicketDetailFragment.this);
                }
            });
        }
    }

    @OnClick({2131297519})
    public void onReply() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14714773)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14714773);
            return;
        }
        // The click is logged before the limit check, so blocked attempts are counted too.
        StatisticsUtil.sendClickEvent("paotui_b_fbdtl_re_ck", null);
        // Example: with maxReplyCount 3 and three trailing items counted as the user's own, the
        // toast shows the limit of 3 and asks the user to wait for an answer, and the reply screen
        // is not opened.
        if (((SessionAdapter) getAdapter()).countTrailingMeItems() >= this.maxReplyCount) {
            ToastUtil.show(getContext(), String.format("单次最多回复%d条\n请耐心等待回复", new Object[]{Integer.valueOf(this.maxReplyCount)}), true);
        } else {
            // Request code 100 is the one onActivityResult checks before reloading.
            ReplySessionActivity.startReplySession(this, this.ticketId, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3727890)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3727890);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK for request 100 reloads; a cancelled reply leaves the list as it is.
        if (resultCode != Activity.RESULT_OK || requestCode != 100) {
            return;
        }
        // Clears the rows before reloading, so the reloaded conversation, now including the new
        // reply, does not repeat the old rows.
        this.page = 1;
        ((SessionAdapter) getAdapter()).removeAllData();
        this.hasReplied = true;
        loadSessions();
    }

    // Status 10 and 20 allow replying; 30 means handled, 40 means expired.
    private void updateStatus(int status) {
        Object[] objArr = new Object[]{Integer.valueOf(status)};
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5946261)) {
            // Any status other than 10, 20, 30 or 40 leaves the view unchanged; on a first load it
            // therefore stays unclickable, as set in onViewCreated.
            if (!(status == 10 || status == 20)) {
                if (status != 30) {
                    if (status == 40) {
                        this.statusView.setText("已失效");
                        this.statusView.setClickable(false);
                        this.statusView.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    this.statusView.setText("已处理");
                    this.statusView.setClickable(false);
                    this.statusView.setBackgroundColor(Color.WHITE);
                }
            } else {
                // Open tickets show a clickable reply label with the action background.
                this.statusView.setText("回复");
                this.statusView.setClickable(true);
                this.statusView.setBackgroundResource(R.drawable.order_other_action_bg);
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5946261);
    }
}
