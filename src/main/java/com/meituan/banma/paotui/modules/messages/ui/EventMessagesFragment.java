package com.meituan.banma.paotui.modules.messages.ui;

import com.meituan.banma.paotui.utility.CommonUtil;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.messages.adapter.EventMessagesAdapter;
import com.meituan.banma.paotui.modules.messages.bean.EventMessageBean;
import com.meituan.banma.paotui.modules.messages.event.MessageNoticeEvent;
import com.meituan.banma.paotui.modules.messages.model.EventMessageModel;
import com.meituan.banma.paotui.ui.BaseRecyclerViewAdapter;
import com.meituan.banma.paotui.ui.BaseRecyclerViewFragment;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.banma.paotui.ui.LoadingLayout;
import com.meituan.banma.paotui.ui.VerticalSpaceItemDecoration;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class EventMessagesFragment extends BaseRecyclerViewFragment implements
        BaseRecyclerViewFragment.OnRefreshListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int pageIndex;
    public int pageSize;
    public Subscription subscription;
    public boolean shouldReportStats;
    public int changeCount;

    @BindView(R.id.message_change_notice)
    public TextView tvMessageChangeNotice;

    public OnItemListener itemListener;

    public EventMessagesFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1191662)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1191662);
            return;
        }

        pageIndex = 1;
        pageSize = 20;

        itemListener = new OnItemListener() {
            @Override
            public void onItemClick(EventMessageViewHolder viewHolder) {
                viewHolder.markRead();

                long msgId = viewHolder.getMessage().msgId;

                if (CommonUtil.isCourier()) {
                    CommonWebViewActivity.start(getContext(),
                            "/page/paotui2b/v3.8.5/messageDetail.shtml?msgId=" + msgId, true);
                } else {
                    CommonWebViewActivity.startPaotuiC(getContext(),
                            "/static/message/detail?msgId=" + msgId, true);
                }

                HashMap<String, Object> params = new HashMap<>();
                params.put("message_id", msgId);
                Stats.logLabelEventWithDetail(EventMessagesFragment.this, "b_4y60pdce", "c_8k4a8opr", params);
            }
        };
    }

    @Override
    public BaseRecyclerViewAdapter onCreateRecyclerViewAdapter() {
        return createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 11095113)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 11095113);
        }

        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.view_message_change_notice, root, true);
        return root;
    }

    private void loadMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3620069)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3620069);
            return;
        }

        boolean isCourier = CommonUtil.isCourier();

        if (subscription != null) {
            subscription.unsubscribe();
        }

        subscription = EventMessageModel
                .getEventMessages(isCourier, pageIndex, pageSize)
                .subscribe(new Subscriber<List<EventMessageBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            onPostRefreshError(getString(R.string.load_failed), new LoadingLayout.ReloadHandler() {
                                @Override
                                public void reload() {
                                    forceRefresh();
                                }
                            });
                        } catch (Exception e2) {
                            LogUtils.error("EventMessagesFragment", e, e2);
                        }
                    }

                    @Override
                    public void onNext(List<EventMessageBean> messages) {
                        handleMessages(messages);
                    }

                    private void handleMessages(List<EventMessageBean> messages) {
                        onMessagesLoaded(messages);
                    }
                });
    }

    private void onMessagesLoaded(List<EventMessageBean> messageList) {

        if (PatchProxy.isSupport(new Object[]{messageList}, this, changeQuickRedirect, 11954319)) {
            PatchProxy.accessDispatch(new Object[]{messageList}, this, changeQuickRedirect, 11954319);
            return;
        }

        boolean isFirstPage = pageIndex == 1;
        boolean hasLoadMore = messageList.size() == pageSize;
        if (hasLoadMore) {
            pageIndex++;
        }

        refreshData(messageList, isFirstPage, hasLoadMore);
    }

    @Override
    public RecyclerView.ItemDecoration getDecoration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5447160)) {
            return (RecyclerView.ItemDecoration) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5447160);
        }

        final int spacing = UIUtil.dpToPx(10.0F);
        return new VerticalSpaceItemDecoration(spacing) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                int itemCount = parent.getAdapter().getItemCount();

                if (position == itemCount - 1) {
                    outRect.bottom = spacing;
                }
            }
        };
    }

    public EventMessagesAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13233632)) {
            return (EventMessagesAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13233632);
        }

        return new EventMessagesAdapter();
    }

    @Override
    public String getEmptyViewText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1364228)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1364228);
        }

        return getResources().getString(R.string.no_message);
    }

    @Override
    public void setHeader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1122420)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1122420);
            return;
        }
        MessageLoadingView view = new MessageLoadingView(getContext());
        pull.setHeaderView(view);
        pull.addPtrUIHandler(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 1777874)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 1777874);
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        enablePullRefresh(true);
        enableLoadingMore();

        setOnRefreshListener(this);
        loadMessages();

        ((EventMessagesAdapter) getAdapter()).setOnItemListener(itemListener);

        //修改上边距、字体颜色和背景图
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvMessageChangeNotice.getLayoutParams();
        if (CommonUtil.isCourier()) {
            layoutParams.topMargin = UIUtil.dpToPx(10.0F);
            tvMessageChangeNotice.setTextColor(getResources().getColor(R.color.white));
            tvMessageChangeNotice.setBackgroundResource(R.drawable.bg_refresh_order_message);
            tvMessageChangeNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_order_message_refresh, 0);
        } else {
            layoutParams.topMargin = UIUtil.dpToPx(54.5f);
            tvMessageChangeNotice.setTextColor(getResources().getColor(R.color.colorGray));
            tvMessageChangeNotice.setBackgroundResource(R.drawable.bg_refresh_order_message_c);
            tvMessageChangeNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_event_message_refresh, 0);
        }
        tvMessageChangeNotice.requestLayout();

        // 5.0 以下系统关闭越界滚动效果
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void onPullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7627061)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7627061);
            return;
        }
        pageIndex = 1;
        changeCount = 0;
        tvMessageChangeNotice.setVisibility(View.GONE);
        loadMessages();
    }

    @Override
    public void onPageRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7403272)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7403272);
            return;
        }
        loadMessages();
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8418204)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8418204);
            return;
        }

        super.onStart();
        Statistics.e(AppUtil.a(this), "c_8k4a8opr");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12922677)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12922677);
            return;
        }
        super.onResume();
        if (shouldReportStats) {
            Stats.logSimpleEvent(this, "c_8k4a8opr");
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5039793)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5039793);
            return;
        }

        if (subscription != null) {
            subscription.unsubscribe();
        }

        super.onDestroyView();
    }

    public void setShouldReportStats(boolean report) {
        if (PatchProxy.isSupport(new Object[]{new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 114427)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 114427);
            return;
        }

        shouldReportStats = report;
        Stats.logSimpleEvent(this, "c_8k4a8opr");
    }

    @OnClick(R.id.message_change_notice)
    public void onContainerInnerNoticeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10021897)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10021897);
            return;
        }

        getRecyclerView().scrollToPosition(0);
        forceRefresh();
    }

    @Subscribe
    public void onEvent(MessageNoticeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 10672118)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 10672118);
            return;
        }

        changeCount++;
        tvMessageChangeNotice.setText(String.format(getString(R.string.event_message_changed), changeCount));
        tvMessageChangeNotice.setVisibility(View.VISIBLE);
    }

    public interface OnItemListener {
        void onItemClick(EventMessageViewHolder viewHolder);
    }

}
